/*
 * Bakes a background image and a sky image into one offscreen texture when constructed, caches it
 * under the key "sky", and shows it as a sprite whose texture region scrolls and scales. The
 * static image names must be set through setBackgroundImage before a Sky is built, because the
 * constructor's generateSprite call reads them. The repeat wrap mode lets setOffsetX move the
 * region past the texture edge so the image tiles.
 */
package com.brivano.Engine;

import com.brivano.Common.Macros;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCRenderTexture;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Sky extends CCNode
{
	static int _backgroundId;
    static String _backgroundImage;
    static String _skyImage;
    static public void setBackgroundId(int iBackgroundId)
    {
        _backgroundId = iBackgroundId;
    }
    static public void setBackgroundImage(String iBackgroundImgStr)
    {
    	_backgroundImage = String.format("backTxt_%s", "snow");
        _skyImage = String.format("sky_%s", "snow");
    }

	static int skyColorIndex = 0;
	/**
	 * This writes a static field, so the value is shared by every Sky.
	 */
	public void setSkyColorIndex(int num) {skyColorIndex = num;}

	static public Sky sky() {return new Sky();}
	
	int textureSize = 512;
	CCSprite sprite;
	CCRenderTexture renderTexture;
	float offsetX;
	float scale;
	int screenW;
	int screenH;
	
	public Sky()
	{
		while (textureSize < Macros.m_szWindow.width)
			textureSize *= 2;
		
		textureSize = 1024;
		
		screenW = (int) Macros.m_szWindow.width;
		screenH = (int) Macros.m_szWindow.height;
		
		renderTexture = CCRenderTexture.renderTexture(textureSize, textureSize);
		 
		generateSprite();
		
		Macros.CORRECT_SCALE(sprite);
		addChild(sprite);
	}
	
	/**
	 * Frees the baked texture from GL and from the texture cache and detaches the sprite; the Sky
	 * should not be used afterwards.
	 */
	public void dealloc()
	{
		renderTexture = null;
		
		sprite.getTexture().releaseTexture(CCDirector.gl);
		CCTextureCache.sharedTextureCache().removeTexture("sky");
		
		sprite.removeFromParentAndCleanup(true);
		sprite = null;
		
		this.removeAllChildren(true);
	}

	public void generateSprite()
	{
		renderTexture.clear( 140.0f / 255.0f, 205.0f / 255.0f, 221.0f / 255.0f, 1.0f);
		GL10 gl = CCDirector.gl;

		renderTexture.begin();
		
        CCSprite s;
        s = CCSprite.sprite(String.format("%s.jpg", _backgroundImage));
        int cnt = 2;
        // The same sprite is stamped at x 256 and x 768, two columns 512 apart across the 1024
        // texture. The background row sits at y 756 and the sky row at y 256.
        for (int i=0; i<cnt; i++)
        {
        	s.setPosition( CGPoint.ccp(i * 512 + 256, 756) );
        	s.setAnchorPoint(0.5f, 0.5f);
        	s.visit(gl);
        }
        CCSprite skySprite;
        skySprite = CCSprite.sprite(String.format("%s.jpg", _skyImage));
        for (int i=0; i<cnt; i++)
        {
        	skySprite.setPosition( i * 512 + 256, 256 );
        	skySprite.setAnchorPoint(0.5f, 0.5f);
        	skySprite.visit(gl);
        }

        gl.glColor4f(1f, 1f, 1f, 1f);

        renderTexture.end();

		// The region width keeps the screen's aspect ratio: 1024 at 800x480 gives about 1707,
		// wider than the texture, and the repeat wrap set below fills the extra width by tiling.
		CGRect rect = CGRect.make(0, 0, textureSize * ((float)screenW / (float)screenH), textureSize);
		sprite = CCSprite.sprite(
				CCTextureCache.sharedTextureCache()
				.addImage( renderTexture.getImageFromBuffer().get(), "sky" ), rect
			);
		
		sprite.getTexture().setTexParameters( GL10.GL_NEAREST, GL10.GL_NEAREST, GL10.GL_REPEAT, GL10.GL_REPEAT);
		
		sprite.setAnchorPoint(0, 0);
		sprite.setPosition(0, Macros.LOGICAL_TO_REAL_Y(-20));
		
		// The render texture is disposed of once copied, so generateSprite can run only once per
		// Sky.
		try
		{
			renderTexture.finalize();
			renderTexture = null;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	public void setOffsetX(float ioffsetX)
	{
		if (offsetX != ioffsetX)
	    {
	        offsetX = ioffsetX;
	        CGSize size = sprite.getTextureRect().size;
	        sprite.setTextureRect(CGRect.make(offsetX, 0 , size.width, size.height));
	    }
	}
	
	@Override
	public void setScale(float iscale)
	{
		if (this.scale != iscale)
	    {
	        // This is the smallest scale at which the texture's height still reaches the window
	        // height, for example 480/1024 = 0.47; smaller requests are raised to it.
	        float iscaleIfScreenSpace =  Macros.m_szWindow.height / textureSize;
	        if (iscale < iscaleIfScreenSpace)
	        {
	            iscale = iscaleIfScreenSpace;
	        }

	        scale = iscale;
	        sprite.setScale( Macros.LOGICAL_TO_REAL_Y(scale) );
	    }
	}
}
