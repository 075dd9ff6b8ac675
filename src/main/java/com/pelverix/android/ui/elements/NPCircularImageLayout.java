/*
 * A view that draws its image view and then its progress wheel onto its own canvas, so the wheel
 * paints over the image. Each one is skipped while null.
 */
package com.pelverix.android.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.open.ui.NPProgressWheel;

public class NPCircularImageLayout extends View {

    private NPCircularImageView imageView;
    private NPProgressWheel progressWheel;

    public NPCircularImageLayout(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.imageView != null)
            this.imageView.draw(canvas);

        if (this.progressWheel != null)
            this.progressWheel.draw(canvas);
    }
}
