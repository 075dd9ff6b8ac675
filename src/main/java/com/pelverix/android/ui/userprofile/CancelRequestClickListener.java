package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.open.ui.NPButton;

/**
 * Click listener responsible for handling a cancel request.
 *
 */
final class CancelRequestClickListener implements View.OnClickListener {

	final ProfileDialogContent content;
	
	final NPButton button;
	
	/**
	 * Creates a new cancel request listener
	 * @param content The content
	 * @param button The "cancel request" button
	 */
	CancelRequestClickListener(ProfileDialogContent content, NPButton button) {
		this.content = content;
		this.button = button;
	}
	
	@Override
	public void onClick(View v) {
		// No cancel listener is given. The outgoing request is only withdrawn from
		// CancelRequestConfirmListener.
		content.showDialog(0, R.string.np__string_service_opponent_profile_cancel_outgoing_add_buddy_request_alert_message_key, R.string.np__string_service_opponent_profile_cancel_outgoing_add_buddy_request_alert_action_key, R.string.np__string_service_general_button_cancel_key, new CancelRequestConfirmListener(this), null);
	}

}
