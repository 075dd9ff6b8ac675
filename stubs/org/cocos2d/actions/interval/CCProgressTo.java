// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCNode;

/** Takes a progress timer to a percentage. */
public class CCProgressTo extends CCIntervalAction {
	private final float end;
	private float start;

	protected CCProgressTo(float duration, float percent) {
		super(duration);
		end = percent;
	}

	public static CCProgressTo action(float duration, float percent) {
		return new CCProgressTo(duration, percent);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		start = ((CCProgressTimer) node).getPercentage();
	}

	@Override
	public void update(float t) {
		((CCProgressTimer) target).setPercentage(start + (end - start) * t);
	}
}
