/*
 * Makes the touched view focusable in touch mode and returns false, so normal touch handling still
 * runs.
 */
package com.pelverix.android.ui.dialogs;

import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener implements View.OnTouchListener {
	@Override
    public final boolean onTouch(View v, MotionEvent event) {
        v.setFocusableInTouchMode(true);
        return false;
    }  
}
