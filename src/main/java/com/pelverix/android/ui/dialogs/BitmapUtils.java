package com.pelverix.android.ui.dialogs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelverix.android.open.NPLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Reads and writes image files. */
public final class BitmapUtils {

	private BitmapUtils() {
	}

	/**
	 * Decode an image file, scaled down by a power of two while both sides stay at least the
	 * given size, so a thumbnail does not load the whole picture.
	 *
	 * @param file The image file.
	 * @param reqSize The size in pixels that the image is shown at.
	 * @return The bitmap, or null if the file could not be read.
	 */
	public static Bitmap decodeSampledBitmap(File file, int reqSize) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
		// loaded.
		BitmapFactory.decodeFile(file.getPath(), options);

		int sampleSize = 1;
		// Example: a 4000x3000 file with reqSize 500 doubles to 2, then 4 (750 ≥ 500), and stops
		// at 8 (375 < 500), giving 1000x750. A reqSize of 0 or less keeps the full size.
		while (reqSize > 0 && options.outWidth / (sampleSize * 2) >= reqSize && options.outHeight / (sampleSize * 2) >= reqSize) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * Save a bitmap to a file.
	 *
	 * @param quality The quality from 0 to 1, as the settings give it.
	 */
	public static void saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, float quality, File file) {
		// The stream is closed even when compress fails. A failure is only logged, and the file
		// may be left partly written.
		try (OutputStream out = new FileOutputStream(file)) {
			// Example: a quality of 0.85 becomes 85, the 0 to 100 scale that compress expects.
			if (!bitmap.compress(format, Math.round(quality * 100), out)) {
				NPLog.e("Failed to save the bitmap to " + file);
			}
		} catch (IOException e) {
			NPLog.e("Failed to save the bitmap to " + file + " with error: " + e);
		}
	}
}
