package com.pelverix.android.ui.stream;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.open.ui.NPEditText;
import com.pelverix.android.open.ui.NPImageView;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;
import com.pelverix.android.ui.sharemoments.ShareMomentsManager;

import java.io.File;

/**
 * The dialog for posting on the game's stream.
 */
public final class GameStreamPostDialog extends BaseDialogFragment implements View.OnFocusChangeListener {
	
	private ImageButton backButton;
	/**
	 * Package-visible so PostTextWatcher can toggle it; stays hidden while the text box is empty.
	 */
	ImageButton doneButton;
	private NPCircularImageView profileImage;
	/**
	 * Package-visible because PostDoneListener and PostLoginResultListener read the post text from
	 * it.
	 */
	NPEditText textInput;
	/**
	 * Dummy text view that will get the focus when the dialog is first displayed.
	 */
	NPEditText dummyText;
	/**
	 * Package-visible so MomentPickedListener can swap the upload button and the selected-image
	 * preview.
	 */
	ImageButton uploadImageButton;
	View selectedImageLayout;
	NPImageView selectedImage;
	ImageButton selectedImageCancelButton;
	
	/**
	 * Rebuilt from imageUri just before each upload; null when the post carries no image.
	 */
	File imageFile;
	/**
	 * Path of the picked moment; null means the post has no image. Cleared by resetSelectedImage.
	 */
	Uri imageUri = null;
	/**
	 * True only when the moments manager exists and holds at least one moment; only then is the
	 * upload button wired.
	 */
	private boolean hasMoments = false;
	
	/**
	 * Resets the image views so that they show the default add image icon.
	 */
	final void resetSelectedImage() {
		this.uploadImageButton.setVisibility(View.VISIBLE);
		this.selectedImageLayout.setVisibility(View.INVISIBLE);
		// Clearing the URI matters: without it, a cancelled selection would still be uploaded with
		// the next post.
		this.imageUri = null;
	}
	
	@Override
	protected final String getScreenName() {
		return "GamestreamPost";
	}
	
	@Override
	public final void closeDialog() {
		// Hide the soft keyboard on dialog close.
	    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    // The keyboard is hidden before super.closeDialog, while textInput still has a window
	    // token.
	    imm.hideSoftInputFromWindow(this.textInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    
		super.closeDialog();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
								   final ViewGroup container,
								   final Bundle savedInstanceState) {
		// Inflate the layout.
		final View dialogRoot = inflater.inflate(R.layout.np__dialog_game_stream_post, container, false);
		
		this.profileImage = (NPCircularImageView) dialogRoot.findViewById(R.id.np__game_stream_dialog_user_profile_image);
		this.textInput = (NPEditText) dialogRoot.findViewById(R.id.np__game_stream_post_dialog_text);
		this.dummyText = (NPEditText) dialogRoot.findViewById(R.id.np__game_stream_post_dialog_dummy_text);
		this.dummyText.setOnFocusChangeListener(this);
		this.backButton = (ImageButton) dialogRoot.findViewById(R.id.np__game_stream_post_dialog_back_button);
		this.doneButton = (ImageButton) dialogRoot.findViewById(R.id.np__game_stream_post_dialog_done_button);
		// Starts hidden; PostTextWatcher shows it once the text box holds any text.
		this.doneButton.setVisibility(View.GONE);
		
		this.uploadImageButton = (ImageButton) dialogRoot.findViewById(R.id.np__game_stream_post_dialog_upload_image_button);
		this.selectedImageLayout = dialogRoot.findViewById(R.id.np__game_stream_post_dialog_selected_image_layout);
		this.selectedImage = (NPImageView) dialogRoot.findViewById(R.id.np__game_stream_post_dialog_selected_image);
		this.selectedImageCancelButton = (ImageButton) dialogRoot.findViewById(R.id.np__game_stream_post_dialog_selected_image_cancel_button);
		
		// If the user is logged in, try to get his profile image.
		if (Backend.getInstance().getFacade().isLoggedIn()) {
	    	// When a logged-in user has no image URL, the profile view keeps the layout's image;
	    	// the default drawable is set only when logged out.
	    	final String currentUserPictureUrl = UserManager.getInstance().getUserProfile().userDetails.imageUrl;
		    if (currentUserPictureUrl != null) {
			    // Load the image from url.
		    	ImageLoader.getInstance().load(currentUserPictureUrl,
		    			                       this.profileImage,
		    			                       ImageLoader.ScaleMode.FIT_CENTER);
		    }
		} else {
			// Set the default image.
			this.profileImage.setImageDrawable(getResources().getDrawable(R.drawable.np__ic_default_player_profile));
		}
		
		// Set the hint on the text edit.
		this.textInput.setHint(LocalizedStrings.getStringById(R.string.np__string_service_post_description_key));
		// A click listener, not a focus listener: it only logs taps on the text box.
		this.textInput.setOnClickListener(new PostTextFocusListener(this));
		this.textInput.addTextChangedListener(new PostTextWatcher(this));
		this.backButton.setOnClickListener(new PostCancelListener(this));
		this.doneButton.setOnClickListener(new PostDoneListener(this));
		
		// Check for moments to share.
		final ShareMomentsManager shareMomentsManager = ShareMomentsManager.getInstance();
		// With no manager or zero moments, the upload button gets no click listener.
		this.hasMoments = shareMomentsManager != null && shareMomentsManager.getCount() > 0;
		if (this.hasMoments) {
			// Shows the upload button and hides the selected-image layout before any moment is
			// picked.
			resetSelectedImage();
			this.uploadImageButton.setOnClickListener(new SelectMomentClickListener(this, shareMomentsManager));
		}
		
		return super.onCreateView(inflater, (ViewGroup) dialogRoot, savedInstanceState);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		// hasFocus is not checked, so both gaining and losing focus on the dummy field move focus
		// and the keyboard to textInput.
		if (v == this.dummyText) {
			// Set the focus on the text view.
			focusAndShowKeyboard(this.textInput);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.DialogFragment#onResume()
	 */
	@Override
	public final void onResume() {
		// The dummy field takes focus here, and onFocusChange then passes focus on to the real
		// text input.
		super.onResume();
		
		// Focus on the dummy input and show the keyboard.
		focusAndShowKeyboard(this.dummyText);
		
		// Notify that the dialog was displayed.
		Analytics.logEvent("NPA_POST_DISPLAYED");
	}
}
