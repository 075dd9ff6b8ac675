/*
 * Bridges the avatar dialog back to AvatarChooser. A non-null selection is posted to the chooser's
 * callback on the UI thread, while a cancel or a null selection is reported as a cancel.
 */
package com.pelverix.android.ui.avatar;

import bolts.Task;
import com.pelverix.android.ui.credentials.ImageSource;

final class AvatarSelectListener implements SelectAvatarDialog.Callback {
	final AvatarChooser chooser;
	
	AvatarSelectListener(AvatarChooser chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public final void onCancel() {
		this.chooser.notifyCancel(true);
	}
	
	@Override
	public final void onSelected(ImageSource avatarItem) {
		
		if (avatarItem != null) {
			// Without a chooser callback, the selection is dropped.
			if (this.chooser.callback != null) {
				Task.call(new NotifySelectedTask(this.chooser, avatarItem), Task.UI_THREAD_EXECUTOR);
			}
		}
		else {
			this.chooser.notifyCancel(true);
		}
	}
}
