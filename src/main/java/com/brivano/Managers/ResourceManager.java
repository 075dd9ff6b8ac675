/*
 * Shared singleton for loading common assets and looking up fixed item positions. loadData builds
 * the shadow font atlas and has Coin and Hero load their textures. The remove helpers evict a
 * sprite's texture from the shared cache and detach the sprite. Menu items and toggles are broken
 * down into their sprites for this. Two parallel tables give item x and y coordinates by type and
 * index, and returnItemPosition joins them into a point.
 */
package com.brivano.Managers;

import com.brivano.Engine.Coin;
import com.brivano.Engine.Hero;

import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class ResourceManager {
	//---------------------------------------------------------------
	// STRUCT and ENUM
	//---------------------------------------------------------------	
	public enum  TEXTURE_ID {
		kSclouds ,
		TEXTURE_COUNT ,
	};	
	
	//---------------------------------------------------------------
	// VARIABLES
	//---------------------------------------------------------------
	public static ResourceManager _sharedResource = null;
	
	CCBitmapFontAtlas shadowFont = null;

	/**
	 * Looked up by returnszName, so valid indices are 0 to 3.
	 */
	String[] szStageTag = 
	{
		"snow", "desert", "city", "pw"
	};
	
	public static ResourceManager sharedResourceManager()
	{
		if(_sharedResource == null)
		{
			_sharedResource = new ResourceManager();
		}
		
		return _sharedResource;
	}
		
	//---------------------------------------------------------------
	//		PUBLIC METHODS
	//---------------------------------------------------------------
	public ResourceManager()
	{
		
	}
	
	public void loadLoadingData()
	{
		
	}
	
	public void loadData()
	{
		shadowFont = CCBitmapFontAtlas.bitmapFontAtlas("Now", "shadowFont.fnt");
		
		Coin.loadTextureData();	
		Hero.loadTextureData();
		
	}
	
	public void print_memory_size()
	{
		
	}
	
	public void loadTitleData()
	{
		
	}

	public void loadGameData()
	{
		
	}
	
	public void releaseTitleData()
	{
		
	}
	
	public void releaseGameData()
	{
		
	}
	
	public String getShadowFontName()
	{
		return "shadowFont.fnt";
	}
	
	public CCSprite getTextureWithName(String textureName)
	{
		// The extension is appended here, so callers pass bare names; for example, "hero" loads
		// "hero.png".
		String fullTextureName = String.format("%s.png", textureName);
		
		CCSprite retSprite = CCSprite.sprite(fullTextureName);
		
		return retSprite;
	}
	
	//---------------------------------------------------------------
	//		IMTool Methods
	//---------------------------------------------------------------	
	public void removeSprite(CCSprite sp)
	{
		if (sp != null)
		{
			// The texture is removed from the shared cache before the sprite is detached with
			// cleanup.
			CCTexture2D tex = sp.getTexture();
			
			CCTextureCache.sharedTextureCache().removeTexture(tex); 

			sp.removeFromParentAndCleanup(true);
		}
	}
	
	public void removeMenuItem(CCMenuItemImage menuImg)
	{
		// Both the normal and selected images are cast to CCSprite, so the item must have been
		// built from sprite images.
		removeSprite((CCSprite)menuImg.getNormalImage());
		removeSprite((CCSprite)menuImg.getSelectedImage());
		
		menuImg.removeAllChildren(true);
	}
	
	public void removeTogleMenuItem(CCMenuItemToggle toggleImg)
	{
		// Each sub-item is cast to CCMenuItemImage, so a toggle passed here must contain only
		// image items.
		List<CCMenuItem> itemArry = toggleImg.getSubItemsRef();
		int count = itemArry.size();
		for (int i=0; i<count; i++)
		{
			removeMenuItem((CCMenuItemImage)itemArry.get(i));
		}
	}
	
	public String returnszName( int nIdx )
	{
		return szStageTag[nIdx] ;
	}
	
	
	/**
	 * Rows can differ in length, and the x and y rows are read separately, so an index must be in
	 * range in both tables for the same row.
	 */
	int[][] xPosEquip =
	{
		// snow
		{	292		,		294	,	292	,	290	,	292,	},

		// desert
		{ 276		,		276		,	272	,		276		,	276		,	276		, 276 ,		272  ,	272	,	272	, 272	,	272	, 257	, 272	 ,272	,	272	,	272		,	272		,	272		,	272		,	272		,	272	, 	272		,	272	,	272		,	272		,	272		,272		,	272     },

		// city
		{	313		,		306	,	316	,	317	,	312,	},

		// space
		{	302		,	302		,		302	 ,		300	,	302	,	302	,	321	, 	302	 	,	295	},	

		// pw
		{ 275	,	281, 280, 284 },
	};
	
	int[][] yPosEquip =
	{
		// snow
		{	146		,		151	,	145	,	150	,	149,	},
		
		// desert
		{	187		,		187	,	187	,	187	,	187,	187	,	187	,	187	,	187	,	187	,	187	,	187	,	187	,	187	,	187	,	187	,	194		,		194,	194		,		194		,	194		,194		,	194		,194,	194		,		194		,	194		,194		,	194		,		194		,194		,194		,	194		},

		// city
		{	150		,		153	,	150	,	168	,	155,	},
		
		// space
		{	183		,		186	,	197	,	199	,	196	,	190	,	159	,	190		,	172	},
		
		// pw
		{ 135		,	134		,	135		,	136		 },
	};	
	
	public int returnEquipX( int nType, int nIdx )
	{
		return xPosEquip[nType][nIdx];
	}

	public int returnEquipY( int nType, int nIdx )
	{
		return yPosEquip[nType][nIdx];
	}
	
	/**
	 * For example, type 0 and index 1 read x 294 and y 151, giving the point (294, 151).
	 */
	public CGPoint returnItemPosition( int nType, int index )
	{
		int x = returnEquipX(nType, index);
		int y = returnEquipY(nType, index);
		
		CGPoint temp = CGPoint.make( x, y );
		
		return temp;
	}
}
