package com.brivano.Engine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.brivano.Common.Macros;
import com.brivano.Layers.GameLayer;
import com.brivano.Managers.CoinManager;
import com.brivano.Managers.DataManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * The hills of the current level: static Box2D ground along a cosine curve through the level's
 * key points (DataManager's path for the level), with the coin pool spread above it. The hero is
 * a child, so the terrain's position and scale scroll and zoom the hero with it.
 */
public class Terrain extends CCNode
{
	/** Straight pieces of ground between two key points. */
	static final int HILL_SEGMENTS = 12;
	/** The hero is kept at this logical x of the screen. */
	static final float HERO_SCREEN_X = 95f;
	/** Coins are spread from this logical x to the end, this high above the ground. */
	static final float COIN_START_X = 300f;
	/**
	 * Is logical, so it is scaled by the Y factor before use.
	 */
	static final float COIN_HEIGHT = 40f;

	static int terrainColorIndex = 0;

	public float offsetX;
	public float offsetY;

	GameLayer gameLayer;
	float[] hillX;
	float[] hillY;

	public static void setTerrainColorIndex(int index)
	{
		terrainColorIndex = index;
	}

	public static Terrain terrain(GameLayer gameLayer)
	{
		return new Terrain(gameLayer);
	}

	public Terrain(GameLayer gameLayer)
	{
		this.gameLayer = gameLayer;
		resetTerrain();
	}

	/**
	 * Builds the ground in the game layer's current world, so it must run after each new world.
	 * Then places every coin of the pool and deals their types.
	 */
	public void resetTerrain()
	{
		// Levels count from 1, while the paths array counts from 0.
		Path path = DataManager.sharedManager().GetObjectAtIndexOfPathsArray(gameLayer.getCurrentLevel() - 1);
		int count = path.getPathPointCount();
		hillX = new float[count];
		hillY = new float[count];
		for (int i = 0; i < count; i++)
		{
			hillX[i] = path.getHillKeyPoint(i).x;
			hillY[i] = path.getHillKeyPoint(i).y;
		}

		// Has HILL_SEGMENTS vertices per gap plus the last point, for example 5 key points give
		// 49. This needs at least two key points.
		Vector2[] vertices = new Vector2[(count - 1) * HILL_SEGMENTS + 1];
		for (int i = 0; i < vertices.length; i++)
		{
			// The min keeps the very last vertex on the last segment at its end, instead of
			// indexing past the arrays.
			int k = Math.min(i / HILL_SEGMENTS, count - 2);
			float x = hillX[k] + (hillX[k + 1] - hillX[k]) * (i - k * HILL_SEGMENTS) / HILL_SEGMENTS;
			// Converts real pixels to logical pixels, then to metres. For example, real x 640 at
			// scale 2 is logical 320, which is 10 m.
			vertices[i] = Macros.LOGICAL_TO_WORLD(CGPoint.ccp(Macros.REAL_TO_LOGICAL_X(x), Macros.REAL_TO_LOGICAL_Y(heightAt(x))));
		}
		Body ground = gameLayer.world.createBody(new BodyDef());
		ChainShape shape = new ChainShape();
		shape.createChain(vertices);
		// Density 0 on a body with a default BodyDef, so the ground is static.
		ground.createFixture(shape, 0);
		// The fixture holds its own copy of the chain, so the shape's native memory can be freed
		// here.
		shape.dispose();

		CoinManager coinManager = CoinManager.sharedCoinManager();
		int coins = CoinManager.maxCoinCount();
		float startX = Macros.LOGICAL_TO_REAL_X(COIN_START_X);
		float endX = hillX[count - 1];
		for (int i = 0; i < coins; i++)
		{
			// Spreads the coins evenly, starting at startX. For example, 10 coins from 300 to 1300
			// sit every 100, with the last at 1200, short of the end. No coins means no loop.
			float x = startX + (endX - startX) * i / coins;
			coinManager.setCoinPosition(i, x, heightAt(x) + Macros.LOGICAL_TO_REAL_Y(COIN_HEIGHT));
		}
		// Runs after every position is set, because it only deals the types.
		coinManager.generateCoins();

		offsetX = 0;
		offsetY = 0;
		setPosition(0, 0);
	}

	/** The ground's height at a real x, on a cosine curve from each key point to the next. */
	float heightAt(float x)
	{
		int k = 0;
		// Finds the segment by a linear search from the start. Past the last key point it stays on
		// the last segment.
		while (k < hillX.length - 2 && x > hillX[k + 1])
			k++;
		// The clamp holds heights flat beyond the ends. Key points need strictly rising x, or the
		// divisor is zero.
		float t = Math.max(0f, Math.min(1f, (x - hillX[k]) / (hillX[k + 1] - hillX[k])));
		// At t 0 this is hillY[k], at t 1 it is hillY[k+1], and at t 0.5 it is their average. The
		// slope is zero at every key point.
		return (hillY[k] + hillY[k + 1]) / 2 + (hillY[k] - hillY[k + 1]) / 2 * (float) Math.cos(Math.PI * t);
	}

	/** Scrolls so that the hero, at heroX of the terrain, stays at HERO_SCREEN_X of the screen. */
	public void setOffsetX(float heroX)
	{
		// The offset is in terrain units, so the screen distance is divided by the zoom. For
		// example, at window scale 2 and zoom 0.5, a hero at 1000 gives an offset of 620, a
		// position of -310, and the hero at 190 real pixels.
		offsetX = heroX - Macros.LOGICAL_TO_REAL_X(HERO_SCREEN_X) / getScale();
		// offsetY is only ever 0 here, set by resetTerrain.
		setPosition(-offsetX * getScale(), -offsetY * getScale());
	}

	/** The end of the last hill; the level is done once the hero passes its x. */
	public CGPoint continentStartIslandEndPos()
	{
		return CGPoint.ccp(hillX[hillX.length - 1], hillY[hillY.length - 1]);
	}

	/** The hero's progress, from 0 at x 0 to 1 at the end of the last hill. */
	public float getLocation()
	{
		// The hero is a child, so its x is in terrain space, as hillX is.
		float location = gameLayer.hero.getPosition().x / hillX[hillX.length - 1];
		return Math.max(0f, Math.min(1f, location));
	}

	/** The ground is not drawn (nothing is); the coins are drawn here, in terrain space. */
	@Override
	public void draw(GL10 gl)
	{
		CoinManager.sharedCoinManager().draw(gl);
	}

	public void dealloc()
	{
		removeAllChildren(true);
		gameLayer = null;
	}
}
