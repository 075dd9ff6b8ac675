/*
 * Builds a dialog form for editing the current user's profile details and saves them through
 * UserManager. onCreateView reads the details, fills each field from them and wires
 * package-private listener classes that share this fragment's fields: the avatar choice (imageFile
 * or selectedAvatar), the selected country that drives the city search, the city suggestions, and
 * per-field flags that hold analytics to one "filled" event per focus. The done button's listener
 * calls saveProfile, which validates the name, copies the form back into the details object and
 * starts the update, whose result ProfileUpdateCallback applies. hasChanges compares the form with
 * the stored details.
 */
package com.pelverix.android.ui.userprofile;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.common.NameEnumResolver;
import com.pelverix.android.common.util.BirthdayUtils;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;
import com.pelverix.android.localization.LocalizedString;
import com.pelverix.android.localization.StringService;
import com.pelverix.android.ui.avatar.AvatarChooser;
import com.pelverix.android.ui.credentials.ImageSource;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;
import com.pelverix.android.ui.dialogs.TimeFormatter;
import com.pelverix.android.ui.dialogs.UserNameHelper;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.open.ui.NPEditText;
import com.pelverix.android.open.ui.datetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fragment that displays and edits the user's profile.<br/>
 */
public final class EditUserProfileFragment extends BaseDialogFragment
{
	/**
	 * Called with the saved details after an update succeeds, just before the dialog closes.
	 */
	public interface ProfileSavedListener
	{
		void onProfileSaved(final UserSettings.UserDetails profile);
	}
	
	// Privates views
	private TextView						titleView;
	private TextView						descriptionView;
	/**
	 * Non-private fields like this one are package-private so the listener classes in this package
	 * can read and write them.
	 */
	NPCircularImageView						avatarView;
	private NPEditText						usernameEdit;
	private NPEditText						mottoEdit;
	private AutoCompleteTextView			countryEdit;
	AutoCompleteTextView					cityEdit;
	Spinner									genderSpinner;
	private Button							birthdayButton;
	private ImageButton						doneButton;
	private ImageButton						backButton;
	
	// Private properties
	UserSettings.UserDetails				profile;
	ProfileSavedListener					profileSavedListener;
	/**
	 * Photo file picked by the user; AvatarPickerCallback keeps it and selectedAvatar from both
	 * being set.
	 */
	File									imageFile;
	/**
	 * Each of these flags starts true, is set true again on focus and is cleared after the first
	 * non-empty text or pick is logged, so at most one "filled" event is logged per field per
	 * focus.
	 */
	boolean									usernameChanged	= true;
	boolean									mottoChanged	= true;
	boolean									countryChanged	= true;
	boolean									cityChanged		= true;
	/**
	 * Set true by any touch on the gender spinner and back to false by each selection.
	 */
	boolean									suppressGenderChange	= false;
	
	// Adapters
	private MappedArrayAdapter<LocalizedString>	countryAdapter	= null;
	/**
	 * Holds city search results; built with no mapper, so its rows show the plain item text.
	 */
	MappedArrayAdapter<String>				cityAdapter		= null;
	/**
	 * Null until a country is matched in onCreateView or picked from the dropdown, and set back to
	 * null when the country field is emptied.
	 */
	LocalizedString							selectedCountry	= null;
	ImageSource								selectedAvatar	= null;
	
	// Context menu
	private AvatarChooser<EditUserProfileFragment>	avatarMenu		= null;
	
	@Override
	protected final String getScreenName()
	{
		return "EditUserProfile";
	}
	
	/**
	 * Optional; with none set a successful save only closes the dialog.
	 */
	public final void setOnProfileSavedListener(final ProfileSavedListener profileSavedListener)
	{
		this.profileSavedListener = profileSavedListener;
	}
	
	@Override
	public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo)
	{
		// Populate the avatar menu.
		super.onCreateContextMenu(menu, v, menuInfo);
		// The chooser is built on the first opening only and reused afterwards, so the "displayed"
		// event is logged once per fragment.
		if (null == avatarMenu)
		{
			UserSettings.AvatarSettings avatarSettings = UserManager.getInstance().getUserProfile().avatar;
			Analytics.logEvent("NPA_EDIT_USER_PROFILE_PROFILE_IMAGE_DISPLAYED");
			avatarMenu = new AvatarChooser<EditUserProfileFragment>(this, avatarSettings, new AvatarPickerCallback(this));
		}
		avatarMenu.populateContextMenu(menu);
	}
	
	final boolean hasChanges()
	{
		// The checks below run in order and the first difference ends them; an exception while
		// reading any field is logged and leaves the result false.
		boolean returnValue = false;
		
		try
		{
			// A created avatar chooser counts as a change here, as does any picked photo file.
			if (null != avatarMenu || null != imageFile)
			{
				returnValue = true;
			} else if (!usernameEdit.getText().toString().equalsIgnoreCase(profile.name)) {
				returnValue = true;
			} else if (!mottoEdit.getText().toString().equalsIgnoreCase(profile.motto)) {
				returnValue = true;
			} else if (null == selectedCountry || !selectedCountry.getKey().equalsIgnoreCase(profile.countryCode)) {
				returnValue = true;
			} else if (!cityEdit.getText().toString().equalsIgnoreCase(profile.city)) {
				returnValue = true;
			} else {
				Date dateFromUI = BirthdayUtils.parseBirthday(birthdayButton.getText().toString());
				// A birthday present on only one side is a change; when both are present they are
				// compared as instants.
				if ((null == dateFromUI && null != profile.birthday) || (null == profile.birthday && null != dateFromUI))
				{
					returnValue = true;
				} else {
					if (null != dateFromUI && 0 != dateFromUI.compareTo(profile.birthday))
					{
						returnValue = true;
					} else {
						// The gender is read from the label the spinner shows and mapped back to
						// the enum by name.
						String genderName = ((TextView)genderSpinner.findViewById(R.id.np__user_profile_spinner_text)).getText().toString();
						// An empty label is a change only when the stored gender code resolves to
						// something other than UNKNOWN.
						if (TextUtils.isEmpty(genderName))
						{
							// Check if we actually loaded anything in the first place
							if (UserSettings.Gender.fromCode(profile.gender) != UserSettings.Gender.UNKNOWN)
							{
								returnValue = true;
							}
						} else {
							UserSettings.Gender gender = NameEnumResolver.resolve(genderName);
							if (0 != gender.compareTo(UserSettings.Gender.fromCode(profile.gender)))
							{
								returnValue = true;
							}
						}
					}
				}
			}
		} catch (Exception exc) {
			NPLog.e("Failed while extracing the form fields with exception: " + exc);
		}
		
		return returnValue;
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// Inflate and get our custom dialog.
		final View contentView = inflater.inflate(R.layout.np__dialog_user_profile_edit, container, false);
		
		// Get the title bar and set the texts.
		this.titleView = (TextView)contentView.findViewById(R.id.np__user_profile_edit_action_bar_title);
		titleView.setText(LocalizedStrings.getStringById(R.string.np__string_service_profile_edit_title_key));
		
		//----------------------------------
		// Description
		//----------------------------------
		this.descriptionView = (TextView)contentView.findViewById(R.id.np__user_profile_edit_description);
		this.descriptionView.setText(LocalizedStrings.getStringById(R.string.np__string_service_profile_edit_description_key));
		
		//----------------------------------
		// Image link.
		//----------------------------------
		this.profile = UserManager.getInstance().getUserProfile().userDetails;
		
		this.avatarView = (NPCircularImageView)contentView.findViewById(R.id.np__user_profile_edit_picture);
		// Logged-in users get their stored image loaded and a white border; otherwise the layout's
		// image stays with an orange border.
		if (Backend.getInstance().getFacade().isLoggedIn())
		{
			ImageLoader.getInstance().load(profile.imageUrl, avatarView, ImageLoader.ScaleMode.FIT_CENTER);
			avatarView.setBorderColor(getResources().getColor(R.color.np__white));
		} else {
			avatarView.setBorderColor(getResources().getColor(R.color.np__palette_orange));
		}
		avatarView.setOnClickListener(new AvatarClickListener(this));
		
		//----------------------------------
		// Username edit.
		//----------------------------------
		this.usernameEdit = (NPEditText)contentView.findViewById(R.id.np__user_profile_edit_username);
		TimeFormatter.enableFocusOnTouch(usernameEdit);
		// Cleared first so that an empty stored name leaves only the hint.
		usernameEdit.setText(null);
		// Set the saved username.
		String name = this.profile.name;
		if (!TextUtils.isEmpty(name))
		{
			usernameEdit.setText(name);
		} else {
			usernameEdit.setHint(LocalizedStrings.getStringById(R.string.np__string_service_profile_edit_text_name_key));
		}
		// Attached after the stored name is set, so filling the field from the profile logs
		// nothing.
		usernameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence text, final int start, int before, final int count)
			{
				// Track if we have text
				if (usernameChanged && !TextUtils.isEmpty(text))
				{
					Analytics.logEvent("NPA_EDIT_USER_PROFILE_FILLED_USERNAME");
					usernameChanged = false;
				}
			}
			
			@Override
			public void beforeTextChanged(final CharSequence arg0, final int arg1, final int arg2, final int arg3)
			{
				// Ignore me.
			}
			
			@Override
			public void afterTextChanged(final Editable arg0)
			{
				// Ignore me.
			}
		});
		// We don't want change events unless the user actually did something here.
		usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus)
			{
				if (hasFocus)
				{
					Analytics.logEvent("NPA_EDIT_USER_PROFILE_FOCUS_ON_USERNAME");
					usernameChanged = true;
				}
			}
		});
		
		//----------------------------------
		// Motto edit.
		//----------------------------------
		this.mottoEdit = (NPEditText)contentView.findViewById(R.id.np__user_profile_edit_motto);
		mottoEdit.setText(null);
		// Set the mottoedit.
		String motto = this.profile.motto;
		if (TextUtils.isEmpty(motto))
		{
			mottoEdit.setHint(LocalizedStrings.getStringById(R.string.np__string_service_profile_edit_title_key));
		} else {
			mottoEdit.setText(motto);
		}
		mottoEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence text, final int start, int before, final int count)
			{
				// Track if we have text
				if (mottoChanged && !TextUtils.isEmpty(text))
				{
					Analytics.logEvent("NPA_EDIT_USER_PROFILE_FILLED_MOTTO");
					mottoChanged = false;
				}
			}
			
			@Override
			public void beforeTextChanged(final CharSequence arg0, final int arg1, final int arg2, final int arg3)
			{
				// Ignore me.
			}
			
			@Override
			public void afterTextChanged(final Editable arg0)
			{
				// Ignore me.
			}
		});
		TimeFormatter.enableFocusOnTouch(this.mottoEdit);
		// We don't want change events unless the user actually did something here.
		mottoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus)
			{
				if (hasFocus)
				{
					Analytics.logEvent("NPA_EDIT_USER_PROFILE_FOCUS_ON_MOTTO");
					mottoChanged = true;
				}
			}
		});
		
		//----------------------------------
		// Country edit.
		//----------------------------------
		this.countryEdit = (AutoCompleteTextView)contentView.findViewById(R.id.np__user_profile_edit_country);
		TimeFormatter.enableFocusOnTouch(this.countryEdit);
		// The country list is the values of the map returned by getCities(), in that map's
		// iteration order.
		List<LocalizedString> countryList = new ArrayList<LocalizedString>(StringService.getInstance().getCities().values());
		// CountryItemMapper supplies each row's label and flag.
		countryAdapter = new MappedArrayAdapter<LocalizedString>(getActivity(), R.layout.np__layout_user_profile_country_raw, countryList, new CountryItemMapper(this));
		countryEdit.setAdapter(countryAdapter);
		// We don't want change events unless the user actually did something here.
		countryEdit.setOnFocusChangeListener(new CountryFocusListener(this));
		
		// Handle selection on the auto complete.
		countryEdit.setOnItemClickListener(new CountryItemClickListener(this));
		
		// Invalidate the country on change 
		countryEdit.addTextChangedListener(new CountryTextWatcher(this));
		
		// Fill the country name.
		String countryCode = this.profile.countryCode;
		if (StringService.getInstance().getCities().containsKey(countryCode))
		{
			StringService stringService = StringService.getInstance();
			// Only a code in the country map is shown; none, or "??", leaves the field empty.
			LocalizedString selectedCountry = stringService.getCities().get(countryCode);
			countryEdit.setText(selectedCountry.getValue());
			// Stored in the field as well as shown, so hasChanges and saveProfile see the country
			// without a dropdown pick.
			this.selectedCountry = selectedCountry;
		}
		String countryHint = LocalizedStrings.getStringById(R.string.np__string_service_profile_edit_text_county_key);
		countryEdit.setHint(countryHint);
		
		//----------------------------------
		// City edit.
		//----------------------------------
		this.cityEdit = (AutoCompleteTextView)contentView.findViewById(R.id.np__user_profile_edit_city);
		TimeFormatter.enableFocusOnTouch(cityEdit);
		// Starts empty; CitySearchCallback fills it and the watchers clear it.
		cityAdapter = new MappedArrayAdapter<String>(getActivity(), R.layout.np__layout_user_profile_drop_down_raw, new ArrayList<String>(), null);
		cityEdit.setAdapter(cityAdapter);
		// Fill the city if possible.
		String city = this.profile.city;
		if (!TextUtils.isEmpty(city))
		{
			// Set before the city watcher is attached below, so it neither logs nor starts a
			// search.
			cityEdit.setText(city);
		}
		
		String cityHint = LocalizedStrings.getStringById(R.string.np__string_service_profile_edit_text_city_key);
		cityEdit.setHint(cityHint);
		// We don't want change events unless the user actually did something here.
		cityEdit.setOnFocusChangeListener(new CityFocusListener(this));
		// City auto complete.
		cityEdit.addTextChangedListener(new CityTextWatcher(this));
		
		//----------------------------------
		// Gender spinner.
		//----------------------------------
		setupGenderSpinner(contentView);
		
		//----------------------------------
		// Birthday edit.
		//----------------------------------
		// setup the date picker; the latest selectable year keeps the user at least 13 years old.
		Calendar						calendar						= Calendar.getInstance();
		// The cast drops the fraction of the double subtraction, giving the current year minus 13
		// as an int.
		int								maxYear							= (int) (calendar.get(Calendar.YEAR) - 13.0);
		// The picker opens at that capped year with today's month and day.
		DatePickerDialog				birthdayDialog					= DatePickerDialog.newInstance(
																				new BirthdayDateSetListener(this), maxYear, calendar.get(Calendar.MONTH),
																				calendar.get(Calendar.DAY_OF_MONTH), false);
		
		this.birthdayButton = (Button)contentView.findViewById(R.id.np__user_profile_edit_birthday);
		TimeFormatter.enableFocusOnTouch(birthdayButton);
		// Show the date picker in the click
		birthdayButton.setOnClickListener(new BirthdayClickListener(this, birthdayDialog, maxYear));
		// Set the birthday
		showBirthday(profile.birthday);
		
		//----------------------------------
		// Done button.
		//----------------------------------
		this.doneButton = (ImageButton)contentView.findViewById(R.id.np__user_profile_edit_done_button);
		doneButton.setOnClickListener(new DoneClickListener(this));
		
		//----------------------------------
		// Back button.
		//----------------------------------
		this.backButton = (ImageButton)contentView.findViewById(R.id.np__user_profile_edit_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v)
			{
				// Prompt when there are changes in the form.
				new CancelEditClickListener(EditUserProfileFragment.this).onClick(v);
			}
		});
		// The inflated layout is passed to the base class as the container, and the view it
		// returns becomes this fragment's view.
		return super.onCreateView(inflater, (ViewGroup)contentView, savedInstanceState);
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		Analytics.logEvent("NPA_EDIT_USER_PROFILE_DISPLAYED");
	}
	
	private void setupGenderSpinner(final View contentView)
	{
		Resources resources = getResources();
		// The array holds keys; each is localized in turn, so the adapter shows translated labels
		// in the array's order.
		String[] strings = resources.getStringArray(R.array.np__user_profile_edit_gender);
		// Localizing spinner options
		String[] resolvedStrings = new String[strings.length];
		for (int i = 0; i < strings.length; i++)
		{
			String translatedString = LocalizedStrings.getStringByKey(strings[i]);
			resolvedStrings[i] = translatedString;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.np__layout_user_profile_drop_down_raw, resolvedStrings);
		genderSpinner = (Spinner)contentView.findViewById(R.id.np__user_profile_edit_gender);
		genderSpinner.setAdapter(adapter);
		
		// Track touches on the spinner.
		genderSpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				suppressGenderChange = true;
				// Returning false leaves the touch to the spinner's normal handling.
				return false;
			}
		});
		// This can happen async
		genderSpinner.post(new GenderSpinnerRunnable(this));
		// Finally, we need to load the initial value.
		int								listIndex;
		// The stored code picks an index into the key array: MALE 0, FEMALE 1, UNSPECIFIED 2,
		// anything else 3, so the array needs at least four entries.
		UserSettings.Gender				gender			= UserSettings.Gender.fromCode(profile.gender);
		final String[]					resultArray 	= getActivity().getResources().getStringArray(R.array.np__user_profile_edit_gender);
		String							genderString;
		switch(gender)
		{
			case MALE:
				listIndex = 0;
				genderString = resultArray[listIndex];
				break;
			case FEMALE:
				listIndex = 1;
				genderString = resultArray[listIndex];
				break;
			case UNSPECIFIED:
				listIndex = 2;
				genderString = resultArray[listIndex];
				break;
			case UNKNOWN:
			default:
				listIndex = 3;
				genderString = resultArray[listIndex];
				break;
		}
		
		// The key is localized the same way as the adapter entries so getPosition can find it; for
		// FEMALE, key 1 is translated and found at position 1 unless an earlier label translates
		// to the same text.
		genderString = LocalizedStrings.getStringByKey(genderString);
		int spinnerPosition = adapter.getPosition(genderString);
		// Made before the posted GenderSpinnerRunnable attaches the selection listener, since
		// posted work runs only after this method returns.
		genderSpinner.setSelection(spinnerPosition);
	}
	
	/**
	 * Determine whether the user is under the minimum age requirement of 13 years.
	 */ 
	protected static boolean isUnderAge(final int year, final int monthOfYear, final int dayOfMonth)
	{
		// The difference is measured from the current moment, not from the start of today.
		Calendar birthday = Calendar.getInstance();
		GregorianCalendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		Date date = cal.getTime();
		long timeDiff = birthday.getTimeInMillis() - date.getTime();
		// Whole days divided by an average year of 365.25 days: 4748 days give about 12.999 and
		// count as under age, while 4749 days give about 13.002 and pass.
		double timeDiffInYears = TimeUnit.MILLISECONDS.toDays(timeDiff)/365.25;
		boolean tooYoung = timeDiffInYears < 13.0;
		return tooYoung;
	}
	
	/**
	 * Show the given birthday, or the birthday hint when there is none.
	 */
	void showBirthday(final Date birthdayDate)
	{
		// With no date only the hint is set; any text already on the button stays.
		if (null == birthdayDate)
		{
			String birthday = LocalizedStrings.getStringById(R.string.np__string_service_profile_edit_text_birthday_key);
			birthdayButton.setHint(birthday);
		} else {
			birthdayButton.setText(BirthdayUtils.formatBirthday(birthdayDate));
		}
	}
	
	/**
	 * Save the profile.
	 */
	void saveProfile(final UserSettings.UserDetails profile)
	{
		// Validate fields
		String name = usernameEdit.getText().toString();
		// The name is checked before anything is written, so an invalid name changes nothing in
		// the details and sends no update.
		if (!UserNameHelper.isValidName(name))
		{
			showMessage(R.string.np__string_service_signup_error_name_is_too_long_key);
		} else {
			// Keep the previous name when the field is empty.
			if (!TextUtils.isEmpty(name))
			{
				// An empty name leaves the stored name as it was.
				profile.name = name;
			}
			
			// Set the motto.
			String motto = mottoEdit.getText().toString();
			if (null != motto)
			{
				profile.motto = motto;
			}
			
			// Allow setting the country only if we have one set.
			if (null != selectedCountry)
			{
				// The selected entry's key is stored as the country code; without a selection "??"
				// is stored instead.
				profile.countryCode = selectedCountry.getKey();
			} else {
				// This is an Invalid Country code
				profile.countryCode = "??";
			}
			
			// The city is stored as typed, whether or not it came from a suggestion.
			profile.city = cityEdit.getText().toString();
			
			// Handle the gender spinner
			// The trick here is to know how to match the labels with the gender enum.
			String gender = ((TextView)genderSpinner.findViewById(R.id.np__user_profile_spinner_text)).getText().toString();
			// An empty spinner label leaves the stored gender as it was.
			if (!TextUtils.isEmpty(gender))
			{
				// Resolve the gender from the string.
				UserSettings.Gender genderEnum = NameEnumResolver.resolve(gender);					
				// Set the profile gender.
				int genderResult = genderEnum.getCode();
				profile.gender = genderResult;
			}
			
			// Handle birthday time.
			Date date = BirthdayUtils.parseBirthday(birthdayButton.getText().toString());
			// Parsed from the button's text, not its hint.
			profile.birthday = date;
			
			// Start the profile update flow.
			showProgress(R.string.np__string_service_profile_edit_updating_label_key);
			
			// Update the profile.
			UserManager userManager = UserManager.getInstance();
			// imageFile and selectedAvatar are passed as they stand; ProfileUpdateCallback hides
			// the progress shown above once the update ends.
			userManager.updateProfile(profile, imageFile, selectedAvatar, new ProfileUpdateCallback(this));
		}
	}
}
