// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.menus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A menu entry that shows one of its items; activating it moves to the next, then calls. */
public class CCMenuItemToggle extends CCMenuItem {
	private final ArrayList<CCMenuItem> subItems;
	private int selectedIndex = -1;

	protected CCMenuItemToggle(Object target, String selector, CCMenuItem... items) {
		super(target, selector);
		subItems = new ArrayList<CCMenuItem>(Arrays.asList(items));
		setSelectedIndex(0);
	}

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	public void setSelectedIndex(int index) {
		if (index == selectedIndex)
			return;
		if (selectedIndex >= 0)
			removeChild(subItems.get(selectedIndex), false);
		selectedIndex = index;
		CCMenuItem item = subItems.get(index);
		item.setAnchorPoint(0, 0);
		addChild(item);
		setContentSize(item.getContentSize());
	}

	public List<CCMenuItem> getSubItemsRef() {
		return subItems;
	}

	@Override
	public void activate() {
		setSelectedIndex((selectedIndex + 1) % subItems.size());
		super.activate();
	}
}
