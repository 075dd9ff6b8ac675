// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGSize;

/**
 * Runs the scenes. Its frame loop is a Handler on the main looper, so the main looper's clock
 * (Robolectric's in tests) drives the timers and actions. A replaced scene changes at the start
 * of the next frame.
 */
public class CCDirector {
	public static final int kCCDeviceOrientationPortrait = 0;
	public static final int kCCDeviceOrientationLandscapeLeft = 1;

	public static Activity theApp;

	/** A GL10 whose calls do nothing: the stand-in draws nothing. */
	public static GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getReturnType() == int.class ? Integer.valueOf(0)
					: method.getReturnType() == boolean.class ? Boolean.FALSE : null);

	private static CCDirector sharedDirector;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = this::mainLoop;
	private View view;
	private CCScene runningScene, nextScene;
	private int orientation = kCCDeviceOrientationPortrait;
	private long frameMillis = 16;
	private long lastFrame;
	private boolean looping, paused;

	public static CCDirector sharedDirector() {
		if (sharedDirector == null)
			sharedDirector = new CCDirector();
		return sharedDirector;
	}

	public Activity getActivity() {
		return theApp;
	}

	/** Frames run once a view is attached, anew for each view; the view passes its touches on. */
	public void attachInView(View view) {
		this.view = view;
		handler.removeCallbacks(frame);
		looping = false;
		startLoop();
	}

	public void setDeviceOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setAnimationInterval(double seconds) {
		frameMillis = Math.max(1, Math.round(seconds * 1000));
	}

	/** The screen in pixels, turned to the device orientation. */
	public CGSize winSize() {
		DisplayMetrics dm = theApp.getResources().getDisplayMetrics();
		int w = dm.widthPixels, h = dm.heightPixels;
		if ((orientation == kCCDeviceOrientationLandscapeLeft) == (w < h))
			return CGSize.make(h, w);
		return CGSize.make(w, h);
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	/** Runs the first scene, or a scene anew after the running one, which is ended. */
	public void runWithScene(CCScene scene) {
		if (runningScene != null) {
			runningScene.onExit();
			runningScene.cleanup();
		}
		nextScene = null;
		runningScene = scene;
		scene.onEnter();
		startLoop();
	}

	public void replaceScene(CCScene scene) {
		if (runningScene == null)
			runWithScene(scene);
		else
			nextScene = scene;
	}

	public void onPause() {
		paused = true;
		handler.removeCallbacks(frame);
		looping = false;
	}

	public void onResume() {
		paused = false;
		startLoop();
	}

	/** Stops the loop and takes the running scene off the stage. */
	public void end() {
		onPause();
		if (runningScene != null) {
			runningScene.onExit();
			runningScene.cleanup();
		}
		runningScene = null;
		nextScene = null;
	}

	private void startLoop() {
		if (looping || paused || view == null)
			return;
		looping = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, frameMillis);
	}

	private void mainLoop() {
		handler.postDelayed(frame, frameMillis);
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastFrame) / 1000f;
		lastFrame = now;
		if (nextScene != null) {
			CCScene old = runningScene;
			runningScene = nextScene;
			nextScene = null;
			old.onExit();
			old.cleanup();
			runningScene.onEnter();
		}
		if (runningScene == null)
			return;
		ArrayList<CCNode> nodes = new ArrayList<CCNode>();
		((CCNode) runningScene).collect(nodes);
		for (CCNode node : nodes)
			if (node.isRunning())
				node.tick(dt);
		runningScene.visit(gl);
	}
}
