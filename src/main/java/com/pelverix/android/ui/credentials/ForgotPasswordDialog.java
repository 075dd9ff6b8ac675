/*
 * Full-screen forgot-password dialog that collects one email address and leaves submission to
 * helper listeners. onCreateView inflates the layout, fills in localized texts, prefills the email
 * given through setPrefilledEmail, wires SubmitClickListener to the action button and
 * CancelForgotPasswordClickListener to the back button, and focuses the email field. Those
 * listeners, and ForgotPasswordResultListener once the backend replies, read emailField and
 * errorView directly and call closeDialog, so these fields are package-visible and are set only
 * once the view exists.
 */
package com.pelverix.android.ui.credentials;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPEditText;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;

public final class ForgotPasswordDialog extends BaseDialogFragment {

	/**
	 * Read only in onCreateView, so setPrefilledEmail must be called before the view is built to
	 * have any effect; null or empty leaves the field blank.
	 */
	private String						prefilledEmail;
	
	NPEditText							emailField;	
	private TextView					title;
	TextView							errorView;
	private Button						actionButton;
	private ImageButton					backButton;

	/**
	 * Reason codes sent as the "reason" parameter of the invalid-email analytics event; toString
	 * returns the code, so IS_EMPTY reports "1" and INVALID_EMAIL reports "2".
	 */
	public enum ValidationError {
		IS_EMPTY("1"),
		INVALID_EMAIL("2"),
		;

		private final String value;

		ValidationError(final String value) {
			this.value = value;
		}

		@Override
		public final String toString() {
			return this.value;
		}
	}

	@Override
	protected final String getScreenName() {
		return "ForgotPassword";
	}

	public final void setPrefilledEmail(final String prefilledEmail) {
		this.prefilledEmail = prefilledEmail;
	}

	@Override
	public final void closeDialog() {
		dismiss();
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title, full-screen style is set in onCreate, before the dialog and its view are
		// created.
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View dialogView = inflater.inflate(R.layout.np__dialog_forgot_password, container, false);

		final TextView actionBarTitle = (TextView) dialogView.findViewById(R.id.np__credentials_forgot_password_action_bar_title);
		actionBarTitle.setText(getResources().getString(R.string.np__credentials_forgot_password));

		this.title = (TextView) dialogView.findViewById(R.id.np__credentials_email_form_title);
		this.title.setText(LocalizedStrings.getStringById(R.string.np__string_service_forgot_password_description_key));

		this.errorView = (TextView) dialogView.findViewById(R.id.np__credentials_email_form_error);

		this.emailField = (NPEditText) dialogView.findViewById(R.id.np__credentials_email_form_email_text_box);
		this.emailField.setHint(LocalizedStrings.getStringById(R.string.np__string_service_forgot_password_edit_text_key));

		if(!TextUtils.isEmpty(this.prefilledEmail)) {
			this.emailField.setText(this.prefilledEmail);
		}

		this.actionButton = (Button) dialogView.findViewById(R.id.np__credentials_email_form_action_button);
		this.actionButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_forgot_password_button_key));
		this.actionButton.setOnClickListener(new SubmitClickListener(this));

		this.backButton = (ImageButton) dialogView.findViewById(R.id.np__credentials_forgot_password_back_button);
		this.backButton.setOnClickListener(new CancelForgotPasswordClickListener(this));

		// Focus on the first editable element
		focusAndShowKeyboard(this.emailField);

		return super.onCreateView(inflater, (ViewGroup) dialogView, savedInstanceState);
	}

	@Override
	public final void onResume() {
		super.onResume();
		Analytics.logEvent("NPA_REPORT_FORGOT_PASSWORD_DISPLAYED");
	}
}
