package com.pelverix.android.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** A progress dialog which shows up in fullscreen. */
public final class FullscreenProgressDialog extends ProgressDialog {

    /** Create the loading dialog. */
    public FullscreenProgressDialog(Context context) {
        super(context);
    }

    /** Show the loading dialog. */
    @SuppressLint({"NewApi", "InlinedApi"})
    @Override
    public final void show() {
        /* Make the window not focusable while it is being shown. */
        final Window window = getWindow();
        if (window != null) {
            // Not focusable while showing so the dialog does not take focus and reveal the system
            // bars.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        /* Display the dialog. */
        super.show();

        /* Hide the system UI on KitKat and above, then remove the flag. */
        if (window != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                final View decor = window.getDecorView();

                if (decor != null) {
                    // Applied after super.show, once the decor view exists.
                    decor.setSystemUiVisibility(0
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }

            // Focusability is restored after the UI flags are set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

}
