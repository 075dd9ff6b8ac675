/*
 * Callable run on the UI thread that opens a square crop of the image through the chooser's
 * fragment manager. It passes itself to CropListener so the crop result can still reach the
 * chooser and the source.
 */
package com.pelverix.android.ui.avatar;

import android.net.Uri;

import com.pelverix.android.open.ui.crop.NPCrop;

import java.util.concurrent.Callable;

final class CropImageTask implements Callable<Object> {

	final AvatarChooser chooser;
	final Uri uri;
	final AvatarChooser.Source source;
	
	CropImageTask(AvatarChooser chooser, Uri uri, AvatarChooser.Source source) {
		this.chooser = chooser;
		this.uri = uri;
		this.source = source;
	}

	@Override
	public final Object call() {
		new NPCrop(this.chooser.fragmentManager, this.uri).asSquare().start(new CropListener(this));
		return null;
	}
}
