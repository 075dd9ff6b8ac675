// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

/** The root of a tree that the director runs. */
public class CCScene extends CCNode {
	public static CCScene node() {
		return new CCScene();
	}

	/** This engine build's second name for node(). */
	public static CCScene node_2() {
		return new CCScene();
	}
}
