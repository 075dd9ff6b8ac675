package com.pelverix.android.ui.ranking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.pelverix.android.model.TournamentListener;
import com.pelverix.android.model.TournamentService;
import com.pelverix.android.open.NPLog;

/**
 * Manage the different states of the overlay view, triggering show and hide when necessary.
 */
public final class RankingOverlayManager {

	/**
	 * RankingEventListener reads this on every pulse, and while it is false no view is created or
	 * updated.
	 */
	boolean visible = false;
    final Context context;
    final WindowManager windowManager;
    NPRanksView rankView = null;
    
    /**
     * The main looper makes show and hide always run on the UI thread, whichever thread posts
     * them.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable showTask = new ShowOverlayTask(this);
	private final Runnable hideTask = new HideOverlayTask(this);
	
    public final TournamentListener listener = new RankingEventListener(this);
    
    private static RankingOverlayManager instance = null;

    private RankingOverlayManager(Context context) {
    	// The listener is registered only once, in the singleton constructor, and this class never
    	// removes it.
    	TournamentService.getInstance().addListener(listener);
    	
    	windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	// The manager starts visible.
    	visible = true;
    	this.context = context;
    }

    /**
     * Retrieve the shared instance of the ranking view manager. It must first be
     * created with {@link #initialize(Context)}; otherwise an error is logged
     * and null is returned.
     * 
     * @return The shared instance of the ranking view manager
     */
    public static RankingOverlayManager getInstance() {
    	if (instance == null) {
    		NPLog.sendErrorToConsoleInAnyCase("Tried to access " + RankingOverlayManager.class.getSimpleName() +
    				" without initialize it first");
    	}
    	
    	return instance;
    }
    
    /**
     * Initialize a shared instance of the ranking view manager.
     * 
     * @param context The context to use
     */
    public static void initialize(Context context) {
    	// Create the shared instance with the context
    	if (instance == null) {
			// Later calls are ignored, so the first context is the one kept.
			instance = new RankingOverlayManager(context);
		}
    }
    
    /**
     * Set the visibility of the manager, this can be used to temporarily hide the
     * in-game ranks data from the user's screen.
     * @param visible True if the in-game ranks data should be shown, false otherwise
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
        
        // Hiding is posted at once. Showing again waits for the next pulse to build a new view.
        if (!visible && rankView != null) {
        	scheduleHide();
        }
    }
    
    /**
     * Remove the current in-game ranks view, so that it is created again on the
     * next tournament pulse.
     */
    public final void refresh() {
    	// Hiding clears rankView, so the next pulse recreates the view using the current settings.
    	if (rankView != null) {
    		scheduleHide();
    	}
    }
    
    final void scheduleHide() {
    	if (handler != null && hideTask != null) {
    		// The hide is posted rather than run inline, so rankView is cleared only when the task
    		// runs on the main thread.
    		handler.post(hideTask);
    	}
    }

}
