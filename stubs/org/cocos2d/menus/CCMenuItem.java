// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;

/** A menu entry that calls target.selector(this) when activated. */
public class CCMenuItem extends CCNode {
	private final Object target;
	private final Method invocation;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		setAnchorPoint(0.5f, 0.5f);
		try {
			invocation = target == null ? null : target.getClass().getMethod(selector, Object.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("no method " + selector + "(Object) in " + target.getClass().getName(), e);
		}
	}

	public void activate() {
		if (invocation != null)
			invoke(target, invocation, this);
	}

	public void selected() {
	}

	public void unselected() {
	}
}
