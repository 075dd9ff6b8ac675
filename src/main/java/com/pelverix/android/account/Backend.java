package com.pelverix.android.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelverix.android.NextpeerFacebookBridge;
import com.pelverix.android.api.ApiClient;
import com.pelverix.android.common.ConfigProvider;
import com.pelverix.android.common.DeviceInfo;
import com.pelverix.android.open.NPAssert;

/**
 * the entry point of the backend code - this class creates the backend components
 * and binds them together
 */
public final class Backend {
	/**
	 * a callback dedicated to APIs which modify the backend session
	 */
	public static interface SessionCallback extends Callback<Void, BackendError> {
		
	}

	/** the single instance of backend of the SDK */
	private static Backend instance;
	
	/**
	 * initialize this class, allowed only once.
	 * 
	 * @param context required for backend operations
	 * @param dataModel data model that will be used by the backend
	 * @param facebookBridge the facebook bridge the backend will use
	 * @param storage preferences used to persist session data
	 */
	public static synchronized void initialize(Context context, DeviceInfo dataModel, NextpeerFacebookBridge facebookBridge, SharedPreferences storage) {
		// A second call fails this assertion, so the instance set first is kept.
		NPAssert.isNull(instance, "Cant initialize more than once");
		Backend.instance = new Backend(context, dataModel, facebookBridge, storage);
	}
	
	/**
	 * get the backend object
	 * 
	 * @return the backend object
	 */
	public static Backend getInstance() {
		// Callers must run initialize first, or this assertion fails.
		NPAssert.isNotNull(instance, "backend must be initialized before usage");
		
		return Backend.instance;
	}

	/** the context used by the backend */
	private final Context context;
	/** the threads used by this backend - background thread and UI thread posting */
	private final BackendThreads threads;
	/** the session manager of the backend */
	private final SessionManager authController;
	/** the controller used by the backend to execute server requests */
	private final WebConnector serverClient;
	/** the data model used by the backend */
	private final DeviceInfo deviceInfo;
	/** the current session used by the backend */
	private volatile Session session;
	/** the store which persists session data */
	private final SecureSessionStore sessionStore;
	/**
	 * Built after the session manager and web connector, since it is given both.
	 */
	private final SessionFacade facade;

	/** disabled constructor, use factory method */
	private Backend(Context context, DeviceInfo dataModel, NextpeerFacebookBridge facebookBridge, SharedPreferences storage) {
		// verify params
		NPAssert.isNotNull(context, "cant start backend without context");
		NPAssert.isNotNull(dataModel, "Must have a valid data model");
		// The game key is checked here, before any component is created from the data model.
		NPAssert.isStringNotEmpty(dataModel.getGameKey(), "Must have a valid game key");
		NPAssert.isNotNull(storage, "cannot have empty shared preferences");
		
		this.context = context;
		deviceInfo = dataModel;
		// The session store must exist before the session manager, which receives it.
		sessionStore = new SecureSessionStore(storage, this.deviceInfo);
		threads = new BackendThreads();
		authController = new SessionManager(this.context, deviceInfo, threads, sessionStore, facebookBridge);
		// The web connector needs the session manager and shares the same threads, so it is built
		// after both.
		serverClient = new WebConnector(context, threads, authController, ConfigProvider.getConfig(), deviceInfo);
		// The session manager gets the web connector here, after construction, because each
		// depends on the other.
		authController.initialize(serverClient);
		facade = new SessionFacade(threads, authController, serverClient, this.context);
		// ApiClient is set up last, once the connector, threads and session manager all exist.
		ApiClient.initialize(serverClient, threads, authController);
	}
	
	/** set the current session of the backend */
	final void setSession(Session session) {
		// The field is volatile, so a session set on one thread is seen by reads on others.
		this.session = session;
	}
	
	/** access to the backend threads */
	public final BackendThreads getThreads() {
		return this.threads;
	}
	
	/** access to the current session */
	public final Session getSession() {
		return this.session;
	}
	
	public final SessionFacade getFacade() {
		return this.facade;
	}
}
