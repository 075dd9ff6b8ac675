package com.brivano.Common;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * The game is laid out on a logical 480x320 screen. Real coordinates are the window's pixels, and
 * the Box2D world is in metres of PTM_RATIO logical pixels.
 */
public class Macros
{
	/**
	 * Every layout in the game is given in this logical space; the real window's size only enters
	 * through m_szScale.
	 */
	public static final float LOGICAL_WIDTH = 480f;
	public static final float LOGICAL_HEIGHT = 320f;
	public static final float PTM_RATIO = 32f;

	/** The real window size, and real pixels per logical pixel on each axis. */
	public static CGSize m_szWindow = CGSize.make(LOGICAL_WIDTH, LOGICAL_HEIGHT);
	public static CGSize m_szScale = CGSize.make(1f, 1f);

	/** Must run before any layer is built, since some keep sizes in static fields. */
	public static void setWindowSize(CGSize size)
	{
		m_szWindow = CGSize.make(size.width, size.height);
		// Real pixels per logical pixel on each axis. For example, a 960x640 window gives 2 and 2,
		// and an 800x480 one gives about 1.667 and 1.5. A zero-sized window makes the factor 0, so
		// REAL_TO_LOGICAL returns infinity or NaN.
		m_szScale = CGSize.make(size.width / LOGICAL_WIDTH, size.height / LOGICAL_HEIGHT);
	}

	public static float LOGICAL_TO_REAL_X(float x)
	{
		return x * m_szScale.width;
	}

	public static float LOGICAL_TO_REAL_Y(float y)
	{
		return y * m_szScale.height;
	}

	public static float REAL_TO_LOGICAL_X(float x)
	{
		return x / m_szScale.width;
	}

	public static float REAL_TO_LOGICAL_Y(float y)
	{
		return y / m_szScale.height;
	}

	public static Vector2 LOGICAL_TO_WORLD(CGPoint p)
	{
		// Converts logical pixels to metres. For example, the 480-wide screen is 15 metres at 32
		// per metre.
		return new Vector2(p.x / PTM_RATIO, p.y / PTM_RATIO);
	}

	public static float LOGICAL_TO_WORLD_Y(float y)
	{
		return y / PTM_RATIO;
	}

	public static CGPoint WORLD_TO_REAL(Vector2 v)
	{
		// Converts metres to logical pixels, then scales to the window. For example, 3 m is 96
		// logical pixels, or 192 real pixels at scale 2.
		return CGPoint.ccp(LOGICAL_TO_REAL_X(v.x * PTM_RATIO), LOGICAL_TO_REAL_Y(v.y * PTM_RATIO));
	}

	/** Places the node at a logical point, stretched to the screen, and adds it to parent. */
	public static void LOCATE_NODE(CCNode parent, CCNode node, float x, float y)
	{
		LOCATE_NODE(node, x, y);
		parent.addChild(node);
	}

	public static void LOCATE_NODE(CCNode node, float x, float y)
	{
		node.setPosition(LOGICAL_TO_REAL_X(x), LOGICAL_TO_REAL_Y(y));
		CORRECT_SCALE(node);
	}

	/** Places the node at a logical point, scaled by the Y factor alone, and adds it to parent. */
	public static void LOCATE_NODE_YY(CCNode parent, CCNode node, float x, float y)
	{
		LOCATE_NODE_YY(node, x, y);
		parent.addChild(node);
	}

	public static void LOCATE_NODE_YY(CCNode node, float x, float y)
	{
		POSITION_NODE(node, x, y);
	}

	/** Places the node at the screen's centre, stretched to the screen, and adds it to parent. */
	public static void LOCATE_NODE_CENTER(CCNode parent, CCNode node)
	{
		LOCATE_NODE_CENTER(node);
		parent.addChild(node);
	}

	public static void LOCATE_NODE_CENTER(CCNode node)
	{
		LOCATE_NODE(node, LOGICAL_WIDTH / 2, LOGICAL_HEIGHT / 2);
	}

	/** Places a button at a logical point, keeping its shape; the caller adds it. */
	public static void POSITION_NODE(CCNode node, float x, float y)
	{
		node.setPosition(LOGICAL_TO_REAL_X(x), LOGICAL_TO_REAL_Y(y));
		// Uses one factor on both axes, so the image keeps its shape while its position still
		// stretches. On 800x480 the node is scaled by 1.5 but placed by 1.667 on x.
		node.setScale(m_szScale.height);
	}

	/** Stretches a node made for the logical screen to the real one. */
	public static void CORRECT_SCALE(CCNode node)
	{
		node.setScaleX(m_szScale.width);
		node.setScaleY(m_szScale.height);
	}

	/** Runs the layer in a new scene from the next frame on. */
	public static void REPLACE_LAYER(CCNode from, CCNode newLayer)
	{
		CCScene scene = CCScene.node();
		scene.addChild(newLayer);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	/** As REPLACE_LAYER; nothing is drawn, so there is no fade to show. */
	public static void REPLACE_LAYER_WITH_FADE(CCNode from, CCNode newLayer, float time, ccColor3B color)
	{
		REPLACE_LAYER(from, newLayer);
	}

	/** Frees the world's native memory, with its bodies. */
	public static void CLEAN_WOLD(World world)
	{
		// A null world is accepted and does nothing.
		if (world != null)
			world.dispose();
	}
}
