package com.norradex.letsskatepremium;

import android.app.Application;

/**
 * The application and its edition. m_bPremium false is the edition with the store and the
 * single or multiplayer choice; true goes straight to the stages, single play only.
 */
public class PenguinApplication extends Application
{
	/**
	 * Is read at runtime to pick the edition's screens.
	 */
	public static boolean m_bPremium = false;
	/**
	 * Starts as single play.
	 */
	public static boolean m_bSingle = true;
	/** 0 in the menus, 1 while a level runs, 5 on the stage select. */
	public static int m_nGameState = 0;
}
