// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.types;

/** A GL blend function; nothing is drawn, so it only names the pair. */
public class ccBlendFunc {
	public int src, dst;
}
