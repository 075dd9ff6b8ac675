/*
 * Finishes the host activity once ApplicationGate allows closing, reaching the SettingsFragment
 * through the result, confirm and sign-out listener chain that created it.
 */
package com.pelverix.android.ui.menu;

import com.pelverix.android.ui.ApplicationGate;

final class CloseAppCallback implements ApplicationGate.CloseCallback {
	final SignOutResultListener listener;

	CloseAppCallback(final SignOutResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void allowToCloseApplication() {
		listener.listener.listener.fragment.getActivity().finish();
	}
}
