package com.pelverix.android.ui.avatar;

import com.a.ae;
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
		
		// A null selection is treated as a cancel rather than a choice.
		if (avatarItem != null) {
			if (this.chooser.callback != null) {
				ae.a(new NotifySelectedTask(this.chooser, avatarItem), ae.b);
			}
		}
		else {
			this.chooser.notifyCancel(true);
		}
	}
}
