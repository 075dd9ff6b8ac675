// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/** A menu entry showing its normal image, or its selected image while pressed. */
public class CCMenuItemImage extends CCMenuItem {
	private final CCSprite normalImage, selectedImage;

	protected CCMenuItemImage(String normalFile, String selectedFile, Object target, String selector) {
		super(target, selector);
		normalImage = CCSprite.sprite(normalFile);
		selectedImage = CCSprite.sprite(selectedFile);
		normalImage.setAnchorPoint(0, 0);
		selectedImage.setAnchorPoint(0, 0);
		selectedImage.setVisible(false);
		addChild(normalImage);
		addChild(selectedImage);
		setContentSize(normalImage.getContentSize());
	}

	public static CCMenuItemImage item(String normalFile, String selectedFile) {
		return new CCMenuItemImage(normalFile, selectedFile, null, null);
	}

	public static CCMenuItemImage item(String normalFile, String selectedFile, Object target, String selector) {
		return new CCMenuItemImage(normalFile, selectedFile, target, selector);
	}

	public CCNode getNormalImage() {
		return normalImage;
	}

	public CCNode getSelectedImage() {
		return selectedImage;
	}

	@Override
	public void selected() {
		normalImage.setVisible(false);
		selectedImage.setVisible(true);
	}

	@Override
	public void unselected() {
		normalImage.setVisible(true);
		selectedImage.setVisible(false);
	}
}
