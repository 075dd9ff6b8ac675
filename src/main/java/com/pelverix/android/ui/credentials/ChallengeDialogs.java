package com.pelverix.android.ui.credentials;

import android.support.v4.app.Fragment;

import com.pelverix.android.ui.dialogs.DialogHost;

public final class ChallengeDialogs {

    /** determines the message to display */
    public enum DialogType {
        /**
         * SignInFragment maps each value to its title phrase. DEFAULT uses the general sign-in
         * phrase.
         */
        DEFAULT,
        ADD_BUDDY,
        MESSAGE_BUDDY,
        CHALLENGE_BUDDY,
        LIKE,
        FLAG,
        EDIT_PROFILE,
        SHARE_MOMENTS,
        POST,
        CHANGE_SETTINGS,
        ASYNC_CHALLENGE
    }


    /**
     *  callback to obtain result of the users sign up selection.
     */
    public interface ChallengeDialogCallback {
        /**
         * the result of the sign up flow.
         * @param result the result code
         */
        public void onResult(int result);
    }

    /**
     * opens a sign up alert dialog for the context of the fragment given
     * @param purpose - context in which the sign-up is done
     * @param context - fragment in which the dialog is raised
     * @param callback - to notify completion of the sign up flow
     */
    public static <T extends Fragment & DialogHost> void showSignUp(
            DialogType purpose,
            T context,
            ChallengeDialogCallback callback) {

        // The adapter tolerates a null callback, so callers may pass null when they don't need the
        // result.
        SignUpDialog signup = new SignUpDialog(purpose, new CallbackAdapter(callback));
        // The host opens the dialog under the tag "SignUp".
        context.openDialog(signup, "SignUp", null);//dialog transition
    }
}
