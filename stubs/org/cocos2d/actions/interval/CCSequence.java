// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs actions one after another; time left over by one goes on to the next. */
public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private int current;
	private boolean started;

	protected CCSequence(CCFiniteTimeAction[] actions) {
		super(0);
		for (CCFiniteTimeAction action : actions)
			duration += action.getDuration();
		this.actions = actions;
	}

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... more) {
		CCFiniteTimeAction[] all = new CCFiniteTimeAction[more.length + 1];
		all[0] = first;
		System.arraycopy(more, 0, all, 1, more.length);
		return new CCSequence(all);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		current = 0;
		started = false;
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	/** Stops when an action of it stops the target's actions. */
	@Override
	public void step(float dt) {
		elapsed += dt;
		while (target != null && current < actions.length) {
			CCFiniteTimeAction action = actions[current];
			if (!started) {
				action.startWithTarget(target);
				started = true;
			}
			action.step(dt);
			if (!action.isDone())
				return;
			dt = action.getOvershoot();
			current++;
			started = false;
		}
	}

	@Override
	public void update(float t) {
	}
}
