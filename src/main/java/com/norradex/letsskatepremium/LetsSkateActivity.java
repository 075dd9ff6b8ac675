package com.norradex.letsskatepremium;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.brivano.Common.Macros;
import com.brivano.Layers.GameLayer;
import com.brivano.Layers.StageLayer;
import com.brivano.Layers.StoreSubAvatarLayer;
import com.brivano.Layers.TitleLayer;
import com.brivano.Managers.ResourceManager;
import com.brivano.Managers.SoundManager;
import com.dongfeng.util.IAPManager;
import com.pelverix.android.Nextpeer;
import com.pelverix.android.account.Backend;
import com.pelverix.android.NextpeerListener;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;

import standin.facebook.FacebookStandIn;

/**
 * The program's start: the game's view and director, its settings, resources, sound, purchases and
 * the SDK, then the title. The layers run on the main looper, where the director's frames run.
 */
public class LetsSkateActivity extends Activity
{
	/** The manifest meta-data that holds the SDK's game key. */
	public static final String GAME_KEY = "com.norradex.letsskatepremium.GAME_KEY";

	/**
	 * Is set in onCreate.
	 */
	public static LetsSkateActivity instance;
	/** The store was opened from the title, so its Close goes back there. */
	public static boolean fFromTitleLayer;
	public static boolean fFromTitleForHelp;
	/** The store's tab shown. */
	public static int nSelectIdx;
	/** Shows what the layers ask for on the main thread: message 2, the store is not open. */
	public static Handler handler;

	public IAPManager m_pucharse;

	public static Handler getAdHandler()
	{
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		// Is bound to the main looper, so code on any thread can send it messages.
		handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == 2)
					Toast.makeText(instance, "The store is not available now", Toast.LENGTH_LONG).show();
			}
		};
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		CCGLSurfaceView view = new CCGLSurfaceView(this);
		setContentView(view);
		CCDirector director = CCDirector.sharedDirector();
		director.attachInView(view);
		director.setDeviceOrientation(CCDirector.kCCDeviceOrientationLandscapeLeft);
		// Asks for 60 frames a second.
		director.setAnimationInterval(1 / 60.0);
		// The layers' sizes, some in static fields, come from the window's.
		Macros.setWindowSize(director.winSize());

		// Puts in the settings' defaults before the managers below start.
		AppSettings.defineUserDefaults();
		ResourceManager.sharedResourceManager().loadData();
		// Built now so every sound starts loading while the title shows.
		SoundManager.sharedSoundManager();
		m_pucharse = new IAPManager(new IAPManager.Listener()
		{
			public void onBillingSetupFinished(boolean available)
			{
				AppSettings.ST_OPENED_PURCHARSE = available;
			}

			/** A purchase is made in the store, which then offers to equip what was bought. */
			public void onPurchaseFinished(String sku, boolean paid)
			{
				if (!paid)
					return;
				AppSettings.setPucharseItem(sku);
				// Assumes the running scene's first child is the layer that holds the store's
				// sub-layers, as REPLACE_LAYER builds scenes. The avatar layers refresh, so the
				// bought item shows.
				for (CCNode node : CCDirector.sharedDirector().getRunningScene().getChildren().get(0).getChildren())
					if (node instanceof StoreSubAvatarLayer)
						((StoreSubAvatarLayer) node).setPropertyOfSprites();
			}
		});

		// The game's Facebook sign in: Facebook is not rebuilt, its stand-in answers (README).
		Nextpeer.initialize(this, gameKey(), new GameListener(), new FacebookStandIn());

		// The title runs only after everything above is ready.
		director.runWithScene(TitleLayer.scene());
	}

	String gameKey()
	{
		try
		{
			// metaData is null if the manifest has no meta-data, and then this throws.
			return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString(GAME_KEY);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The director pauses first. A running level then shows its pause screen on return.
		CCDirector.sharedDirector().onPause();
		if (PenguinApplication.m_nGameState == 1)
			GameLayer.instance.actionPause(null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		CCDirector.sharedDirector().onResume();
		// The SDK's session is made again if it is missing: after a sign out, or a failed awake.
		Backend.getInstance().getFacade().retryAwake();
	}

	@Override
	protected void onDestroy()
	{
		// Ends the director before the activity goes.
		CCDirector.sharedDirector().end();
		super.onDestroy();
	}

	/** Back pauses a running game and leaves the stage select as its Close does; elsewhere it leaves. */
	@Override
	public void onBackPressed()
	{
		if (PenguinApplication.m_nGameState == 1)
			GameLayer.instance.actionPause(null);
		else if (PenguinApplication.m_nGameState == 5 && StageLayer.instance != null)
			StageLayer.instance.actionBack(null);
		else
			super.onBackPressed();
	}

	/** A full-screen ad between screens: ads are not part of this build, so none shows. */
	public void showFullAd()
	{
	}

	/** The player's achievements are in the SDK's dashboard. */
	public void showAchievements()
	{
		Nextpeer.launch();
	}

	/** Hands the SDK's tournament to the game that waits for it (the SDK calls on the main thread). */
	static final class GameListener extends NextpeerListener
	{
		@Override
		public void onTournamentStart(int randomSeed)
		{
			if (GameLayer.instance != null)
				GameLayer.instance.startSync();
		}

		@Override
		public void onReceiveSynchronizedEvent(String eventName)
		{
			if (GameLayer.instance != null)
				GameLayer.instance.onReceiveSynchronizedEvent(eventName);
		}

		@Override
		public void onTournamentEnd()
		{
			if (GameLayer.instance != null)
				GameLayer.instance.tournamentEnded(null);
		}
	}
}
