// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** An action of a fixed duration: each step updates it to the part of the duration elapsed. */
public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration, elapsed;

	protected CCFiniteTimeAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		elapsed = 0;
	}

	public float getDuration() {
		return duration;
	}

	/** Time elapsed past the duration, once done. */
	public float getOvershoot() {
		return elapsed - duration;
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
	}

	/** Sets the target to the state at t, from 0 (start) to 1 (end). */
	public abstract void update(float t);
}
