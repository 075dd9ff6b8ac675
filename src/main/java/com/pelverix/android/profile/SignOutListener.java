/*
 * EventBus subscriber registered by UserManager's constructor. On a SignOut leave event it cancels
 * the manager's outstanding request under the manager's lock, resets fetchState to IDLE and drops
 * the settings; for every reason it then calls the event's callback so the leave can proceed.
 */
package com.pelverix.android.profile;

import com.pelverix.android.event.LeaveNextpeerEvent;

public final class SignOutListener {
        final UserManager manager;

        SignOutListener(final UserManager manager) {
            this.manager = manager;
        }

        public final void onEvent(final LeaveNextpeerEvent event) {
            if (event.getReason().equals(LeaveNextpeerEvent.Reason.SignOut)) {
                // cancel any pending requests because user signed-out
                synchronized (manager) {
                    if (manager.pendingRequest != null) {
                        manager.pendingRequest.cancel();
                        manager.pendingRequest = null;
                    }
                }
                manager.fetchState = UserManager.FetchState.IDLE;
                manager.userSettings = null;
            }
            event.getCallback().onLeave();
        }
    }
