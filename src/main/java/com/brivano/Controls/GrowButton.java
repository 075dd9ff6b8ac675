package com.brivano.Controls;

import android.view.MotionEvent;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;

/**
 * A one-image button that grows while pressed, and calls target.selector(Object sender) when
 * released on it. It claims its touches ahead of the layers.
 */
public class GrowButton extends CCMenu
{
	static final float GROW_SCALE = 1.2f;
	static final float GROW_TIME = 0.1f;

	CCMenuItemImage item;

	protected GrowButton(CCMenuItemImage item)
	{
		super(item);
		this.item = item;
	}

	public static GrowButton button(String normalImg, String selectedImg, CCNode target, String selector)
	{
		return new GrowButton(CCMenuItemImage.item(normalImg, selectedImg, target, selector));
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// super decides whether the touch landed on the item; the button grows only then.
		boolean pressed = super.ccTouchesBegan(event);
		if (pressed)
			growTo(GROW_SCALE);
		return pressed;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		// Shrinks on every end, whether or not the touch began on this button.
		growTo(1f);
		return super.ccTouchesEnded(event);
	}

	void growTo(float scale)
	{
		// Stops any running scale first, so a quick press and release do not fight; the last call
		// wins.
		item.stopAllActions();
		item.runAction(CCScaleTo.action(GROW_TIME, scale));
	}
}
