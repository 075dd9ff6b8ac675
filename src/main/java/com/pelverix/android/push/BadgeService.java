/*
 * Keeps one process-wide instance that links the push service to badge listeners. initialize
 * creates it once, which registers a PushEventHandler on the default EventBus and posts a
 * PushStartTask in the background. The handler, the start tasks and PushServiceConnection read and
 * write the package-visible flags and context directly. Badge callbacks reach the one listener set
 * by addCallback.
 */
package com.pelverix.android.push;

import android.content.Context;
import android.content.ServiceConnection;

import com.pelverix.android.account.Backend;
import com.pelverix.android.open.NPLog;

public class BadgeService {

	public interface BadgeUpdateCallback{
		public void onMatchBadge();
		public void onMessagesBadge();
		public void onBuddiesBadge();
		public void onMoreBadge();
		public void onBadgesCleared();
	}
	
	private static BadgeService instance = null;
	
	/**
	 * Readiness flags that PushEventHandler checks before binding. RefreshEvent sets
	 * userFetchReady, and PushServiceStartTask sets gameFetchReady after it starts the service.
	 */
	boolean userFetchReady = false;
	boolean gameFetchReady = false;
	boolean serviceBound = false;
	
	final ServiceConnection serviceConnection = new PushServiceConnection(this);
	final Context context;
	BadgeUpdateCallback listener;
	
	private BadgeService(Context context) {
		this.context = context;
		
		de.greenrobot.event.EventBus.getDefault().register(new PushEventHandler(this));

		final Backend backend = Backend.getInstance();
		backend.getThreads().postBackground(new PushStartTask(this, context));
	}
	
	/**
	 * Before initialize has run, this logs an error and still returns null.
	 */
	public static BadgeService getInstance() {
        if (instance == null) {
            NPLog.sendErrorToConsoleInAnyCase("Tried to access " + BadgeService.class.getSimpleName() + " without initialize it first");
        }
		return instance;
	}
	
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new BadgeService(context);
        }
    }
    
    /**
     * Replaces any earlier listener, because only one is kept.
     */
    public final void addCallback(BadgeUpdateCallback listener){
    	this.listener = listener;
    }
    
    public final void dismissBadge(){
		if (listener != null) {
			listener.onBadgesCleared();
		}
    }
}
