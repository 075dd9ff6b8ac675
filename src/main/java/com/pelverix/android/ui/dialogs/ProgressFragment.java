package com.pelverix.android.ui.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.R;
import com.pelverix.android.common.util.LocalizedStrings;

/**
 * Plain fragment with the same progress and message helpers as the dialog base class.
 */
public class ProgressFragment extends Fragment {

	/** Show progress indicator. */
	private ProgressDialog progressDialog = null;

	/** Is the fragment attached to an activity. */
	private boolean attached = false;

	/**
	 * Show progress dialog.
	 * 
	 * @param messageResId Message resource ID.
	 */
	public final void showProgress(int messageResId) {
		// Ignored while detached, since the progress dialog needs a live activity.
		if (!attached || getActivity() == null) {
			return;
		}

		/* Load message if needed. */
		final String msg;
		// Zero or negative IDs mean the spinner is shown without text.
		if (messageResId > 0) {
			msg = LocalizedStrings.getStringById(messageResId);
		} else {
			msg = null;
		}

		/* Check if attached. */
		if (!attached || getActivity() == null) {
			// Checked again after the lookup so no dialog is created for an activity that has gone
			// away.
			return;
		}

		/* Create dialog if needed. */
		if (progressDialog != null) {
			progressDialog.setMessage(msg);
		} else {
			// A new dialog is already shown by DialogUtils; the isShowing check below only matters
			// for a reused one.
			progressDialog = DialogUtils.showProgress(getActivity(), msg);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Show a message dialog with one button.
	 * 
	 * @param messageResId Message resource ID.
	 */
	public final void showMessage(int messageResId) {
		final int okKey = R.string.np__string_service_general_button_ok_key;

		// A title ID of 0 means no title, a negative ID of 0 means one button, and null means a
		// click only dismisses.
		DialogUtils.showDialog(getActivity(), 0, messageResId, okKey, 0, null, null);
	}

	public final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so the next showProgress creates a new dialog.
			progressDialog = null;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		/* We are now attached. */
		attached = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is returned as the view; subclasses may pass in an inflated layout.
		return container;
	}

	/** {@inheritDoc} */
	@Override
	public void onDetach() {
		super.onDetach();

		/* We are no longer attached. */
		attached = false;
	}

	/** {@inheritDoc} */
	@Override
	public void onStop() {
		super.onStop();

		// Progress never survives a stop.
		hideProgress();
	}

}
