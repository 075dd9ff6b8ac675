package com.pelverix.android.account;

import android.content.Context;

import com.pelverix.android.NextpeerException;
import com.pelverix.android.NextpeerFacebookBridge.OnFacebookRequestFinished;
import com.pelverix.android.NextpeerFacebookSession;
import com.pelverix.android.event.CallbackHolder;
import com.pelverix.android.event.SessionChangedEvent;
import com.pelverix.android.event.SessionResetEvent;
import com.pelverix.android.profile.UserManager;
import de.greenrobot.event.EventBus;

/**
 * The screens' entry to the session. The screens call it on the UI thread; the work runs on the
 * backend thread and every callback comes back on the UI thread. The session state is a copy kept
 * by a session listener, so it can be read on any thread.
 */
public final class SessionFacade {

	/** Receives the result of a sign in, a sign up or a Facebook log in. */
	public interface SessionCallback extends Callback<Object, BackendError> {
	}

	/** Receives the result of a password reset. */
	public interface ProfileCallback extends Callback<Object, BackendError> {
	}

	/** Called once the local session is purged, whatever the server answered. */
	public interface SignOutCallback {
		void execute();
	}

	final BackendThreads threads;
	final SessionManager manager;
	/** the established session, or null */
	volatile AuthSession session;
	/** the device id of the established session's device */
	volatile String deviceId;

	SessionFacade(BackendThreads threads, SessionManager manager, WebConnector connector, Context context) {
		this.threads = threads;
		this.manager = manager;
		// It holds the start gate (ui/ApplicationGate.waitForStart) until the session stands.
		EventBus.getDefault().register(this);
		// Posted after the manager's initialization, so the listener is in place before the first
		// awake answers.
		threads.postBackground(new Runnable() {
			@Override
			public void run() {
				SessionFacade.this.manager.addListener(new SessionManager.SessionListener() {
					@Override
					public void accept(AuthSession value) {
						onSessionChanged(value);
					}
				});
			}
		});
	}

	/**
	 * Runs on the backend thread for every new session, and with null after a log out. The user
	 * settings of a new session are fetched at once, since the screens read them.
	 */
	final void onSessionChanged(final AuthSession newSession) {
		// Set before the UI post, so handlers of SessionChangedEvent read the new session.
		session = newSession;
		deviceId = manager.getToken();
		threads.postUi(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new SessionChangedEvent());
				// A log out posts both events, the reset after the change.
				if (newSession == null) {
					EventBus.getDefault().post(new SessionResetEvent());
				}
			}
		});
		if (newSession != null) {
			// The fetch is not awaited here. onUiWithSettings waits for these settings before a
			// result reaches the screens.
			UserManager.getInstance().getUserSettings(true, null);
		}
	}

	/**
	 * The start gate: launching resumes the session, and the start is allowed once the session
	 * and its user settings stand, since the screens read them.
	 */
	public final void onEvent(final CallbackHolder event) {
		// Both tasks go to the same backend queue, so the awake retry is queued before the session
		// callback is added.
		retryAwake();
		threads.postBackground(new Runnable() {
			@Override
			public void run() {
				manager.addSessionCallback(new Backend.SessionCallback() {
					@Override
					public void onSuccess(Void result) {
						onUiWithSettings(new Runnable() {
							@Override
							public void run() {
								// Runs on the UI thread, and only once the settings are in or
								// their fetch failed.
								event.getCallback().onNotify();
							}
						});
					}

					@Override
					public void onError(BackendError error) {
						// a failed awake or a log out: the next launch tries again
					}
				});
			}
		});
	}

	/** Marks the session as resumed: a failed or missing awake, or a missing session, is made again. */
	public final void retryAwake() {
		threads.postBackground(new Runnable() {
			@Override
			public void run() {
				manager.retryAwake();
			}
		});
	}

	/** Hands a result of the backend thread to the UI thread. */
	class UiCallback implements ProfileManager.ChangeCredentialsCallback, ProfileManager.ProfileCallback {
		final Callback<Object, BackendError> target;

		UiCallback(Callback<Object, BackendError> target) {
			this.target = target;
		}

		@Override
		public void onSuccess(final Object result) {
			threads.postUi(new Runnable() {
				@Override
				public void run() {
					target.onSuccess(result);
				}
			});
		}

		@Override
		public void onError(final BackendError error) {
			threads.postUi(new Runnable() {
				@Override
				public void run() {
					target.onError(error);
				}
			});
		}
	}

	/**
	 * A session change's result, handed on once the new user's settings are in: onSessionChanged
	 * fetches them, and the screens read them.
	 */
	final class SettingsUiCallback extends UiCallback {
		SettingsUiCallback(Callback<Object, BackendError> target) {
			super(target);
		}

		@Override
		public void onSuccess(final Object result) {
			onUiWithSettings(new Runnable() {
				@Override
				public void run() {
					target.onSuccess(result);
				}
			});
		}
	}

	/** Runs the task on the UI thread once the user settings are in, or their fetch failed. */
	final void onUiWithSettings(final Runnable task) {
		UserManager.getInstance().getUserSettings(false, new UserManager.SettingsCallback() {
			@Override
			public void onFailure() {
				// A failed fetch still runs the task, so neither the start gate nor a sign in
				// result waits on settings that never come.
				onSuccess();
			}

			@Override
			public void onSuccess() {
				threads.postUi(task);
			}
		});
	}

	public final void signIn(final String email, final String password, final SessionCallback callback) {
		// The operations are made on the backend thread, where the manager's request factory lives.
		threads.postBackground(new Runnable() {
			@Override
			public void run() {
				// The caller hears of the sign in only once the new user's settings are in or
				// failed.
				manager.changeCredentials(new SignInOperation(manager.sessionRequester, email, password), new SettingsUiCallback(callback));
			}
		});
	}

	public final void loginWithCredentials(String email, String password, SessionCallback callback) {
		// Same as signIn.
		signIn(email, password, callback);
	}

	/** Turns the current session into an account with this e-mail and password. */
	public final void createAccount(final String email, final String password, final SessionCallback callback) {
		threads.postBackground(new Runnable() {
			@Override
			public void run() {
				// As with sign in, the result waits for the settings of the account's session.
				manager.changeCredentials(new SignUpOperation(manager.sessionRequester, email, password), new SettingsUiCallback(callback));
			}
		});
	}

	public final void loginWithToken(final String facebookToken, final SessionCallback callback) {
		threads.postBackground(new Runnable() {
			@Override
			public void run() {
				// The Facebook operation is built by the requester itself. Its result also waits
				// for the user settings.
				manager.changeCredentials(manager.sessionRequester.facebookRequest(facebookToken), new SettingsUiCallback(callback));
			}
		});
	}

	public final void requestFacebookSession(final OnFacebookRequestFinished callback) {
		threads.postBackground(new Runnable() {
			@Override
			public void run() {
				// Both outcomes of the manager are handed to the UI thread before the caller sees
				// them.
				manager.requestFacebookSession(new OnFacebookRequestFinished() {
					@Override
					public void onError(final NextpeerException error) {
						threads.postUi(new Runnable() {
							@Override
							public void run() {
								callback.onError(error);
							}
						});
					}

					@Override
					public void onSuccess(final NextpeerFacebookSession facebookSession) {
						threads.postUi(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(facebookSession);
							}
						});
					}
				});
			}
		});
	}

	public final void signOut(final SignOutCallback callback) {
		final Runnable done = new Runnable() {
			@Override
			public void run() {
				callback.execute();
			}
		};
		threads.postBackground(new Runnable() {
			@Override
			public void run() {
				// The callback runs on success and on error alike, so the caller never learns the
				// server's answer.
				manager.changeCredentials(new SignOutOperation(manager.sessionRequester), new ProfileManager.ChangeCredentialsCallback() {
					@Override
					public void onSuccess(Object result) {
						threads.postUi(done);
					}

					@Override
					public void onError(BackendError error) {
						threads.postUi(done);
					}
				});
			}
		});
	}

	/** Asks the server to mail a password reset to this address. */
	public final void fetchProfile(final String email, final ProfileCallback callback) {
		threads.postBackground(new Runnable() {
			@Override
			public void run() {
				// A reset does not change the session, so its result is not held back for the
				// settings.
				manager.resetPassword(email, new UiCallback(callback));
			}
		});
	}

	public final AuthSession getSession() {
		return session;
	}

	public final AuthSession getCurrentSession() {
		return session;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	/** @return whether the user has signed in to an account, rather than playing as a guest */
	public final boolean isSignedIn() {
		// Read once into a local, so the null check and the type check see the same session.
		AuthSession current = session;
		return current != null && current.getAccountType().isTrusted();
	}

	public final boolean isLoggedIn() {
		return isSignedIn();
	}

	public final boolean isBackgroundThread() {
		// Same as isSignedIn.
		return isSignedIn();
	}

	/** @return whether a session is established, a guest's included */
	public final boolean isActive() {
		return session != null;
	}

	public final boolean isAvailable() {
		// Same as isActive: a guest session counts.
		return isActive();
	}

	/** @return whether the user is signed in: a guest shows under the default user name (ui/dialogs/UserNameHelper) */
	public final boolean isConnected() {
		return isSignedIn();
	}

	public final boolean supportsFacebook() {
		// Whether the game handed the SDK a Facebook bridge, as the manager reports it.
		return manager.hasFacebookBridge();
	}
}
