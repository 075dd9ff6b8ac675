/*
 * Shows one GamePost full-screen, with a title built from the post's display name, the post layout
 * and the game layout. Both layouts get the same PostDetailsAdSlot, and the back button closes the
 * dialog. On a fresh start setStory must be called before onCreateView, which reads the story
 * directly. onSaveInstanceState stores the post under "POST_KEY_NAME", and onCreateView reads it
 * back from that key after recreation. onResume and onPause log the displayed and cancelled
 * analytics events.
 */
package com.pelverix.android.ui.stream;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.feed.GamePost;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;

/**
 * A full-page dialog, showing the complete story.
 */
public final class FullPageStoryDialog extends BaseDialogFragment {

	/**
	 * Comes from setStory, or from the saved bundle on recreation; it is read in onCreateView and
	 * written back in onSaveInstanceState.
	 */
	private GamePost story;
	private ImageButton backButton;
	private TextView titleView;
	private View postLayout;
	private View gameLayout;

	/**
	 * Set the story to show in the dialog.
	 * @param story The post to show.
	 */
	public final void setStory(final GamePost story) {
		this.story = story;
	}
	
	@Override
	protected final String getScreenName() {
		return "FullPageStory";
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
								   final ViewGroup container,
								   final Bundle savedInstanceState) {
		// If we were restored, restore the story object first.
		if (savedInstanceState != null && savedInstanceState.containsKey("POST_KEY_NAME")) {
			// A restored post replaces any story passed to setStory, so a recreated dialog shows
			// the post it had before.
			story = (GamePost)savedInstanceState.getSerializable("POST_KEY_NAME");
		}
		
		// Inflate the layout.
		View dialogRoot = inflater.inflate(R.layout.np__dialog_full_page_story, container, false);
		
		this.backButton = (ImageButton) dialogRoot.findViewById(R.id.np__dialog_action_bar_back_button);
		// The listener only calls closeDialog on this dialog.
		this.backButton.setOnClickListener(new FullPageStoryBackListener(this));
		
		this.titleView = (TextView) dialogRoot.findViewById(R.id.np__dialog_action_bar_title);
		final String localizedTitle = LocalizedStrings.getStringById(R.string.np__string_service_full_story_screen_title_label_key);
		// The user-name placeholder in the localized title is replaced with the post's display
		// name.
		final String title = LocalizedStrings.replacePlaceholder(localizedTitle, LocalizedStrings.PlaceholderKey.USER_NAME, this.story.getDisplayName());
		this.titleView.setText(title);
		
		// Create the ad slot.
		final PostDetailsAdSlot slot = new PostDetailsAdSlot(this, getActivity());
		
		this.postLayout = dialogRoot.findViewById(R.id.np__full_page_story_post_layout);
		// bindPostLayout binds into the given view and returns that same view, so the field keeps
		// the inflated view.
		this.postLayout = PostLayoutBinder.bindPostLayout(this.postLayout, this.story, true, slot);
		
		this.gameLayout = dialogRoot.findViewById(R.id.np__full_page_story_game_layout);
		final GameListItemHolder gameHolder = new GameListItemHolder(this.gameLayout);
		// The game row uses the same ad slot instance as the post layout.
		gameHolder.bind(this.story, slot, getResources());
		
		// The inflated root is passed to the base class as the container, and its returned view
		// becomes the dialog's view.
		return super.onCreateView(inflater, (ViewGroup) dialogRoot, savedInstanceState);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onPause()
	 */
	@Override
	public final void onPause() {
		super.onPause();
		
		// Notify that the dialog was canceled.
		Analytics.logEvent("NPA_FULL_PAGE_STORY_CANCELLED");
	}

	/* (non-Javadoc)
	 * @see android.app.DialogFragment#onResume()
	 */
	@Override
	public final void onResume() {
		super.onResume();
		
		// Notify that the dialog was displayed.
		Analytics.logEvent("NPA_FULL_PAGE_STORY_DISPLAYED");
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreateView checks, so the story survives recreation.
		outState.putSerializable("POST_KEY_NAME", this.story);
	}
}
