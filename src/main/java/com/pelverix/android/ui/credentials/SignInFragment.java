/*
 * Shows the email-and-password sign-in dialog, with a title chosen by the purpose the sign-in
 * serves. onCreateView wires each control to a small listener class in this package.
 * SignInButtonClickListener reads the package-private emailField, passwordField and errorView
 * directly to validate and submit. The purpose is saved into the instance-state bundle and read
 * back in onCreateView, so the title survives recreation, while the preset email and dismiss
 * listener are set only through the constructor.
 */
package com.pelverix.android.ui.credentials;

import android.content.res.Resources;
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
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.open.ui.NPEditText;
import com.pelverix.android.ui.credentials.ChallengeDialogs.DialogType;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;
import com.pelverix.android.ui.dialogs.TimeFormatter;

public final class SignInFragment extends BaseDialogFragment {

    /**
     * Signature for when the dialog is dismissed explicitly
     */
    public interface DismissListener {
        public void onDismiss();
    }

    /**
     * Optional email written into the field when the view is built; when null or empty, the
     * prefill is skipped.
     */
    private final String presetEmail;
	private TextView title;
	private Button forgotPasswordButton;
	/**
	 * Package-private, together with passwordField and errorView, because the sign-in button
	 * listener reads and updates them.
	 */
	NPEditText emailField;
	NPEditText passwordField;
	TextView errorView;
	private NPButton signInButton;
	private ImageButton backButton;
	private TextView privacyLink;
	final DismissListener dismissListener2;
	/**
	 * Must not be null, because getInfoMessageId switches on it and a switch on a null enum throws
	 * NullPointerException.
	 */
	private ChallengeDialogs.DialogType purpose;

    /**
     * Creates a credentials fragment
     */
	public SignInFragment() {
	    // Uses the DEFAULT purpose, which selects the generic sign-in title.
	    this(DialogType.DEFAULT, null, null);
	}

    /**
     * Creates the credentials fragment
     * @param purpose why the user is signing in
     * @param presetEmail email to prefill, may be null
     * @param listener dismiss listener, may be null
     */
	public SignInFragment(
	        DialogType purpose,
            String presetEmail,
            DismissListener listener) {
		this.dismissListener2 = listener;
		this.purpose = purpose;
		this.presetEmail = presetEmail;
	}

	@Override
    protected final String getScreenName() {
        return "SignIn";
    }    

    /**
     * Prefills the forgot-password dialog with the untrimmed text currently in the email field, so
     * it must run after onCreateView has created that field.
     */
    protected final void openForgotPassword() {

        // create the forgot password dialog
    	ForgotPasswordDialog rf = new ForgotPasswordDialog();
        rf.setPrefilledEmail(emailField.getText().toString());
        showDialogFrom(rf, "ForgotPassword");
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
	    View v = inflater.inflate(R.layout.np__dialog_registration_signin, container, false);
	    Resources r = getResources();

	    // A saved purpose overrides the constructor's, since a recreated fragment comes back
	    // through the no-argument constructor with DEFAULT.
	    if (b != null && b.containsKey("PAGE_TITLE_PREFIX"))
	        this.purpose = (DialogType)b.getSerializable("PAGE_TITLE_PREFIX");

		this.title = (TextView)v.findViewById(R.id.np__credentials_email_password_form_title);
		this.title.setText(
                LocalizedStrings.getStringById(
                    getInfoMessageId(this.purpose)
		)); 

		this.errorView = (TextView)v.findViewById(R.id.np__credentials_email_password_form_error);
        // Starts invisible but still takes layout space; the sign-in listener shows it with a
        // message when a check fails.
        this.errorView.setVisibility(View.INVISIBLE);

        this.emailField = (NPEditText)v.findViewById(R.id.np__credentials_form_email_text_box);
        // Each text field gets a touch listener that makes it focusable in touch mode when
        // touched.
        TimeFormatter.enableFocusOnTouch(emailField);
        this.emailField.setHint(LocalizedStrings.getStringById(R.string.np__string_service_signin_text_email_key));

        if (!TextUtils.isEmpty(this.presetEmail)) {
            this.emailField.setText(this.presetEmail);
        }
        this.emailField.setOnFocusChangeListener(new SignInEmailFocusListener(this));

        this.passwordField =
                 (NPEditText)v.findViewById(R.id.np__credentials_email_password_form_password_text_box);
        TimeFormatter.enableFocusOnTouch(passwordField);
        this.passwordField.setHint(LocalizedStrings.getStringById(R.string.np__string_service_signin_text_password_key));
        this.passwordField.setOnFocusChangeListener(new SignInPasswordFocusListener(this));

		this.signInButton = (NPButton)v.findViewById(R.id.np__credentials_email_password_form_action_button);
		this.signInButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_signin_button_key));
		this.signInButton.setOnClickListener(new SignInButtonClickListener(this));	    

        this.forgotPasswordButton = (Button)v.findViewById(R.id.np__credentials_email_password_form_under_button_link);
        this.forgotPasswordButton.setText(
                LocalizedStrings.getStringById(R.string.np__string_service_signin_button_forgot_password_key));

        this.forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this));

		this.backButton = (ImageButton)v.findViewById(R.id.np__credentials_signin_back_button);
		backButton.setOnClickListener(new SignInCancelClickListener(this));
		
		this.privacyLink = (TextView)v.findViewById(R.id.np__credentials_signin_privacy_policy_link);
        this.privacyLink.setText(
                LocalizedStrings.getStringById(R.string.np__string_service_signin_button_privacy_key)
        );
        this.privacyLink.setOnClickListener(new SignInPrivacyClickListener(this));

	    // The inflated layout is handed to the base class as the container, and the base class's
	    // return value becomes the fragment's view.
	    return super.onCreateView(inflater, (ViewGroup) v, b);
	}

	@Override
	public final void onResume() {
	    super.onResume();
	    Analytics.reportEvent("NPA_SIGN_IN_DISPLAYED");
	}

    @Override
    public final void onSaveInstanceState(Bundle b) {
        // copy the purpose state, so it's maintained
        b.putSerializable("PAGE_TITLE_PREFIX", this.purpose);

        // The purpose is written under PAGE_TITLE_PREFIX, the same key onCreateView reads, before
        // the base class saves its own state.
        super.onSaveInstanceState(b);
    }

	/**
     * Gets part of the phrase to show the user, based on why they are signing in.
     * @return the id of the phrase to construct the message with
     */
    private int getInfoMessageId(DialogType purpose) {

        // Maps each purpose to its title string id; DEFAULT and any purpose without a case get the
        // generic sign-in label. For example, FLAG gives the flag label, while DEFAULT falls to
        // the default branch.
        switch (purpose) {
        case ADD_BUDDY:
            return R.string.np__string_service_signin_label_add_buddy_key;
        case MESSAGE_BUDDY:
            return R.string.np__string_service_signin_label_message_buddy_key;
        case CHALLENGE_BUDDY:
            return R.string.np__string_service_signin_label_challenge_buddy_key;
        case LIKE:
            return R.string.np__string_service_signin_label_like_key;
        case FLAG:
            return R.string.np__string_service_signin_label_flag_key;
        case EDIT_PROFILE:
            return R.string.np__string_service_signin_label_edit_profile_key;
        case SHARE_MOMENTS:
            return R.string.np__string_service_signin_label_share_moments_key;
        case POST:
            return R.string.np__string_service_signin_label_post_key;
        case CHANGE_SETTINGS:
            return R.string.np__string_service_signin_label_change_settings_key;
        case ASYNC_CHALLENGE:
            return R.string.np__string_service_signin_label_async_challenge_key;
        default:
            return R.string.np__string_service_signin_label_key;
        }
    }
}
