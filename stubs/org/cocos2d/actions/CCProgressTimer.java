// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/** An image shown to a percentage, in a way given by its type (2: a bar from left to right). */
public class CCProgressTimer extends CCSprite {
	private int type;
	private float percentage;

	protected CCProgressTimer(CCTexture2D texture) {
		super(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
	}

	public static CCProgressTimer progress(String file) {
		return new CCProgressTimer(CCTextureCache.sharedTextureCache().addImage(file));
	}

	public void setType(int type) {
		// Stored only; cocos2d draws the timer by it.
		this.type = type;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public float getPercentage() {
		return percentage;
	}
}
