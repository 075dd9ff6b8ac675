package com.pelverix.android.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;

/**
 * Static class which contains useful functions for dialogs.
 * 
 */
public final class DialogUtils {

	/** Show a progress dialog. */
	public static FullscreenProgressDialog showProgress(Activity activity, int messageResId) {
		// Zero or negative IDs mean no message.
		final String message;

		if (messageResId > 0) {
			message = LocalizedStrings.getStringById(messageResId);
		} else {
			message = null;
		}

		return showProgress(activity, message);
	}

	/**
	 * Create and populate a progress dialog.
	 * 
	 * @param activity The activity inside which the dialog should be shown.
	 * @param message Progress indicator message.
	 * @return The generated dialog.
	 */
	@SuppressLint({"NewApi", "InlinedApi"})
	public static FullscreenProgressDialog showProgress(Activity activity, String message) {
		/* Create the dialog. */
		final FullscreenProgressDialog progressDialog = new FullscreenProgressDialog(activity);
		// A null message leaves the default dialog text unset.
		if (message != null) {
			progressDialog.setMessage(message);
		}

		/* Indeterminate progress which cannot be cancelled. */
		progressDialog.setCancelable(false);

		/* Show the dialog. */
		progressDialog.show();

		return progressDialog;
	}

	/**
	 * Hide status bar in fullscreen.
	 * 
	 * @param dialog The dialog.
	 */
	public static void setFullscreen(Dialog dialog) {
		// A null dialog, for example before onCreateDialog, is ignored.
		if (dialog != null) {
			setFullscreen(dialog.getWindow());
		}
	}

	/**
	 * Show a standard dialog with buttons.
	 * 
	 * @param context Context to show dialog in.
	 * @param titleResId Resource ID for the title.
	 * @param messageResId Resource ID for the message.
	 * @param positiveResId Resource ID for the positive button.
	 * @param negativeResId Resource ID for the negative button.
	 * @param onPositive Listener for the positive button.
	 * @param onNegative Listener for the negative button.
	 */
	public static void showDialog(Context context,
	                              int titleResId,
	                              int messageResId,
	                              int positiveResId,
	                              int negativeResId,
	                              OnClickListener onPositive,
	                              OnClickListener onNegative) {
		// A null context, such as from a detached fragment, shows nothing.
		if (context == null) {
			return;
		}

		/* Load title and message if set. */
		final String title;
		final String message;

		// Zero or negative IDs leave the title or message null.
		if (titleResId > 0) {
			title = LocalizedStrings.getStringById(titleResId);
		} else {
			title = null;
		}

		if (messageResId > 0) {
			message = LocalizedStrings.getStringById(messageResId);
		} else {
			message = null;
		}

		/* Show the actual dialog. */
		showDialogWithButtons(context,
			title,
			message,
			positiveResId,
			negativeResId,
			onPositive,
			onNegative);
	}

	/**
	 * Shows a standard dialog with buttons.
	 * 
	 * @param context Context to show dialog in.
	 * @param title Dialog title.
	 * @param message Dialog message.
	 * @param positiveResId Resource ID for the positive button.
	 * @param negativeResId Resource ID for the negative button.
	 * @param onPositive Listener for the positive button.
	 * @param onNegative Listener for the negative button.
	 */
	public static void showDialogWithButtons(Context context,
	                                         String title,
	                                         String message,
	                                         int positiveResId,
	                                         int negativeResId,
	                                         OnClickListener onPositive,
	                                         OnClickListener onNegative) {
		// A null context shows nothing.
		if (context == null) {
			return;
		}

		/* Create custom dialog. */
		final CustomAlertDialog dialog = new CustomAlertDialog(context);

		/* Set texts. */
		dialog.setTitle(title);
		dialog.setMessage(message);

		/* Set values. */
		int positiveStringId = positiveResId;
		int negativeStringId = negativeResId;
		OnClickListener positiveClick = onPositive;
		OnClickListener negativeClick = onNegative;

		/* Create OK button if needed. */
		if ((positiveStringId == 0) && (negativeStringId == 0)) {
			// With no buttons given, a single OK button is added, so the dialog can always be
			// closed.
			positiveStringId = R.string.np__string_service_general_button_ok_key;
		} else if ((positiveStringId == 0) && (negativeStringId != 0)) {
			// A lone negative button is moved to the positive slot with its listener, so one
			// button always occupies the positive position.
			positiveStringId = negativeStringId;
			positiveClick = negativeClick;

			negativeStringId = 0;
		}

		final String positiveString = LocalizedStrings.getStringById(positiveStringId);

		/* Set click listeners. */
		dialog.setPositiveButton(positiveString, new PositiveClickListener(dialog, positiveClick));
		// Only positive IDs add a second button.
		if (negativeStringId > 0) {
			dialog.setNegativeButton(LocalizedStrings.getStringById(negativeStringId), new NegativeClickListener(dialog, negativeClick));
		}

		dialog.show();
	}

	/* Actual fullscreen hide implementation. */
	public static void setFullscreen(Window window) {
		/* Disable top status bar. */
		if (window != null) {
			// Hides the status bar on all API levels; the navigation bar is handled below.
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		/* Hide the system UI and keep it hidden. */
		if (window != null) {
			final View decor = window.getDecorView();

			DialogUtils.hideSystemUi(decor);
			// Immersive state can be lost when system bars are revealed, so it is reapplied on
			// every visibility change.
			decor.setOnSystemUiVisibilityChangeListener(new SystemUiListener(decor));
		}
	}

	@SuppressLint({"NewApi", "InlinedApi"})
	static void hideSystemUi(View decor) {
		// Immersive sticky mode exists only from API 19; older devices keep only the fullscreen
		// flag.
		if (decor != null && Build.VERSION.SDK_INT >= 19) {
			/* Hide navigation bar for KitKat and above. */
			decor.setSystemUiVisibility(0
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

}
