// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

/** Named frames, each a whole image of the app's assets. */
public class CCAnimation {
	final String name;
	final ArrayList<CCTexture2D> frames = new ArrayList<CCTexture2D>();

	private CCAnimation(String name) {
		this.name = name;
	}

	public static CCAnimation animation(String name) {
		return new CCAnimation(name);
	}

	public void addFrame(String file) {
		frames.add(CCTextureCache.sharedTextureCache().addImage(file));
	}
}
