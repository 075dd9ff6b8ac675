package com.pelverix.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelverix.android.event.LeaveNextpeerEvent;
import com.pelverix.android.event.RefreshEvent;
import com.pelverix.android.push2.PushMessageType;
import com.pelverix.android.ui.ApplicationGate;
import com.pelverix.android.ui.dialogs.ActivityResultRouter;
import com.pelverix.android.ui.main.MainFragment;

/**
 * The SDK's dashboard: it hosts ui/main/MainFragment on the tab asked for, EXTRA_TAB with its
 * EXTRA_ARGUMENTS, or, from a push notification's click (NextpeerBroadcastReceiver), the tab of
 * the message's PushMessageType in the extra "type". Back goes back in the tab, then leaves
 * through the ApplicationGate.
 */
public class NextpeerActivity extends FragmentActivity implements ApplicationGate.CloseCallback {

	/** the extra that names the tab to open, a MainFragment.TabKind */
	public static final String EXTRA_TAB = "tab";
	/** the extra that holds the arguments of the tab to open */
	public static final String EXTRA_ARGUMENTS = "arguments";

	/** the dashboard that is open, or null */
	static NextpeerActivity current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Is cleared in onDestroy only if it still points here, since a newer dashboard may have
		// replaced it.
		current = this;
		// A recreated dashboard gets its fragments back from the saved state.
		if (savedInstanceState == null) {
			final Intent intent = getIntent();
			final MainFragment main = new MainFragment();
			// EXTRA_TAB wins. The push's type is used only when there is no tab extra, and with no
			// type either the stream opens.
			main.setInitialTab(intent.getIntExtra(EXTRA_TAB, tabOf((PushMessageType) intent.getSerializableExtra("type"))),
					intent.getBundleExtra(EXTRA_ARGUMENTS));
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commit();
		}
		// The push service binds while the dashboard is open, for its badges and messages.
		de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent());
	}

	/** The tab of a push message: its buddies or its challenges; the stream for any other. */
	private static int tabOf(PushMessageType type) {
		if (type == PushMessageType.BUDDY_REQUEST || type == PushMessageType.BUDDY_REQUEST_APPROVED) {
			return MainFragment.TabKind.BUDDIES;
		}
		if (type == PushMessageType.CHALLENGE_INVITE || type == PushMessageType.CHALLENGE_OVER) {
			return MainFragment.TabKind.CHALLENGES;
		}
		return MainFragment.TabKind.STREAM;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on, so the SDK's dialogs get what they started.
		ActivityResultRouter.getInstance().handleResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// MainFragment goes back within the tab first; the dashboard leaves only when it has
		// nothing left to go back to.
		if (!MainFragment.onBackPressed()) {
			ApplicationGate.getInstance().waitForClose(LeaveNextpeerEvent.Reason.BackPress, this);
		}
	}

	@Override
	public void allowToCloseApplication() {
		// The gate calls this once closing is allowed.
		finish();
	}

	@Override
	protected void onDestroy() {
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}
}
