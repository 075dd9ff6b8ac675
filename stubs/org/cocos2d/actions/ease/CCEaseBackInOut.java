// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Runs an action with time eased to back off at both ends, overshooting a little. */
public class CCEaseBackInOut extends CCIntervalAction {
	private static final float OVERSHOOT = 1.70158f * 1.525f;

	private final CCIntervalAction other;

	protected CCEaseBackInOut(CCIntervalAction action) {
		super(action.getDuration());
		other = action;
	}

	/** This engine build's name for the ease of an action. */
	public static CCEaseBackInOut action_3(CCIntervalAction action) {
		return new CCEaseBackInOut(action);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		other.startWithTarget(node);
	}

	@Override
	public void stop() {
		other.stop();
		super.stop();
	}

	@Override
	public void update(float t) {
		float s = OVERSHOOT;
		t *= 2;
		if (t < 1)
			other.update(t * t * ((s + 1) * t - s) / 2);
		else {
			t -= 2;
			other.update((t * t * ((s + 1) * t + s) + 2) / 2);
		}
	}
}
