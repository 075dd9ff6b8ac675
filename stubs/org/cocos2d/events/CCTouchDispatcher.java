// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;

/**
 * Hands the view's touches to layers, the lowest priority number first, and among equals the one
 * added last first. A targeted delegate that
 * claims a touch gets its end, and a swallowing one keeps it from the delegates after it; the
 * other delegates get every touch that reaches them.
 */
public class CCTouchDispatcher {
	private static CCTouchDispatcher sharedDispatcher;

	private static class Handler {
		CCLayer delegate;
		int priority;
		boolean targeted, swallows, tracking;
	}

	/**
	 * One list for both kinds; cocos2d serves targeted delegates first.
	 */
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	public static CCTouchDispatcher sharedDispatcher() {
		if (sharedDispatcher == null)
			sharedDispatcher = new CCTouchDispatcher();
		return sharedDispatcher;
	}

	public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallowsTouches) {
		add(delegate, priority, true, swallowsTouches);
	}

	public void addDelegate(CCLayer delegate, int priority) {
		add(delegate, priority, false, false);
	}

	private void add(CCLayer delegate, int priority, boolean targeted, boolean swallows) {
		removeDelegate(delegate);
		Handler handler = new Handler();
		handler.delegate = delegate;
		handler.priority = priority;
		handler.targeted = targeted;
		handler.swallows = swallows;
		int i = 0;
		while (i < handlers.size() && handlers.get(i).priority < priority)
			i++;
		handlers.add(i, handler);
	}

	public void removeDelegate(CCLayer delegate) {
		for (Handler handler : new ArrayList<Handler>(handlers))
			if (handler.delegate == delegate)
				handlers.remove(handler);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (!handlers.contains(handler))
				continue;
			// Only down, up and cancel are passed; cocos2d also passes moves.
			if (action == MotionEvent.ACTION_DOWN) {
				boolean claimed = handler.delegate.ccTouchesBegan(event);
				handler.tracking = claimed || !handler.targeted;
				if (claimed && handler.targeted && handler.swallows)
					break;
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && handler.tracking) {
				handler.tracking = false;
				handler.delegate.ccTouchesEnded(event);
			}
		}
		return true;
	}
}
