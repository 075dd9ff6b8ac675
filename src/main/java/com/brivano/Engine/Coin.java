package com.brivano.Engine;

import com.brivano.Common.Macros;

import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;

/**
 * A coin of the pool, at real coordinates of the terrain. All coins of a type share one sprite,
 * loaded by loadTextureData (image coin_<type>.png, e.g. coin_gold.png) before any coin draws.
 */
public class Coin
{
	/**
	 * The ordinals index m_sprites, so the order matters. A new type also needs its image.
	 */
	public enum COINTYPE
	{
		COIN_NONE,
		COIN_GOLD,
		COIN_SPEED,
		COIN_TIME,
		COIN_DEAD,
		COIN_GOLD2X,
		COIN_MAGNET,
		COIN_BOOSTER
	}

	/**
	 * Has one slot per type; the COIN_NONE slot stays null.
	 */
	private static CCSprite[] m_sprites = new CCSprite[COINTYPE.values().length];

	public float x;
	public float y;
	private COINTYPE coinType;

	public static void loadTextureData()
	{
		for (COINTYPE type : COINTYPE.values())
		{
			if (type == COINTYPE.COIN_NONE)
				continue;
			// The file name is the type's name in lower case, for example COIN_MAGNET gives
			// coin_magnet.png.
			CCSprite sprite = CCSprite.sprite(type.name().toLowerCase(Locale.US) + ".png");
			// Scaled by the height factor alone, so coins keep their shape on any window.
			sprite.setScale(Macros.m_szScale.height);
			m_sprites[type.ordinal()] = sprite;
		}
	}

	public static Coin coin(COINTYPE type)
	{
		Coin coin = new Coin();
		coin.coinType = type;
		return coin;
	}

	public void setX(float x)
	{
		this.x = x;
	}

	public void setY(float y)
	{
		this.y = y;
	}

	public void setCoinType(COINTYPE type)
	{
		coinType = type;
	}

	public COINTYPE getCoinType()
	{
		return coinType;
	}

	/** An empty slot (COIN_NONE) draws nothing. */
	public void draw(GL10 gl)
	{
		if (coinType == COINTYPE.COIN_NONE)
			return;
		// Is null until loadTextureData has run.
		CCSprite sprite = m_sprites[coinType.ordinal()];
		// One sprite is moved to each coin in turn just before it is drawn, so the draws must
		// happen one after another.
		sprite.setPosition(x, y);
		sprite.visit(gl);
	}
}
