/*
 * Checks two screenshot paths under Robolectric. Capturing an activity that holds a plain coloured
 * view over a GL surface must yield a bitmap with the decor view's width and height. Releasing GL
 * resources with null must make the session report one failed screenshot that carries the device
 * model and API level. The CoreTestSupport rule provides the session, the backend state and the
 * waitFor polling helper.
 */
package com.pelverix.android.screenshot;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.pelverix.android.CoreTestSupport;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Screenshots of the shown screen, and the report of a failed one to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

	@Rule
	public final CoreTestSupport core = new CoreTestSupport();

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aScreenshotOfTheShownScreenIsABitmapOfItsSize() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		View red = new View(activity);
		red.setBackgroundColor(Color.RED);
		// Weight 1 with height 0 splits the screen evenly between the red view and the GL surface
		// below it.
		screen.addView(red, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// a GL surface, whose capture needs a native library that can't be had here
		screen.addView(new GLSurfaceView(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		activity.setContentView(screen);
		// Idling the main looper runs the pending layout pass, so the decor view has its final
		// size before the capture.
		shadowOf(Looper.getMainLooper()).idle();

		AtomicReference<Bitmap> screenshot = new AtomicReference<Bitmap>();
		// The handler hands the bitmap to a callback; the AtomicReference holds it for the polling
		// below.
		new GlScreenshotTaker(activity).createHandler(activity, false, handler -> handler.takeScreenshot(screenshot::set));
		waitFor(() -> screenshot.get() != null);
		View shown = activity.getWindow().getDecorView();
		assertEquals(shown.getWidth(), screenshot.get().getWidth());
		assertEquals(shown.getHeight(), screenshot.get().getHeight());
	}

	@Test
	public void aFailedCaptureIsReported() {
		core.startSession();
		// The test expects this null release to end in exactly one failed-screenshot report
		// reaching the backend state.
		GlResourceReleaser.release(null);
		waitFor(() -> {
			// The size check synchronizes on the state object, as these tests do wherever they
			// touch that state.
			synchronized (core.standIn.state) {
				return core.standIn.state.failedScreenshots.size() == 1;
			}
		});
		JsonObject report = core.standIn.state.failedScreenshots.get(0);
		assertNotNull(report.get("model"));
		assertEquals(Build.VERSION.SDK_INT, report.get("androidApiLevel").getAsInt());
	}
}
