// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Calls receiver.selector() once. */
public class CCCallFunc extends CCFiniteTimeAction {
	private final Object receiver;
	private final Method method;
	private boolean called;

	protected CCCallFunc(Object receiver, String selector) {
		super(0);
		this.receiver = receiver;
		try {
			method = receiver.getClass().getMethod(selector);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("no method " + selector + "() in " + receiver.getClass().getName(), e);
		}
	}

	public static CCCallFunc action(Object receiver, String selector) {
		return new CCCallFunc(receiver, selector);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		called = false;
	}

	@Override
	public void update(float t) {
		if (!called) {
			called = true;
			CCNode.invoke(receiver, method);
		}
	}
}
