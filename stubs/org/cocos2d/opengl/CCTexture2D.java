// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

/** An image's size in pixels; no GL texture is made. */
public class CCTexture2D {
	private final float width, height;

	public CCTexture2D(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/**
	 * Does nothing here; cocos2d deletes the GL texture.
	 */
	public void releaseTexture(GL10 gl) {
	}

	public void setTexParameters(int minFilter, int magFilter, int wrapS, int wrapT) {
	}
}
