// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.opengl;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.lang.ref.WeakReference;

/** An offscreen image; what is visited between begin and end draws nothing on it. */
public class CCRenderTexture {
	private Bitmap image;

	private CCRenderTexture(int width, int height) {
		image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public static CCRenderTexture renderTexture(int width, int height) {
		return new CCRenderTexture(width, height);
	}

	public void clear(float r, float g, float b, float a) {
		image.eraseColor(Color.argb(Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255)));
	}

	public void begin() {
	}

	public void end() {
	}

	/** The image, held until finalize. */
	public WeakReference<Bitmap> getImageFromBuffer() {
		return new WeakReference<Bitmap>(image);
	}

	@Override
	public void finalize() throws Throwable {
		image = null;
		super.finalize();
	}
}
