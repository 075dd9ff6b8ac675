// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.utils.javolution;

import java.util.Random;

public class MathLib {
	private static final Random random = new Random();

	/** A random integer from min to max, both included. */
	public static int random(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
