// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Something a node runs over its frames, until it is done. */
public abstract class CCAction {
	protected CCNode target;

	public void startWithTarget(CCNode node) {
		target = node;
	}

	public void stop() {
		target = null;
	}

	public abstract boolean isDone();

	public abstract void step(float dt);
}
