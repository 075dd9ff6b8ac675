// Stand-in: the short name of Gson's SerializedName annotation; com.c.a.ak reads and writes a marked field under `a`.
package com.c.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ac {
	String a();
}
