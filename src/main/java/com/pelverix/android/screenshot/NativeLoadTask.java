/*
 * Background task, started when a GlScreenshotTaker is constructed, that asks NativeLibraryLoader
 * to extract the native library and then returns null.
 */
package com.pelverix.android.screenshot;

import android.content.Context;

import java.util.concurrent.Callable;

final class NativeLoadTask implements Callable {
    final GlScreenshotTaker taker;
    final Context context;

    NativeLoadTask(GlScreenshotTaker taker, Context context) {
        this.taker = taker;
        this.context = context;
    }

    @Override
    public final Object call() {
    	NativeLibraryLoader.extractLibrary(context);
        return null;
    }
}
