/*
 * Runs a tournament under Robolectric with native graphics, so screenshots of a real view
 * hierarchy are saved as moment files in the cache directory, then checks how the dashboard uses
 * them. playAGame plays until the wanted number of moment files exist, ends the game and returns
 * the results dashboard. Two tests go on from there to publish a moment or attach one to a stream
 * post, and compare the bytes the backend serves with the saved file. The third builds
 * ImagePickerAdapter directly over paths of which some were never written.
 */
package com.pelverix.android.ui.sharemoments;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelverix.android.DashboardTestSupport;
import com.pelverix.android.Nextpeer;
import com.pelverix.android.NextpeerActivity;
import com.pelverix.android.R;
import com.pelverix.android.Rival;
import com.pelverix.android.TournamentTestSupport;
import com.pelverix.android.feed.TitledPost;
import com.pelverix.android.model.TournamentService;
import com.pelverix.android.tournament.PlayerState;
import com.pelverix.android.ui.elements.ImagePickerAdapter;
import com.pelverix.android.ui.stream.GameStreamPostDialog;
import com.pelverix.android.ui.stream.SelectMomentDialog;
import com.pelverix.android.ui.stream.StreamFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.backend.State;

/**
 * The moments of a game: screenshots taken while it runs, published from its results or picked
 * for a post to the stream.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareMomentsScreenTest {

	/**
	 * Each test gets a new rule, and through its core the signed-in SDK and the backend state.
	 */
	@Rule
	public final TournamentTestSupport tournaments = new TournamentTestSupport();

	/** A moment of a game, the first is 0, as ShareMomentsManager saves it. */
	private static File moment(int index) {
		// The name pattern must match the saving code's, or the waits and byte comparisons find no
		// file.
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), "npaI" + index);
	}

	/**
	 * Fetches every byte the backend serves at url, for comparison with a saved file.
	 */
	private static byte[] served(String url) throws IOException {
		try (InputStream served = new URL(url).openStream()) {
			return served.readAllBytes();
		}
	}

	/**
	 * Ann plays a tournament against a rival from the dashboard, on a game screen of two colours,
	 * until this many moments are saved, and finishes it; returns the dashboard that opens then.
	 */
	private NextpeerActivity playAGame(int moments) throws ReflectiveOperationException, InterruptedException {
		DashboardTestSupport.openSignedIn(tournaments.core, "Ann");
		tournaments.join();
		Rival rival = tournaments.rival("Rival");
		// The tournament starts in the background once both players have joined.
		waitFor(() -> TournamentService.getInstance().isTournamentStarted());
		// A plain activity plays the game; its content, two halves in different colours side by
		// side, is what the screenshots capture.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout screen = new LinearLayout(game);
		for (int colour : new int[] {Color.BLUE, Color.WHITE}) {
			View half = new View(game);
			half.setBackgroundColor(colour);
			// Width 0 with weight 1 gives each half the same share of the width.
			screen.addView(half, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		game.setContentView(screen);
		// Waits for each moment in turn, from 0, until its file is not empty; taken copies index
		// because the lambda needs an effectively final value.
		for (int index = 0; index < moments; index++) {
			final int taken = index;
			waitFor(() -> moment(taken).length() > 0);
		}
		// The rival forfeits and the player reports a score of 10, which ends the tournament.
		rival.controller.reportFinished(PlayerState.Forfeit);
		Nextpeer.reportControlledTournamentOverWithScore(10);
		// The game's end opens the dashboard on its results.
		Intent[] results = new Intent[1];
		// Each poll takes the next started intent and drops those without the arguments bundle, so
		// the one kept is the results dashboard's.
		waitFor(() -> (results[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& results[0].getBundleExtra(NextpeerActivity.EXTRA_ARGUMENTS) != null);
		// Nothing launches the intent by itself, so the dashboard is built from it here.
		return Robolectric.buildActivity(NextpeerActivity.class, results[0]).setup().get();
	}

	@Test
	public void everyMomentOfTheGameIsOfferedAndAPickedOneIsPublishedFromItsResults() throws Exception {
		NextpeerActivity results = playAGame(2);
		ShareMomentsDialog dialog = DashboardTestSupport.await(results, ShareMomentsDialog.class);
		ViewPager gallery = dialog.getView().findViewById(R.id.np__share_moments_gallery);
		// Two moments were saved, so the gallery has two pages.
		assertEquals(2, gallery.getAdapter().getCount());
		// Page 1 shows the second moment, whose bytes must be the ones uploaded.
		gallery.setCurrentItem(1);
		((TextView) dialog.getView().findViewById(R.id.np__share_moments_post_text)).setText("My best jump");
		dialog.getView().findViewById(R.id.np__share_moments_publish_button).performClick();

		State state = tournaments.core.standIn.state;
		// The upload and the post run in the background, and the toast comes once they finish.
		waitFor(() -> state.posts.size() == 1 && ShadowToast.getLatestToast() != null);
		assertFalse(dialog.isAdded());
		assertEquals("My best jump", state.posts.get(0).text);
		// Equal bytes show that the saved file was uploaded unchanged.
		assertArrayEquals(Files.readAllBytes(moment(1).toPath()), served(state.posts.get(0).imageUrl));
	}

	@Test
	public void aPostWithAMomentOfTheGameAppearsInTheStream() throws Exception {
		NextpeerActivity dashboard = playAGame(1);
		DashboardTestSupport.await(dashboard, ShareMomentsDialog.class).getView().findViewById(R.id.np__share_moments_close_button).performClick();
		DashboardTestSupport.selectTab(dashboard, 0);
		ListView list = DashboardTestSupport.await(dashboard, StreamFragment.class).getView().findViewById(R.id.np__game_stream_list);
		// The post action is an action bar menu item, clicked through the activity's shadow.
		shadowOf(dashboard).clickMenuItem(R.id.np__gamestream_action_bar_post_button);
		GameStreamPostDialog post = DashboardTestSupport.await(dashboard, GameStreamPostDialog.class);
		View form = post.getView();
		((TextView) form.findViewById(R.id.np__game_stream_post_dialog_text)).setText("Look at this");
		form.findViewById(R.id.np__game_stream_post_dialog_upload_image_button).performClick();
		SelectMomentDialog picker = DashboardTestSupport.await(dashboard, SelectMomentDialog.class);
		GridView grid = picker.getView().findViewById(R.id.np__gamestream_post_select_moment_gridView);
		// One moment was saved, so the grid has a single cell.
		waitFor(() -> grid.getChildCount() == 1);
		grid.getChildAt(0).performClick();
		picker.getView().findViewById(R.id.np__dialog_action_bar_right_button).performClick();
		// Once the picker closes, the form shows the chosen moment.
		waitFor(() -> form.findViewById(R.id.np__game_stream_post_dialog_selected_image_layout).getVisibility() == View.VISIBLE);
		form.findViewById(R.id.np__game_stream_post_dialog_done_button).performClick();

		// The post is on the server with the moment, and at the top of the stream with its picture.
		State state = tournaments.core.standIn.state;
		waitFor(() -> !post.isAdded() && state.posts.size() == 1);
		assertArrayEquals(Files.readAllBytes(moment(0).toPath()), served(state.posts.get(0).imageUrl));
		// The list reaches three items once the post is in, and getItem(1) is the new post.
		waitFor(() -> list.getAdapter().getCount() == 3);
		TitledPost shown = (TitledPost) list.getAdapter().getItem(1);
		assertEquals("Look at this", shown.getText());
		assertEquals(state.posts.get(0).imageUrl, shown.getImageUrl());
	}

	@Test
	public void aMomentThatCannotBeReadLeavesThePickerWithTheOthers() throws IOException {
		// Only moment 1 is written, as an 8 by 8 PNG.
		try (FileOutputStream out = new FileOutputStream(moment(1))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GridView grid = new GridView(activity);
		grid.setNumColumns(3);
		// Moments 0 and 2 were never saved.
		ImagePickerAdapter moments = new ImagePickerAdapter(activity, R.layout.np__layout_grid_image_item,
				new ArrayList<String>(List.of(moment(1).getPath(), moment(0).getPath(), moment(2).getPath())));
		grid.setAdapter(moments);
		activity.setContentView(grid);
		// Idling lets the adapter's work and the grid's layout run before the counts are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The adapter keeps only the readable path, at position 0, and the grid lays out one cell.
		assertEquals(1, moments.getCount());
		assertEquals(moment(1).getPath(), moments.getItem(0));
		assertEquals(1, grid.getChildCount());
	}
}
