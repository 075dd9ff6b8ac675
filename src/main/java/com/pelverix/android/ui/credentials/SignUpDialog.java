/*
 * Full-screen sign-up dialog with email, password and optional Facebook entry points; its title
 * depends on the DialogType mode it was opened for. onCreateView builds the form and attaches one
 * small listener class per control. Those listeners read the package-visible emailField,
 * passwordField and errorView and call back into notifyResult, showProgress and closeDialog. The
 * shown ways the flow ends (cancel button, dialog cancel, sign-in, name-and-photo completion,
 * automatic sign-in) each report through notifyResult, which passes a result to the optional
 * ResultCallback at most once. The mode is saved in instance state and restored when the view is
 * rebuilt.
 */
package com.pelverix.android.ui.credentials;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.open.ui.NPEditText;
import com.pelverix.android.localization.StringService;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;
import com.pelverix.android.ui.dialogs.DialogResult;
import com.pelverix.android.ui.dialogs.TimeFormatter;

import java.util.regex.Pattern;

public final class SignUpDialog extends BaseDialogFragment {

	public interface ResultCallback {
		void onResult(int resultCode);
	}

	/**
	 * Set by the first notifyResult call; later calls are ignored, so the callback fires at most
	 * once.
	 */
	private boolean finished = false;

	TextView errorView;
	NPEditText emailField;
	NPEditText passwordField;

	private NPButton signUpButton;
	private NPButton facebookButton;
	private Button signInLink;
	private ImageButton cancelButton;
	private TextView titleView;
	private TextView privacyLink;

	/**
	 * Chooses the title label. It is not final because onCreateView may replace it with the value
	 * saved under "PAGE_TITLE_PREFIX".
	 */
	private ChallengeDialogs.DialogType mode;
	final ResultCallback resultCallback;

	/**
	 * Uses the DEFAULT mode, which gives the generic title, and no callback, so results only set
	 * finished and go nowhere.
	 */
	public SignUpDialog() {
		this(ChallengeDialogs.DialogType.DEFAULT, null);
	}

	public SignUpDialog(final ChallengeDialogs.DialogType mode, final ResultCallback resultCallback) {
		this.mode = mode;
		this.resultCallback = resultCallback;
	}

	/**
	 * For example, CancelSignUpClickListener sends CANCELLED and sets finished; if onCancel then
	 * fires as well, its CANCELLED is dropped.
	 */
	final void notifyResult(final int resultCode) {
		if(!this.finished) {
			this.finished = true;
			if(this.resultCallback != null) {
				this.resultCallback.onResult(resultCode);
			}
		}
	}

	@Override
	protected final String getScreenName() {
		return "SignUp";
	}

	// ** Sign up flow management **//

	protected final void showNameAndPhotoDialog() {
		// Called by SignUpResultListener after the account is created. The trimmed email goes to
		// NameAndPhotoFragment, and NameAndPhotoCompleteListener ends this dialog with SUCCESS
		// when that step is dismissed.
		final String preFilledEmail = this.emailField.getText().toString().trim();
		this.openDialog(new NameAndPhotoFragment(preFilledEmail),
				"NameAndPhoto", new NameAndPhotoCompleteListener(this));
	}

	protected final void showSignInDialog() {
		// Unlike the name-and-photo path, the email here is passed untrimmed. The sign-in fragment
		// gets the same mode and a SignInCompleteListener that ends this dialog with SUCCESS.
		final String existingEmail = this.emailField.getText().toString();
		final SignInFragment signInDialog = new SignInFragment(this.mode, existingEmail, new SignInCompleteListener(this));
		this.showDialogFrom(signInDialog, "SignUp");
	}

	// Title text for the given mode
	private static int getSignupLabelResId(final Resources resources, final ChallengeDialogs.DialogType mode) {
		// Each listed DialogType gets its own label; DEFAULT and any type not listed fall back to
		// the generic sign-up label.
		switch(mode) {
			case ADD_BUDDY:
				return R.string.np__string_service_signup_label_add_buddy_key;
			case MESSAGE_BUDDY:
				return R.string.np__string_service_signup_label_message_buddy_key;
			case CHALLENGE_BUDDY:
				return R.string.np__string_service_signup_label_challenge_buddy_key;
			case LIKE:
				return R.string.np__string_service_signup_label_like_key;
			case FLAG:
				return R.string.np__string_service_signup_label_flag_key;
			case EDIT_PROFILE:
				return R.string.np__string_service_signup_label_edit_profile_key;
			case SHARE_MOMENTS:
				return R.string.np__string_service_signup_label_share_moments_key;
			case POST:
				return R.string.np__string_service_signup_label_post_key;
			case CHANGE_SETTINGS:
				return R.string.np__string_service_signup_label_change_settings_key;
			case ASYNC_CHALLENGE:
				return R.string.np__string_service_signup_label_async_challenge_key;
			default:
				return R.string.np__string_service_signup_label_key;
		}
	}

	// First account name that looks like an e-mail address, if accounts may be read
	private static String findEmailAddress(final Context context) {
		if(context.getPackageManager().checkPermission("android.permission.GET_ACCOUNTS", context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			for(final Account account : AccountManager.get(context).getAccounts()) {
				if(emailPattern.matcher(account.name).matches()) {
					return account.name;
				}
			}
		}
		return null;
	}

	//**  BaseDialogFragment overrides **//

	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Cancelling the dialog reports CANCELLED, which notifyResult drops if a result was
		// already sent.
		super.onCancel(dialog);
		this.notifyResult(DialogResult.CANCELLED);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View dialogView = inflater.inflate(R.layout.np__dialog_registration_signup, container, false); 

		// A saved mode overrides the one from the constructor, so the title still matches the mode
		// after the fragment is recreated.
		if(savedInstanceState != null && savedInstanceState.containsKey("PAGE_TITLE_PREFIX")) {
			this.mode = (ChallengeDialogs.DialogType) savedInstanceState.getSerializable("PAGE_TITLE_PREFIX");
		}

		this.titleView = (TextView) dialogView.findViewById(R.id.np__credentials_email_password_form_title);
		this.titleView.setText(LocalizedStrings.getStringById(getSignupLabelResId(getResources(), this.mode)));

		this.errorView = (TextView) dialogView.findViewById(R.id.np__credentials_email_password_form_error);
		this.errorView.setVisibility(View.INVISIBLE);

		this.emailField = (NPEditText) dialogView.findViewById(R.id.np__credentials_form_email_text_box);
		TimeFormatter.enableFocusOnTouch(this.emailField);
		this.emailField.setHint(LocalizedStrings.getStringById(R.string.np__string_service_signup_text_email_key));
		// Pre-fill email if available
		this.emailField.setText(findEmailAddress(getActivity()));
		this.emailField.setOnFocusChangeListener(new EmailFocusListener(this));

		this.passwordField = (NPEditText) dialogView.findViewById(R.id.np__credentials_email_password_form_password_text_box);
		TimeFormatter.enableFocusOnTouch(this.passwordField);
		this.passwordField.setHint(LocalizedStrings.getStringById(R.string.np__string_service_signup_text_password_key));
		this.passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));

		this.signUpButton = (NPButton) dialogView.findViewById(R.id.np__credentials_email_password_form_action_button);
		this.signUpButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_signup_button_key));
		this.signUpButton.setOnClickListener(new SignUpClickListener(this));

		this.facebookButton = (NPButton) dialogView.findViewById(R.id.np__credentials_facebook_sign_in_action_button);
		// The Facebook button is made visible and wired only when the facade supports it;
		// otherwise it keeps the layout's visibility and has no click listener.
		if(Backend.getInstance().getFacade().supportsFacebook()) {
			this.facebookButton.setVisibility(View.VISIBLE);
			// This label is looked up through StringService, using the resource text as the key,
			// unlike the other labels, which come from LocalizedStrings by resource id.
			String label = getResources().getString(R.string.np__string_service_signup_facebook_button_key);
			this.facebookButton.setText(StringService.getInstance().lookup(label));
			this.facebookButton.setOnClickListener(new FacebookClickListener(this));
		}

		this.signInLink = (Button) dialogView.findViewById(R.id.np__credentials_email_password_form_under_button_link);

		final String signinLabel = LocalizedStrings.getStringById(R.string.np__string_service_signup_button_signin_key);
		// Underline the sign-in part of the label
		final String underlinedLabel = LocalizedStrings.getStringById(R.string.np__string_service_signup_button_signin_underline_key);
		// For example, the label "Already have an account? Sign in" with underline text "Sign in"
		// gives index 25 and a span from 25 to 32. If the underline text is not found, indexOf
		// returns -1 and the label is shown plain.
		final int underlinedIndex = signinLabel.indexOf(underlinedLabel);
		CharSequence contentLabel;
		if(underlinedIndex >= 0) {
			final SpannableString spanned = new SpannableString(signinLabel);
			spanned.setSpan(new UnderlineSpan(), underlinedIndex, underlinedIndex + underlinedLabel.length(), 0);
			contentLabel = spanned;
		} else {
			contentLabel = signinLabel;
		}
		this.signInLink.setText(contentLabel);
		this.signInLink.setOnClickListener(new SignInClickListener(this));

		this.cancelButton = (ImageButton) dialogView.findViewById(R.id.np__credentials_signup_action_bar_cancel_button);
		this.cancelButton.setOnClickListener(new CancelSignUpClickListener(this));

		this.privacyLink = (TextView) dialogView.findViewById(R.id.np__credentials_signup_privacy_policy_link);
		this.privacyLink.setText(LocalizedStrings.getStringById(R.string.np__string_service_signup_button_policy_key));
		this.privacyLink.setOnClickListener(new PrivacyClickListener(this));

		return super.onCreateView(inflater, (ViewGroup) dialogView, savedInstanceState);
	}

	@Override
	public final void onResume() {
		super.onResume();
		Analytics.logEvent("NPA_SIGN_UP_DISPLAYED");		
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		// Only the mode is saved, under the key onCreateView reads back; the result callback is
		// not saved here.
		outState.putSerializable("PAGE_TITLE_PREFIX", this.mode);
		super.onSaveInstanceState(outState);
	}

}
