package com.pelverix.android.ui.share.target;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.pelverix.android.ui.share.ShareContent;
import com.pelverix.android.ui.share.ShareManager.ShareTargetId;

/**
 * Represents a single share target.
 *
 */
public abstract class ShareTarget {

	/**
	 * Share the content.
	 *  
	 * @param activity The activity we're sharing from.
	 * @param shareContent The share content.
	 */
	public void share(Activity activity, ShareContent shareContent) {
		// Plain text send intent; with a null package name any app handling text can be offered.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Restricts the chooser to the target's own app when getPackageName is not null.
		intent.setPackage(getPackageName());
		intent.putExtra(Intent.EXTRA_TEXT, shareContent.getText());
		startChooser(activity, intent);
	}
	
	/**
	 * Called to know if this share target is available for sharing.
	 * 
	 * @return whether this share target is available.
	 */
	public boolean isAvailable(Context context) {
		boolean isAppInstalled = false;
		try {
		    // Subclasses returning null from getPackageName must override this method, since the
		    // lookup needs a name.
		    if (context.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA) != null) {
		            isAppInstalled = true;
		    }
		}
		catch (PackageManager.NameNotFoundException e) {
		    isAppInstalled = false;
		}
		return isAppInstalled;
	}

	/**
	 * Start a dialog for the user to select which share app to use.
	 * 
	 * @param intent The intent.
	 */
	protected static void startChooser(Activity activity, Intent intent) {
		Intent chooser = Intent.createChooser(intent, "Share with");
		// The new task flag lets the chosen app open in its own task rather than in the calling
		// activity's task.
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(chooser);
	}

	/**
	 * Get the icon to be used for this share target.
	 * 
	 * @param resources The resources to use to get the icon.
	 * @return the icon to be used for this share target.
	 */
	public abstract Drawable getIcon(Resources resources);

	/**
	 * Get the label to be used for this share target.
	 * 
	 * @return the label.
	 */
	public abstract String getLabel();
	
	/**
	 * Get the color to be used for this share target.
	 * 
	 * @param resources The resources to use to access the color.
	 * @return The color of this share target.
	 */
	public abstract int getColor(Resources resources);

    /**
    * Get the id of the target.
    * 
    * @return The target id.
    */
	public abstract ShareTargetId getTargetId(); 
	
	/**
	 * Package name of the app shared to, or null if there is none.
	 */
	protected abstract String getPackageName();
	
}
