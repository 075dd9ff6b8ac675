/*
 * Keeps one shared pool of Coin objects, sized from maxCoinCount when the pool is built.
 * generateCoins makes every coin gold and then turns a few randomly chosen indices into special
 * types; the caller places coins with setCoinPosition. canEat, magnetAction and draw then run over
 * the whole pool against the player's position. reset clears the eaten counters and works out the
 * magnet radius from the stored upgrade level.
 */
package com.brivano.Managers;

import com.badlogic.gdx.math.MathUtils;
import com.norradex.letsskatepremium.AppSettings;
import com.brivano.Common.Macros;
import com.brivano.Engine.Coin;
import com.brivano.Engine.Coin.COINTYPE;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.javolution.MathLib;

public class CoinManager {
	//---------------------------------------------------------------
	// VARIABLES
	//---------------------------------------------------------------
	private static int maxCoinCount = 100;
	public ArrayList<Coin> coinArray;
	
	/**
	 * Half-width of the square pickup box in real pixels, converted from 20 logical units.
	 */
	private float dstCoin = Macros.LOGICAL_TO_REAL_X(20.0f);
		
	public int eattedCoinCount;
	public int eattedSpeedCoinCount;
	public int eattedBigCoinCount;

	private static CoinManager _sharedCoinManager = null;
	public float magnetRaduis;
	
	//---------------------------------------------------------------
	//		PUBLIC METHODS
	//---------------------------------------------------------------
	public static CoinManager sharedCoinManager()
	{
		if(_sharedCoinManager == null)
		{
			_sharedCoinManager = new CoinManager();
		}
		
		return _sharedCoinManager;
	}
	

	/**
	 * Dropping the reference makes the next sharedCoinManager call build a new pool and counters.
	 */
	public static void releaseCoinManager()
	{
		if(_sharedCoinManager != null)
		{
			_sharedCoinManager = null;
		}
	}
	
	public static void setMaxCoinCount(int nCount)
	{
		maxCoinCount = nCount;
	}
	
	public static int maxCoinCount()
	{
		return maxCoinCount;
	}
	
	public CoinManager()
	{
		coinArray = new ArrayList<Coin>(maxCoinCount);

		// The pool is pre-filled with COIN_NONE coins so every index is valid before generateCoins
		// or setCoinPosition runs.
		for(int i = 0; i < maxCoinCount; i ++)
		{
			coinArray.add(Coin.coin(COINTYPE.COIN_NONE));
		}
		
		reset();
	}
	
	public void reset()
	{
		eattedCoinCount = 0;
		eattedSpeedCoinCount = 0;
		eattedBigCoinCount = 0;
		
		
		int nMagnetUpgrade = AppSettings.magnetLevel() ; 
		if(nMagnetUpgrade > 0)
		{
			// Each upgrade level adds 20% to the base 100; for example, level 3 gives 100 * (0.6 +
			// 1) = 160.
			magnetRaduis = 100 * (nMagnetUpgrade * 0.2f + 1.0f);
		}
		else
		{
			magnetRaduis = 100.0f;
		}
	}
	
	public void generateCoins()
	{
		for(Coin coin: coinArray)
		{
			coin.setCoinType(COINTYPE.COIN_GOLD);
		}
		
		
		// The drawn indices reach as high as 80, so the pool must hold more than 80 coins.
		int ind = MathLib.random(10, 40); 
		int indDead = MathLib.random(20, 50);
		
		int indTime = MathLib.random(30, 60);
		int indBooster = MathLib.random(35, 65);
		int indGold2X = MathLib.random(50, 80);
		int indMagnet = MathLib.random(15, 65);
		
		(coinArray.get(ind)).setCoinType(COINTYPE.COIN_SPEED);
		
		// The dead and booster coins each appear half the time; the time and 2X coins appear when
		// random(0,4) returns 0, one time in five.
		if(MathUtils.randomBoolean())
		{
			(coinArray.get(indDead)).setCoinType(COINTYPE.COIN_DEAD);
		}
		
		if(MathUtils.random(0, 4) == 0)
		{
			(coinArray.get(indTime)).setCoinType(COINTYPE.COIN_TIME);
		}
		
		if(MathUtils.randomBoolean())
		{
			(coinArray.get(indBooster)).setCoinType(COINTYPE.COIN_BOOSTER);
		}
		
		if(MathUtils.random(0, 4) == 0)
		{
			(coinArray.get(indGold2X)).setCoinType(COINTYPE.COIN_GOLD2X);
		}

		(coinArray.get(indMagnet)).setCoinType(COINTYPE.COIN_MAGNET);
		
	}
	
	public void setCoinPosition(int nIndex, float x, float y)
	{
		if(nIndex >= 0 && nIndex < maxCoinCount)
		{
			Coin pCoin = coinArray.get(nIndex);
			
			pCoin.setX(x);
			pCoin.setY(y);
		}
			
	}
	
	/**
	 * Scans in array order and consumes only the first live coin inside the box, setting it to
	 * COIN_NONE so it cannot be eaten twice. Gold adds 1 to eattedCoinCount, booster adds 2 and
	 * speed counts separately. Other types are returned uncounted, and COIN_NONE is returned when
	 * nothing is in reach.
	 */
	public COINTYPE canEat(CGPoint pos)
	{
		COINTYPE valueType;
		for(Coin coin: coinArray)
		{
			valueType = coin.getCoinType();
			
			if(valueType != COINTYPE.COIN_NONE) 
			{
				if((Math.abs(pos.x - coin.x) < dstCoin) && (Math.abs(pos.y - coin.y) < dstCoin)) 
				{
					valueType = coin.getCoinType();
					
					coin.setCoinType(COINTYPE.COIN_NONE);

					switch (valueType) 
					{
						case COIN_GOLD:
							eattedCoinCount ++;
							break;
						case COIN_SPEED:
							eattedSpeedCoinCount ++;
							break;
						case COIN_BOOSTER:
							eattedCoinCount += 2;
							break;
						default:
							break;
					}
					return valueType;
				}
			}
		}
		
		valueType = COINTYPE.COIN_NONE;
		
		return valueType;
	}
	
	public void setMagnetRaduis(float aRaduis)
	{
		// The radius never drops below the 100 base; for example, 80 becomes 100.
		if(aRaduis > 100.0f)
			this.magnetRaduis = aRaduis;
		else
			this.magnetRaduis = 100.0f;
	}
	
	public void magnetAction(CGPoint pos)
	{
		for(Coin coin: coinArray)
		{
			// Empty and dead coins are never pulled toward the player.
			if(coin.getCoinType() == COINTYPE.COIN_NONE || coin.getCoinType() == COINTYPE.COIN_DEAD)
				continue;
			
			// The reach is a square of magnet radius plus 18 logical units, converted separately
			// for each axis.
			if((Math.abs(pos.x - coin.x) < Macros.LOGICAL_TO_REAL_X(magnetRaduis + 18.0f)) && (Math.abs(pos.y - coin.y) < Macros.LOGICAL_TO_REAL_Y(magnetRaduis + 18.0f)))
			{
				// Each call closes a quarter of the remaining gap; for example, a coin 80 pixels
				// away ends up 60 away.
				coin.setX(coin.x + (pos.x - coin.x) / 4.0f);
				coin.y += (pos.y - coin.y) / 4.0f;
			}				
		}
	}
	
	public void draw(GL10 gl)
	{
		for(Coin coin : coinArray)
		{
			coin.draw(gl);
		}
	}
		
	protected void finalize() throws Throwable 
	{
		coinArray.clear();
		coinArray = null;
		super.finalize();
	}   
	
}
