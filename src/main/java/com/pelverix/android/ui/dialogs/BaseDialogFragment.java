package com.pelverix.android.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.NPAssert;

/** Dialog fragment which can host nested dialogs. */
@SuppressLint("InlinedApi")
public abstract class BaseDialogFragment extends DialogFragment implements DialogHost {

    /**
     * Interface definition for a callback to be invoked when the layout size changes.
     */
    public interface OnLayoutSizeListener {

        /**
         * Callback method to be invoked when the layout size changes.
         * 
         * @param width Current width of the layout.
         * @param height Current height of the layout.
         */
        void onLayoutSize(int width, int height);
    }

    /**
     * Name reported to analytics each time the dialog goes fullscreen, so it should stay stable
     * for a screen.
     */
    protected abstract String getScreenName();

    /** Show progress indicator. */
    private FullscreenProgressDialog progressDialog = null;

    /** Is the fragment attached to an activity. */
    private boolean attached = false;

    /** Listener to be called when a nested dialog is dismissed. */
    private DismissListener dismissListener;

    /**
     * Show progress dialog.
     * 
     * @param messageResId Message resource ID.
     */
    public final void showProgress(int messageResId) {
        // A detached fragment has no activity to host the progress dialog, so the call is silently
        // ignored.
        if (!attached || getActivity() == null) {
            return;
        }

        /* Load message if needed. */
        final String msg;
        // Zero or negative resource IDs mean "no message"; the dialog then shows only the spinner.
        if (messageResId > 0) {
            msg = LocalizedStrings.getStringById(messageResId);
        } else {
            msg = null;
        }

        /* Check if attached. */
        if (!attached || getActivity() == null) {
            // Checked again after the string lookup, so the dialog is never created for an
            // activity that has gone away in between.
            return;
        }

        /* Create dialog if needed. */
        if (progressDialog != null) {
            // An existing progress dialog is reused, so repeated calls update the text rather than
            // stacking dialogs.
            progressDialog.setMessage(msg);
        } else {
            progressDialog = DialogUtils.showProgress(getActivity(), msg);
        }

        // The dialog may have been dismissed from outside while still referenced here, so it is
        // shown again.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Show a standard dialog with buttons.
     * 
     * @param titleResId Resource ID for the title.
     * @param messageResId Resource ID for the message.
     * @param positiveResId Resource ID for the positive button.
     * @param negativeResId Resource ID for the negative button.
     * @param onPositive Listener for the positive button.
     * @param onNegative Listener for the negative button.
     */
    public final void showDialog(int titleResId,
                                 int messageResId,
                                 int positiveResId,
                                 int negativeResId,
                                 OnClickListener onPositive,
                                 OnClickListener onNegative) {
        DialogUtils.showDialog(getActivity(),
            titleResId,
            messageResId,
            positiveResId,
            negativeResId,
            onPositive,
            onNegative);
    }

    /**
     * Shows a standard dialog with a message and a single OK button.
     * 
     * @param messageResId Resource ID for the message.
     * @param onClick Click handler.
     */
    public final void showOkDialog(int messageResId, OnClickListener onClick) {
        // A title ID of 0 means no title, and a negative ID of 0 means no second button.
        showDialog(0,
            messageResId,
            R.string.np__string_service_general_button_ok_key,
            0,
            onClick,
            null);
    }

    /**
     * Shows a dialog inside another fragment.
     * 
     * @param manager Fragment manager to use.
     * @param tag Fragment tag to use.
     */
    @SuppressLint("NewApi")
    protected final void showFragment(FragmentManager manager,
                                      String tag,
                                      DismissListener dismissListener) {
        // Showing into a destroyed manager would fail, so the request is dropped and the listener
        // is not stored.
        if (manager.isDestroyed()) {
            return;
        }

        // Stored before showing so that closeDialog and onCancel can report the dismissal to the
        // host.
        this.dismissListener = dismissListener;
        super.show(manager, tag);
    }

    @SuppressLint("NewApi")
    protected void applyBackground(View view) {
        final Drawable background = BackgroundImage.getInstance().getDrawable();
        // setBackground exists only from API 16; older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            /* Previous to JellyBean. */
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    /**
     * Call-back which will be called as soon as the view size is available.
     * 
     * @param container The main fragment container view.
     * @param listener Listener to be called with the container size.
     */
    @SuppressLint("NewApi")
    protected final void awaitLayout(final View container, final OnLayoutSizeListener listener) {
        // The listener removes itself after the first layout pass, so the size is reported once
        // per call.
        container.getViewTreeObserver()
                 .addOnGlobalLayoutListener(new LayoutSizeListener(this, container, listener));
    }

    /**
     * Focus on the edit text. The keyboard will be shown.
     * 
     * @param et The edit text to show.
     */
    public final void focusAndShowKeyboard(EditText et) {
        // getActivity is needed below for the input service; a detached fragment would make it
        // null.
        NPAssert.isTrue(attached, "cannot be called if fragment is detached");

        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Posted so the focus and keyboard request run after the edit text is laid out and
        // attached.
        et.post(new ShowKeyboardRunnable(this, et, imm));
    }

    /**
     * Nested dialogs go into the child manager; the wrapped listener restores fullscreen on this
     * dialog before the caller's listener runs.
     */
    @Override
    public boolean openDialog(BaseDialogFragment dialog,
                              String tag,
                              DismissListener dismissListener) {
        // A null or detached dialog cannot be shown; false tells the caller nothing was opened.
        if ((dialog == null) || dialog.isDetached()) {
            /* Invalid dialog. */
            return false;
        }

        dialog.showFragment(this.getChildFragmentManager(),
            tag,
            new DialogDismissCallback(this, dismissListener));

        return true;
    }

    /**
     * Show a nested dialog without a dismiss listener.
     * 
     * @param dialog Dialog to show.
     * @param tag The tag of the fragment.
     */
    public final void showDialogFrom(BaseDialogFragment dialog, String tag) {
        openDialog(dialog, tag, null);
    }

    /**
     * Show a message dialog with two options as positive and negative buttons.
     * 
     * @param message The message to show.
     * @param positiveStringKey The key of the string to set in positive button.
     * @param negativeStringKey The key of the string to set in negative button.
     * @param positiveButtonListener The listener for the positive button.
     */
    public final void showMessageDialog(String message,
                                        int positiveStringKey,
                                        int negativeStringKey,
                                        OnClickListener positiveButtonListener) {
        DialogUtils.showDialogWithButtons(getActivity(),
            null,
            message,
            positiveStringKey,
            negativeStringKey,
            positiveButtonListener,
            null);
    }

    /** Receives the button of a message dialog that was clicked. */
    public interface MessageClickListener {
        int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;

        void onMessageClicked(int clickedButton);
    }

    /** Show a message dialog with two options; the listener hears the positive button. */
    public final void showMessageDialog(String message,
                                        int positiveStringKey,
                                        int negativeStringKey,
                                        final MessageClickListener listener) {
        showMessageDialog(message, positiveStringKey, negativeStringKey,
            (View v) -> listener.onMessageClicked(MessageClickListener.BUTTON_POSITIVE));
    }

    /** Close the dialog. */
    public void closeDialog() {
        // The host is told before dismissing, so it can restore its own state while this dialog is
        // still present.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }

        /* Dismiss dialog. */
        dismiss();
    }

    /**
     * Show a message dialog with one button.
     * 
     * @param messageResId Message resource ID.
     */
    public final void showMessage(int messageResId) {
        showOkDialog(messageResId, null);
    }

    /**
     * Reapplied after every nested dialog closes, since a closed child can bring the system bars
     * back.
     */
    protected final void applyFullscreen() {
        DialogUtils.setFullscreen(getDialog());

        Analytics.trackScreen(getScreenName());
    }

    /** Hide progress indicator. */
    public final void hideProgress() {
        // Reset to null so the next showProgress builds a fresh dialog instead of reusing a
        // dismissed one.
        if (progressDialog != null) {
            progressDialog.dismiss();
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
    public void onCancel(DialogInterface dialog) {
        // A back-press cancel skips closeDialog, so the host is notified here as well.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }

        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Create dialog without a title. */
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NP__Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The container is returned as the view itself; only its background is changed.
        applyBackground(container);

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
    public void onResume() {
        // Fullscreen and screen tracking run before super, on every resume, not just the first.
        applyFullscreen();

        /* Let super handle the rest. */
        super.onResume();
    }

    /** {@inheritDoc} */
    @Override
    public void onStop() {
        super.onStop();

        // Stopping hides any progress dialog so it does not outlive the visible fragment.
        hideProgress();
    }

}
