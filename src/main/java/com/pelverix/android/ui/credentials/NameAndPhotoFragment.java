/*
 * Shows a dialog where the user picks a display name and a profile photo, then saves both to the
 * user profile. The name field offers a default taken from the part of a given identifier before
 * the first @. Tapping the photo opens a context menu from AvatarChooser, whose
 * AvatarPickerListener fills the package-private avatar or avatarFile fields. The done button's
 * NameDoneClickListener then applies the name and sends the profile with those fields to
 * UserManager, and UpdateUserCallback either closes the dialog or shows an error.
 */
package com.pelverix.android.ui.credentials;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.open.ui.NPEditText;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;
import com.pelverix.android.ui.avatar.AvatarChooser;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;
import com.pelverix.android.ui.dialogs.UserNameHelper;

import java.io.File;

public final class NameAndPhotoFragment extends BaseDialogFragment {

    private TextView nameLabel;
    private NPEditText nameField;
    private Button doneButton;
    /**
     * Package-private so AvatarPickerListener can show the chosen image in it.
     */
    NPCircularImageView photoView;

    /**
     * Built on the first context-menu request and reused for later ones.
     */
    private AvatarChooser<NameAndPhotoFragment> photoMenu = null;
    /** the base string for default name */
    private String defaultName;
    /** an @separator used in the default name */
    private static final CharSequence separator = "@";

    /** undelying resources to apply if a change was made */
    ImageSource avatar;
    /** the file of the picked image, if one was picked */
    File avatarFile;

    private ImageButton cancelButton;

    /**
     * Construct a dialog prompting the user to choose a name / photo
     */
    public NameAndPhotoFragment() {
        this(null);
    }

    /**
     * Construct a dialog prompting the user to choose a name / photo
     * @param defaultName the name to show the user to choose on
     */
    public NameAndPhotoFragment(String defaultName) {
        // Keeps only the text before the first @, so player@host gives player. With no @, or with
        // null, defaultName stays null and the name field gets no hint.
        if (defaultName != null && defaultName.contains(separator))
            this.defaultName = defaultName.substring(0, defaultName.indexOf(separator.toString()));
    }

    /**
     * Apply the name written in the edit box.
     */
    void applyName(UserSettings.UserDetails profile) {

        // Trimmed so that a name of only spaces counts as empty and falls back to the default.
        String name = nameField.getText().toString().trim();

        // if no name is entered, use the default
        if (TextUtils.isEmpty(name)) {
            name = defaultName;
        }

        // A rejected name leaves profile.name unchanged, and only a message is shown.
        if (UserNameHelper.isValidName(name)) {
            profile.name = name;
        } else {
            showMessage(R.string.np__string_service_signup_error_name_is_too_long_key);
        }
    }

    @Override
    protected final String getScreenName() {
        return "NameAndPhoto";
    }

    @Override
    public final void onCreateContextMenu(
            ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The chooser is created once, reading the avatar settings in the user profile at that
        // moment, and is reused on later menu openings.
        if (photoMenu == null) {
            Analytics.reportEvent("NPA_REPORT_NAME_AND_PHOTO_CHANGE_PHOTO");
            UserSettings.AvatarSettings source = UserManager.getInstance().getUserProfile().avatar;
            photoMenu = new AvatarChooser<NameAndPhotoFragment>(
                    this, source, new AvatarPickerListener(this));
        }
        // Runs on every opening, because Android builds a fresh context menu each time it is
        // shown.
        photoMenu.populateContextMenu(menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {        
        // The same UserDetails object is handed to NameDoneClickListener, which later writes the
        // name into it before updating.
        UserSettings.UserDetails profile = UserManager.getInstance().getUserProfile().userDetails;
        Resources r = getResources();

        final View v = inflater.inflate(
                R.layout.np__dialog_registration_name_and_photo,
                container, false);

        nameLabel = (TextView)v.findViewById(R.id.np__credentials_email_form_title);
        nameLabel.setText(
                LocalizedStrings.getStringById(
                        R.string.np__string_service_signup_profile_description_key));

        nameField = (NPEditText)v.findViewById(R.id.np__credentials_email_form_email_text_box);
        nameField.setHint(defaultName);

        // Restrict the name length
        int maxNameLength = r.getInteger(R.integer.np__user_profile_edit_name_max_length);
        // A single LengthFilter caps typing at the resource-defined maximum and replaces any
        // filters the field already had.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxNameLength);
        nameField.setFilters(FilterArray);

        doneButton = (Button)v.findViewById(R.id.np__credentials_email_form_action_button);
        doneButton.setText(
                LocalizedStrings.getStringById(
                        R.string.np__string_service_signup_profile_button_done_key));

        doneButton.setOnClickListener(new NameDoneClickListener(this, profile));

        photoView = (NPCircularImageView)v.findViewById(R.id.np__credentials_email_form_profile_picture);
        photoView.setVisibility(View.VISIBLE);
        photoView.setOnClickListener(new PhotoClickListener(this));

        cancelButton = (ImageButton)v.findViewById(R.id.np__credentials_signup_profile_cancel_button);
        cancelButton.setOnClickListener(new PhotoCancelClickListener(this));

        focusAndShowKeyboard(nameField);

        applyName(profile);

        UserManager.getInstance().updateProfile(profile, avatarFile, avatar, null);

        // The inflated layout is passed to the base class as its container, and whatever view the
        // base class returns becomes this fragment's view.
        return super.onCreateView(inflater, (ViewGroup) v, b);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Analytics.reportEvent("NPA_REPORT_NAME_AND_PHOTO_DISPLAYED");
    }
}
