/*
 * Full-screen dialog that shows a grid of avatars fetched from the API and reports the user's
 * choice or a cancel through its Callback. onCreateView starts the grid with an empty adapter.
 * onStart requests the list when the adapter is empty and no fetch is running, and
 * FetchAvatarsCallback fills it in. The done and back listeners read the adapter selection and the
 * callback through package fields.
 */
package com.pelverix.android.ui.avatar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.api.ApiClient;
import com.pelverix.android.ui.credentials.ImageSource;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;
import com.pelverix.android.ui.elements.AvatarPickerAdapter;

import java.util.ArrayList;

public final class SelectAvatarDialog extends BaseDialogFragment {
	public final static String SCREEN_NAME = "SelectAvatar";
	
	public interface Callback {
		public void onSelected(ImageSource avatarItem);
		public void onCancel();
	}
	
	/**
	 * Package-visible so the listener classes can read the adapter and callback, and
	 * FetchAvatarsCallback can fill the adapter and reset loading.
	 */
	AvatarPickerAdapter adapter;
	Callback callback;
	private GridView gridView;
	private ImageButton doneButton;
	private ImageButton backButton;
	/**
	 * Set when a fetch starts and cleared only on a successful response, so an onStart during a
	 * running fetch sends no second request.
	 */
	boolean loading = false;
	
	@Override
	protected final String getScreenName() {
		return SCREEN_NAME;
	}
	
	public final void setCallback(Callback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		// A cancel through the dialog itself, such as the back key, is reported the same way as
		// the back button.
		if (this.callback != null) {
			this.callback.onCancel();
		}
		
		super.onCancel(dialog);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.np__dialog_select_avatar, container, false);
		
		// Initialize the grid
		this.gridView = (GridView) root.findViewById(R.id.np__credentials_select_avatar_gridView);
	    this.adapter = new AvatarPickerAdapter(getActivity(), R.layout.np__layout_signup_select_avatar_grid_row, new ArrayList<ImageSource>());
		this.gridView.setAdapter(this.adapter);
		
		/*
		 * The complete button click handler.
		 */
		this.doneButton = (ImageButton) root.findViewById(R.id.np__credentials_select_avatar_profile_done_button);
		this.doneButton.setOnClickListener(new DoneClickListener(this));

		/*
		 * The back button click handler.
		 */
		this.backButton = (ImageButton) root.findViewById(R.id.np__credentials_select_avatar_profile_back_button);
		this.backButton.setOnClickListener(new BackClickListener(this));
		
		// The inflated root is handed to BaseDialogFragment as the container, and whatever view it
		// returns becomes this dialog's view.
		return super.onCreateView(inflater, (ViewGroup) root, savedInstanceState);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		Analytics.logEvent("NPA_AVATAR_SELECTOR_DISPLAYED");
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		
		// Load the avatars
		if (!this.loading) {
			// Only an empty adapter triggers a fetch, so starting again with the same view keeps
			// the avatars already loaded.
			if (this.adapter.getCount() == 0) {
				// In case the data is missing, trigger a fetch request.
				showProgress(R.string.np__string_service_status_loading_label_key);
				
				this.loading  = true;
				ApiClient.getInstance().listAvatars(new FetchAvatarsCallback(this));
			}
		}
	}
}
