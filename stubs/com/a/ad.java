// Stand-in: the short name of Bolts' Continuation; `a` is then, called with the finished task.
package com.a;

public interface ad {
	Object a(ae task) throws Exception;
}
