package com.pelverix.android.ui;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import de.greenrobot.event.EventBus;
import com.pelverix.android.common.ConfigProvider;
import com.pelverix.android.common.util.Reflection;
import com.pelverix.android.event.CallbackHolder;
import com.pelverix.android.event.GameEvent;
import com.pelverix.android.event.LeaveNextpeerEvent;
import com.pelverix.android.event.ProfileEvent;
import com.pelverix.android.open.NPLog;

import java.util.List;
import java.util.Map;

/**
 * Tracks the events that must be handled before Nextpeer may be entered or left.
 */
public final class ApplicationGate {
	
	/**
	 *  Callback used for waiting for leaving nextpeer
	 */
	public interface CloseCallback {
		/**
		 * Called when it is ok to leave Nextpeer
		 */
		void allowToCloseApplication();
		
	}
	
	/**
	 *  Callback used for waiting for opening nextpeer
	 */
	public interface StartCallback {
		/**
		 * Called when it is ok to enter Nextpeer
		 */
		void allowToStartApplication();
		
	}
	
	private static ApplicationGate instance = null;
	
	private final Context context;
	private boolean startPending;
	/**
	 * Package-visible so the allow listeners can count down the responses still outstanding.
	 */
	int pendingCount;
	private int screenWidth;
	private int screenHeight;
	
	private ApplicationGate(Context context) {
		
		this.context = context;
		
		WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		
		@SuppressWarnings("deprecation")
		Display display = windowManager.getDefaultDisplay();
		
		// getSize exists only from this API level; older platforms fall back to the per-axis
		// getters.
		if (ConfigProvider.sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			
			this.screenWidth = size.x;
			this.screenHeight = size.y;
		}
		else {
	
			this.screenWidth = display.getWidth();
			this.screenHeight = display.getHeight();
		}
	}
	
	/**
	 * @return the ApplicationGate singleton Nextpeer instance
	 */
	public static ApplicationGate getInstance() {
		// Logs but still returns null, so callers before init get null rather than an exception.
		if (null == instance) {
			NPLog.sendErrorToConsoleInAnyCase("Tried to access " + ApplicationGate.class.getSimpleName() + " without initialize it first");
		}
		
		return instance;
	}

	/**
	 * Initializes the instance of the ApplicationGate. Can be called multiple times. Only the first one will do the
	 * initialization. 
	 * <p>Need to be called before the usage.
	 * @param context - a context
	 */
	public static void init(Context context) {

		// Later calls keep the first context; a different context passed afterwards is ignored.
		if (null == instance) {
			instance = new ApplicationGate(context);
		}
	}
	
	/**
	 * Posts a {@link GameEvent} on the event bus.
	 */
	public static void postLockEvent() {
		EventBus.getDefault().post(new GameEvent());
	}
	
	/**
	 * Posts a {@link ProfileEvent} on the event bus.
	 */
	public static void postUnlockEvent() {
		EventBus.getDefault().post(new ProfileEvent());
	}
	
	/**
	 * Handles the user leaving Nextpeer.
	 * Waits until every handler of the leave event has responded before allowing the close.
	 * @param reason - why we close Nextpeer
	 * @param callback - callback called when all the events were handled and it is ok to close
	 */
	public final void waitForClose(final LeaveNextpeerEvent.Reason reason, final CloseCallback callback) {
		
		// Marks this as a leave, so isStartPending reports false while handlers respond.
		this.startPending = false;
		// The count is taken before posting so each handler's callback can decrement it; with no
		// registered handlers it stays 0 and no callback fires.
		this.pendingCount = subscriberCount(LeaveNextpeerEvent.class);
		
		EventBus.getDefault().post(new LeaveNextpeerEvent(reason, new CloseAllowListener(this, callback)));
	}
	
	/**
	 * Open Nextpeer. Waits until every handler of the start event has responded.
	 * @param callback - callback that will be called once it is ok to move from current Intent to the game activity
	 */
	public final void waitForStart(final StartCallback callback) {
		
		// Set before posting so handlers that query isStartPending during the event see a start in
		// progress.
		this.startPending = true;
		// One decrement per responding handler; the start callback fires only once this reaches 0.
		this.pendingCount = subscriberCount(CallbackHolder.class);
		
		EventBus.getDefault().post(new CallbackHolder(new StartAllowListener(this, callback)));
	}
	
	/**
	* @return true if we are currently starting nextpeer, false if we are leaving it
	*/
	public final boolean isStartPending() {
		return this.startPending;
	}

	/** How many subscribers are registered for this event type; the bus keeps them in a private map. */
	private static int subscriberCount(Class<?> eventType) {
		List<?> subscriptions = ((Map<?, List<?>>) Reflection.getField(EventBus.getDefault(), "subscriptionsByEventType")).get(eventType);
		return subscriptions == null ? 0 : subscriptions.size();
	}

}
