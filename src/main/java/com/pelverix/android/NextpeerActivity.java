package com.pelverix.android;

import android.support.v4.app.FragmentActivity;

/**
 * The SDK's dashboard. Only its class stands so far, for the push notification's click
 * (NextpeerBroadcastReceiver), which opens it with the message's PushMessageType as the extra
 * "type"; the dashboard's issue completes it: it hosts ui/main/MainFragment on the tab that the
 * type names.
 */
public class NextpeerActivity extends FragmentActivity {
}
