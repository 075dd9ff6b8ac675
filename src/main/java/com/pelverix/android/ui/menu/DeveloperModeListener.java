/*
 * Counts version-label taps on the About dialog and turns on device logging at the fifth tap.
 */
package com.pelverix.android.ui.menu;

import android.view.View;
import android.widget.Toast;

import com.pelverix.android.open.NPLog;

final class DeveloperModeListener implements View.OnClickListener {
	final AboutFragment fragment;

	DeveloperModeListener(final AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.tapCount++;
		
		//
		// After 5 regular clicks, allow device logs.
		//
		
		if (5 == fragment.tapCount) {
			NPLog.enableLoggingOnDevice(fragment.getActivity(), true);
			
			Toast.makeText(fragment.getActivity(), "Developer mode is on!", Toast.LENGTH_LONG).show();
		}
	}
}
