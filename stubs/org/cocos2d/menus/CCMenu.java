// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A layer of menu items. It claims a touch that begins on a visible item, ahead of other layers,
 * and activates the item if the touch ends on it.
 */
public class CCMenu extends CCLayer {
	public static final int kCCMenuTouchPriority = -128;

	private CCMenuItem selectedItem;

	protected CCMenu(CCMenuItem... items) {
		for (CCMenuItem item : items)
			addChild(item);
		setIsTouchEnabled(true);
	}

	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	@Override
	public void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, kCCMenuTouchPriority, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		selectedItem = itemForTouch(event);
		if (selectedItem == null)
			return false;
		selectedItem.selected();
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItem item = selectedItem;
		selectedItem = null;
		if (item == null)
			return false;
		item.unselected();
		if (itemForTouch(event) == item)
			item.activate();
		return true;
	}

	private CCMenuItem itemForTouch(MotionEvent event) {
		for (CCNode node = this; node != null; node = node.getParent())
			if (!node.getVisible())
				return null;
		CGPoint touch = CGPoint.ccp(event.getRawX(), CCDirector.sharedDirector().winSize().height - event.getRawY());
		for (CCNode child : getChildren()) {
			// Items have no enabled state here; cocos2d also skips disabled items.
			if (!(child instanceof CCMenuItem) || !child.getVisible())
				continue;
			CGPoint p = child.convertToNodeSpace(touch);
			CGSize size = child.getContentSize();
			if (p.x >= 0 && p.y >= 0 && p.x < size.width && p.y < size.height)
				return (CCMenuItem) child;
		}
		return null;
	}
}
