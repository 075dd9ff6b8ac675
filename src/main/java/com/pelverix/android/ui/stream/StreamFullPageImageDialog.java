package com.pelverix.android.ui.stream;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.open.ui.NPImageView;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;

/**
 * A full page image dialog - shows the full image from the game stream/story.
 */
public final class StreamFullPageImageDialog extends BaseDialogFragment {

	/**
	 * Read only in onCreateView, so setting it later has no effect until the view is created
	 * again.
	 */
	private String imageUrl;
	private NPImageView fullImageView;
	private ImageView backButton;
	
	@Override
	protected final String getScreenName() {
		return "StreamFullPageImage";
	}
	
	/**
	 * Set the image url to load.
	 * @param imageUrl The url to load.
	 */
	public final void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
								   final ViewGroup container,
	                               final Bundle savedInstanceState) {
		// Inflate the layout.
		final View dialogRoot = inflater.inflate(R.layout.np__dialog_full_size_image, container, false);
		
		this.fullImageView = (NPImageView) dialogRoot.findViewById(R.id.np__full_size_image);
		// With no URL set, nothing is loaded and the image view keeps what the layout gives it.
		if (this.imageUrl != null) {
			// Load the image from url.
			ImageLoader.getInstance().load(this.imageUrl,
    			   this.fullImageView,
    			   ImageLoader.ScaleMode.CENTER_CROP);
		}
		
		this.backButton = (ImageView) dialogRoot.findViewById(R.id.np__full_size_image_back_button);
		this.backButton.setOnClickListener(new StreamFullImageBackListener(this));
		
		// The inflated root is passed as the container, so the base class builds the returned view
		// around it.
		return super.onCreateView(inflater, (ViewGroup) dialogRoot, savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.app.DialogFragment#onResume()
	 */
	@Override
	public final void onResume() {
		super.onResume();
		
		// Log the dialog being displayed.
		Analytics.logEvent("NPA_STREAM_INFO_DIALOG_DISPLAYED");
	}
	
	/**
	 * Overridden as empty so the base class applies no background to this dialog.
	 */
	@Override
	protected final void applyBackground(View dialogRoot) {
		// No need for a background on this dialog.
	}
}
