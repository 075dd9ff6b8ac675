// Stand-in: the short name of Gson's JsonTreeReader; holds the element that com.c.a.ak reads from.
package com.c.a.b.a;

import com.c.a.av;

public final class ag {

	public final av element;

	public ag(av element) {
		this.element = element;
	}
}
