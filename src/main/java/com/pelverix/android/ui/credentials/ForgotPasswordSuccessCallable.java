/*
 * Shows the forgot-password success toast when run, taking the activity from the dialog reached
 * through the result-listener chain. ForgotPasswordResultListener queues it on the UI thread, and
 * it returns null as its Void result.
 */
package com.pelverix.android.ui.credentials;

import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.elements.ToastHelper;

import java.util.concurrent.Callable;

final class ForgotPasswordSuccessCallable implements Callable<Void> {

	final ForgotPasswordResultListener resultListener;

	ForgotPasswordSuccessCallable(final ForgotPasswordResultListener resultListener) {
		this.resultListener = resultListener;
	}

	@Override
	public final Void call() {
		ToastHelper.showToast(this.resultListener.submitListener.dialog.getActivity(), ToastHelper.ToastType.TYPE_OTHER, null,
				LocalizedStrings.getStringById(R.string.np__string_service_forgot_password_status_success_label_key));
		return null;
	}

}
