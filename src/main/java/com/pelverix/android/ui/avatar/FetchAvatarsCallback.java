/*
 * Completes the avatar list request that SelectAvatarDialog starts. On failure it hides the
 * progress and shows a failure message. On success it replaces the adapter's items with the parsed
 * avatars, hides the progress and clears the dialog's loading flag.
 */
package com.pelverix.android.ui.avatar;

import com.pelverix.android.R;
import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.api.ResponseException;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.ui.credentials.ImageSource;

final class FetchAvatarsCallback extends ApiCallback {
	final SelectAvatarDialog dialog;
	
	FetchAvatarsCallback(SelectAvatarDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * The loading flag is left set here, so a later onStart does not start another fetch.
	 */
	@Override
	public final void onFailure(Throwable e, String message, Integer httpStatusCode) {
		NPLog.e("fetch avatars failed with error: " + e);
		
		// Hide the progress
		this.dialog.hideProgress();
		
		// Display error message
		this.dialog.showMessage(R.string.np__string_service_avatar_picker_status_failed_fetching_label_key);
	}
	
	@Override
	public final void onSuccess(Response response) {
		
		AvatarListResponse listResponse = null; 
		
		try {
			// A parse failure is logged and treated as no result, so the adapter keeps its old
			// items.
			listResponse = response.getAs(AvatarListResponse.class);
		} catch (ResponseException e) {
			NPLog.e("fetch avatars failed to parse response with error: " + e);
			listResponse = null;
		}
		
		if (listResponse != null && listResponse.getAvatars() != null) {
			// Clearing first means a repeated fetch replaces the items instead of appending to
			// them.
			this.dialog.adapter.clear();
			// Each entry becomes an ImageSource of id and URL.
			for (AvatarItem item : listResponse.getAvatars()) {
				this.dialog.adapter.add(new ImageSource(item.getId(), item.getImageUrl()));
			}
			
			// The grid is refreshed once, after all items are added.
			this.dialog.adapter.notifyDataSetChanged();
		}
		
		this.dialog.hideProgress();
		this.dialog.loading = false;
	}
}
