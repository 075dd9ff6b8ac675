// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

/** Textures by file name or key; an image's size is read from the app's assets. */
public class CCTextureCache {
	private static CCTextureCache sharedTextureCache;
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (sharedTextureCache == null)
			sharedTextureCache = new CCTextureCache();
		return sharedTextureCache;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D texture = textures.get(path);
		if (texture != null)
			return texture;
		// Only the image's bounds are decoded, so no pixels or GL texture are loaded, unlike
		// cocos2d.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("no image " + path + " in the assets", e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0)
			throw new IllegalArgumentException("asset " + path + " is not an image");
		texture = new CCTexture2D(options.outWidth, options.outHeight);
		textures.put(path, texture);
		return texture;
	}

	public CCTexture2D addImage(Bitmap image, String key) {
		// Only the bitmap's size is kept here; cocos2d makes a texture of its pixels.
		CCTexture2D texture = new CCTexture2D(image.getWidth(), image.getHeight());
		textures.put(key, texture);
		return texture;
	}

	public void removeTexture(String key) {
		textures.remove(key);
	}

	public void removeTexture(CCTexture2D texture) {
		textures.values().remove(texture);
	}
}
