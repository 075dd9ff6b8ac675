/*
 * Dialog fragment that shows saved screenshots in a paged gallery, along with a text field and
 * publish and close buttons. The path list comes from the constructor or, after the fragment is
 * recreated, from the saved instance state. The pager's adapter, the publish flow and the page
 * index all rely on that same list. PublishClickListener, LoginResultCallback and
 * CloseClickListener reach back into the package-visible postText, screenshotPaths and
 * galleryPager fields.
 */
package com.pelverix.android.ui.sharemoments;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.NPGalleryViewPager;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.open.ui.NPEditText;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog allowing player to share moments from a game. 
 */
public final class ShareMomentsDialog extends BaseDialogFragment {
	
	/**
	 * Bundle key under which the path list survives fragment recreation.
	 */
	private static final String SCREENSHOT_PATHS_KEY = "screenshotPaths";
	
	/**
	 * Package-visible so the publish listeners can pick the file for the current page; list
	 * positions match pager positions.
	 */
	List<String> screenshotPaths;
	private TextView descriptionView;
	/**
	 * Read by the publish flow, where its hint also serves as the default post text.
	 */
	NPEditText postText;
	private NPButton publishButton;
	private ImageButton closeButton;
	
	/**
     * Constructor.
     *
     * @param screenshotPaths paths of the screenshots to show
     */
	public ShareMomentsDialog(List<String> screenshotPaths) {
		super();
		this.screenshotPaths = screenshotPaths;
	}
	
	/**
	 * No-argument form leaves the path list null until onCreate restores it from the saved
	 * instance state.
	 */
	public ShareMomentsDialog() {
		this(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The constructor's list takes priority; the bundle only fills the list in when the
		// fragment was recreated through the no-argument constructor.
		if (this.screenshotPaths == null && savedInstanceState != null) {
			this.screenshotPaths = savedInstanceState.getStringArrayList(SCREENSHOT_PATHS_KEY);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.screenshotPaths != null) {
			// Copied into an ArrayList because the Bundle method only accepts ArrayList, not any
			// List.
			outState.putStringArrayList(SCREENSHOT_PATHS_KEY, new ArrayList<String>(this.screenshotPaths));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.np__dialog_share_moments, container, false);
		final com.touchgallery.a.ab adapter = new com.touchgallery.a.ab(getActivity(), this.screenshotPaths);
		this.galleryPager = (NPGalleryViewPager) layout.findViewById(R.id.np__share_moments_gallery);
	
		// Check whether or not we are in portrait mode based on the screenshot format (in case we have one)
		boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		
		// The path list must be non-null here. An empty list keeps the orientation taken from the
		// configuration.
		if (!this.screenshotPaths.isEmpty()) {
		    final File file = new File(this.screenshotPaths.get(0));
            if (file.exists()) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the width and height without loading pixels; for
                // example, a 720x1280 file gives portrait true.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                
                portrait = options.outHeight > options.outWidth; 
            }
		}
		
		// Landscape screenshots get a margin between the pages
        if (!portrait) {
        	galleryPager.setPageMargin((int) getResources().getDimension(R.dimen.np__share_moment_screenshot_margin)); 
        }
        final int padding = (int) getResources().getDimension(R.dimen.np__share_moment_screenshot_gallery_padding);
        // Turning off clip-to-padding while adding side padding lets neighbouring pages show at
        // the edges of the pager.
        galleryPager.setClipToPadding(false);
        galleryPager.setPadding(padding, 0, padding, 0);
       
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        galleryPager.setLayoutParams(params);
                
        // Keeps three pages on each side of the current one alive, so short swipes don't rebuild
        // their views.
        galleryPager.setOffscreenPageLimit(3);
        galleryPager.setAdapter(adapter);
        
        this.galleryPager.setOnPageChangeListener(new ShareMomentsPageListener(this));
            
        this.closeButton = (ImageButton) layout.findViewById(R.id.np__share_moments_close_button);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
		
		this.descriptionView = (TextView)layout.findViewById(R.id.np__share_moments_description);
		this.descriptionView.setText(LocalizedStrings.getStringById(R.string.np__string_service_share_moments_description_key));
		
		this.postText = (NPEditText)layout.findViewById(R.id.np__share_moments_post_text);
		this.postText.setHint(LocalizedStrings.getStringById(R.string.np__string_service_share_moments_post_placeholder_key));
		
		this.publishButton = (NPButton)layout.findViewById(R.id.np__share_moments_publish_button);
		this.publishButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_share_moments_button_key));
		this.publishButton.setOnClickListener(new PublishClickListener(this));
		
		// The inflated layout is passed to the base class's onCreateView as its container, and the
		// base class returns the final view.
		return super.onCreateView(inflater, (ViewGroup) layout, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.logEvent("NPA_SHARE_MOMENTS_DISPLAYED");
	}
	
	@Override
    protected String getScreenName() {
        return "ShareMoments";
    }
	
	/**
	 * Assigned in onCreateView and read by the publish flow to find the current page index.
	 */
	NPGalleryViewPager galleryPager;
}
