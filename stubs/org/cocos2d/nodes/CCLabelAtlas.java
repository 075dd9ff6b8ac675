// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

/** A text drawn from a character map image of fixed-size cells, the first cell being startChar. */
public class CCLabelAtlas extends CCNode {
	private final float itemWidth, itemHeight;
	private String string;

	/**
	 * startChar is ignored here; cocos2d maps characters from it.
	 */
	private CCLabelAtlas(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		CCTextureCache.sharedTextureCache().addImage(charMapFile);
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		setString(text);
	}

	public static CCLabelAtlas label(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		return new CCLabelAtlas(text, charMapFile, itemWidth, itemHeight, startChar);
	}

	public void setString(CharSequence text) {
		string = text.toString();
		setContentSize(CGSize.make(itemWidth * string.length(), itemHeight));
	}

	public String getString() {
		return string;
	}
}
