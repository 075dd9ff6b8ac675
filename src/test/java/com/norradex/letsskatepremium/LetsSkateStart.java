/*
 * Boots LetsSkateActivity through its full Robolectric setup and advances the main looper's clock
 * so frames run. It then draws the window's decor view into a bitmap, writes that bitmap as a PNG
 * and reads the first child of the running cocos2d scene. Finally it ends the activity, while
 * JUnit applies the rule around run().
 */
package com.norradex.letsskatepremium;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelverix.android.TournamentTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.cocos2d.nodes.CCDirector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program in its host (README): LetsSkateActivity under Robolectric, with the backend and
 * tournament stand-ins; it lets frames run, saves a screenshot and prints the layer that runs.
 * Run on its own: mvn -q test -Dtest=LetsSkateStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class LetsSkateStart {

	@Rule
	public final TournamentTestSupport servers = new TournamentTestSupport();

	@Test
	public void run() throws IOException {
		ActivityController<LetsSkateActivity> start = Robolectric.buildActivity(LetsSkateActivity.class).setup();
		// Runs the tasks that the looper's clock reaches within the time set by the system
		// property seconds, 3 by default; a longer run lets more frames pass before the shot.
		ShadowLooper.idleMainLooper(Long.getLong("seconds", 3), TimeUnit.SECONDS);

		View screen = start.get().getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File file = new File(System.getProperty("screenshot", "target/letsskate.png")).getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
		// get(0) needs the running scene to hold at least one child.
		System.out.println("Running layer: " + CCDirector.sharedDirector().getRunningScene().getChildren().get(0).getClass().getName());
		start.pause().stop().destroy();
	}
}
