// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.nodes;

import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/** A node showing a rectangle of a texture; its content size is the rectangle's size. */
public class CCSprite extends CCNode {
	private CCTexture2D texture;
	private CGRect textureRect;
	private int opacity = 255;
	private final HashMap<String, CCAnimation> animations = new HashMap<String, CCAnimation>();

	protected CCSprite(CCTexture2D texture, CGRect rect) {
		this.texture = texture;
		setAnchorPoint(0.5f, 0.5f);
		setTextureRect(rect);
	}

	/** A sprite of a whole image of the app's assets. */
	public static CCSprite sprite(String file) {
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(file);
		return new CCSprite(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
	}

	public static CCSprite sprite(CCTexture2D texture, CGRect rect) {
		return new CCSprite(texture, rect);
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public CGRect getTextureRect() {
		return textureRect;
	}

	public void setTextureRect(CGRect rect) {
		textureRect = rect;
		setContentSize(rect.size);
	}

	public void addAnimation(CCAnimation animation) {
		animations.put(animation.name, animation);
	}

	/** Shows frame index of the animation added under that name. */
	public void setDisplayFrame(String animationName, int index) {
		texture = animations.get(animationName).frames.get(index);
		setTextureRect(CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public int getOpacity() {
		return opacity;
	}
}
