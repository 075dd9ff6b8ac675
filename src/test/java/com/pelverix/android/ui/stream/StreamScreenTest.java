/*
 * Tests the Stream tab against posts that other users make through their own clients, with Ann
 * signed in on the dashboard. The first test pages eleven posts ten at a time, then checks the
 * new-stories banner and pull-to-refresh. The second likes and unlikes a post in both the list and
 * its details, then challenges the author. The third checks each post's footer action (Install for
 * another game's post, none for the viewer's text post, Share for the viewer's image post) and
 * that posting clears the More tab's badge. The drag helper feeds the touch events for the
 * gestures.
 */
package com.pelverix.android.ui.stream;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static com.pelverix.android.DashboardTestSupport.frames;
import static com.pelverix.android.DashboardTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelverix.android.DashboardTestSupport;
import com.pelverix.android.NextpeerActivity;
import com.pelverix.android.R;
import com.pelverix.android.SocialTestSupport;
import com.pelverix.android.SocialTestSupport.Client;
import com.pelverix.android.feed.TitledPost;
import com.pelverix.android.open.ui.NPPagerSlidingTabStrip;
import com.pelverix.android.ui.challenge.TournamentSelectorDialog;
import com.pelverix.android.ui.elements.NPTabButton;

import java.util.stream.IntStream;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.State;

/**
 * The Stream tab from the dashboard, with another user posting on another device.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamScreenTest {

	@Rule
	public final SocialTestSupport social = new SocialTestSupport();

	/** Drags a finger over the view by this part of its height, up (negative) or down. */
	static void drag(View view, float part) {
		// All events share one down time. The moves step 10 ms apart and the up comes at 110 ms,
		// so the gesture lasts about a tenth of a second.
		final long time = SystemClock.uptimeMillis();
		final float x = view.getWidth() / 2f;
		// An upward drag starts at 90% of the height and a downward one at 10%, so the finger
		// stays inside the view. For example, part -0.8 on a 1000-pixel view runs from y 900 to
		// 100.
		final float y = view.getHeight() * (part < 0 ? 0.9f : 0.1f);
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves cover the distance in equal tenths, giving the view a steady velocity to
			// track.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + i * view.getHeight() * part / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, y + view.getHeight() * part, 0));
		// An always-true condition returns at once, after whatever work waitFor does on a poll.
		waitFor(() -> true);
	}



	@Test
	public void theStreamShowsPostsLoadsMoreAndTellsOfNewStories() throws ReflectiveOperationException {
		Client bob = social.user("Bob");
		// Eleven posts are one more than the first page of ten, so one older post is left for the
		// scroll to load.
		for (int i = 1; i <= 11; i++) {
			bob.call("stream/post/add", "text", "Post " + i);
		}
		// A user's finger puts the screen in touch mode.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		NextpeerActivity dashboard = DashboardTestSupport.openSignedIn(social.core, "Ann");
		StreamFragment stream = DashboardTestSupport.await(dashboard, StreamFragment.class);
		ListView list = stream.getView().findViewById(R.id.np__game_stream_list);
		waitFor(() -> stream.adapter.getCount() == 10);
		assertEquals("Ann", ((TextView) stream.getHeaderView().findViewById(R.id.np__game_stream_profile_player_name)).getText().toString());
		// Scrolled to its end, the list loads the older posts.
		waitFor(() -> {
			// The drag repeats on every poll until the older page arrives, rather than relying on
			// one gesture to reach the end.
			drag(list, -0.8f);
			return stream.adapter.getCount() == 11;
		});
		// Index 10 is the last and oldest post, since the list shows the newest first.
		assertEquals("Post 1", ((TitledPost) stream.adapter.getItem(10)).getText());

		// The timer's check finds a newer post; its button brings the list back to the top.
		bob.call("stream/post/add", "text", "Post 12");
		// Runs the update check once directly instead of waiting for its timer.
		new StreamUpdateTask(stream).run();
		waitFor(() -> stream.newStoriesView.getVisibility() == View.VISIBLE);
		assertEquals("Post 12", ((TitledPost) stream.adapter.getItem(0)).getText());
		// The check is expected to leave the update interval at 60 seconds.
		assertEquals(60, stream.updateIntervalSeconds);
		frames();
		stream.newStoriesView.performClick();
		// Each poll calls frames() first and checks the first visible position only afterwards.
		waitFor(() -> frames() && list.getFirstVisiblePosition() == 0);
		assertEquals(View.GONE, stream.newStoriesView.getVisibility());

		// Pulled down at the top, the list shows the newer posts.
		bob.call("stream/post/add", "text", "Post 13");
		// The list's parent is the swipe layout that the pull-to-refresh works on.
		final SwipeRefreshLayout pull = (SwipeRefreshLayout) list.getParent();
		// A downward drag over 80% of the height, with the list already at its top, starts the
		// refresh.
		drag(pull, 0.8f);
		assertTrue(pull.isRefreshing());
		// Its spinner settles in an animation, which Robolectric does not run; then it calls:
		stream.onRefresh();
		// Thirteen posts means the twelve already shown plus Post 13, and the spinner must have
		// stopped.
		waitFor(() -> stream.adapter.getCount() == 13 && !pull.isRefreshing());
		assertEquals("Post 13", ((TitledPost) stream.adapter.getItem(0)).getText());
	}

	@Test
	public void aLikeCountsAndAPostOpensItsDetailsAndChallengesItsAuthor() throws ReflectiveOperationException {
		social.user("Bob").call("stream/post/add", "text", "Bob's run");
		NextpeerActivity dashboard = DashboardTestSupport.openSignedIn(social.core, "Ann");
		StreamFragment stream = DashboardTestSupport.await(dashboard, StreamFragment.class);
		ListView list = stream.getView().findViewById(R.id.np__game_stream_list);
		// Bob's row is child 1, after the list's first child, so the test waits until three
		// children are laid out.
		waitFor(() -> frames() && list.getChildCount() == 3);
		View row = list.getChildAt(1);
		row.findViewById(R.id.np__game_stream_item_footer_likes_button).performClick();
		// The likes text reads "1" after one like and is empty with none, as the checks below
		// expect.
		waitFor(() -> "1".equals(text(row, R.id.np__game_stream_item_footer_likes_text)));
		// The backend's own record confirms the like reached it, not just the row.
		State.Post post = social.core.standIn.state.posts.get(0);
		assertEquals(1, post.likes.size());

		row.findViewById(R.id.np__game_stream_item_text).performClick();
		FullPageStoryDialog details = DashboardTestSupport.await(dashboard, FullPageStoryDialog.class);
		View story = details.getView().findViewById(R.id.np__full_page_story_post_layout);
		assertEquals("Bob's run", text(story, R.id.np__game_stream_item_text));
		assertEquals("1", text(story, R.id.np__game_stream_item_footer_likes_text));
		// Taken back in the details, the like is gone from the stream's row too.
		story.findViewById(R.id.np__game_stream_item_footer_likes_button).performClick();
		waitFor(() -> "".equals(text(story, R.id.np__game_stream_item_footer_likes_text)));
		assertEquals(0, post.likes.size());
		details.getView().findViewById(R.id.np__dialog_action_bar_back_button).performClick();
		// The row is looked up again on each poll, since the ListView may rebind its children
		// after the dialog closes.
		waitFor(() -> frames() && "".equals(text(list.getChildAt(1), R.id.np__game_stream_item_footer_likes_text)));
		// The post's button challenges its author, in a tournament to choose.
		list.getChildAt(1).findViewById(R.id.np__game_stream_item_footer_action_button).performClick();
		DashboardTestSupport.await(dashboard, TournamentSelectorDialog.class);
	}

	@Test
	public void aPostsButtonSharesTheViewersOwnInstallsAnotherGamesAndPostingClearsTheMoreBadge() throws ReflectiveOperationException {
		// Carl posts from another game, whose store page the device's store app opens.
		String store = "market://details?id=com.example.snowrider";
		DashboardTestSupport.storeApp(store);
		Client carl = social.user("Carl");
		// Setting the client's app makes Carl's post come from a game other than the one under
		// test.
		carl.app = "com.example.snowrider";
		carl.call("stream/post/add", "text", "Carl's wave");
		NextpeerActivity dashboard = DashboardTestSupport.openSignedIn(social.core, "Ann");
		State state = social.core.standIn.state;
		synchronized (state) {
			// Ann's own post carries an image on the backend's base address; its imageUrl is what
			// Share sends later.
			state.newPost(social.core.facade().getSession().getUserId(), "My jump", social.core.standIn.baseUrl() + "avatars/1.png");
		}
		// Tab 4 is the More tab, badged here so that posting can be seen to clear it.
		NPTabButton more = (NPTabButton) ((NPPagerSlidingTabStrip) dashboard.findViewById(R.id.np__tabs)).getTabView(4);
		more.setBadged(true);
		StreamFragment stream = DashboardTestSupport.await(dashboard, StreamFragment.class);
		// The post button is an action bar menu item, so the shadow clicks the menu item.
		shadowOf(dashboard).clickMenuItem(R.id.np__gamestream_action_bar_post_button);
		GameStreamPostDialog post = DashboardTestSupport.await(dashboard, GameStreamPostDialog.class);
		((TextView) post.getView().findViewById(R.id.np__game_stream_post_dialog_text)).setText("Just text");
		post.getView().findViewById(R.id.np__game_stream_post_dialog_done_button).performClick();
		// The badge counts as gone once the tab's drawable state no longer includes the badged
		// attribute.
		waitFor(() -> IntStream.of(more.getDrawableState()).noneMatch(drawn -> drawn == R.attr.np__isBadged));

		ListView list = stream.getView().findViewById(R.id.np__game_stream_list);
		stream.onRefresh();
		// Three posts, newest first: the text post, Ann's image post, then Carl's post.
		waitFor(() -> stream.adapter.getCount() == 3 && "Just text".equals(((TitledPost) stream.adapter.getItem(0)).getText()));
		// getView builds a row for position 2, Carl's post, without depending on what the ListView
		// has laid out.
		View row = stream.adapter.getView(2, null, list);
		assertEquals("Install", text(row, R.id.np__game_stream_item_footer_action_text));
		row.findViewById(R.id.np__game_stream_item_footer_action_button).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(store, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		// Reused for the viewer's own text post, the row shows no button.
		assertEquals(row, stream.adapter.getView(0, row, list));
		assertEquals(View.GONE, row.findViewById(R.id.np__game_stream_item_footer_action_button).getVisibility());

		row = stream.adapter.getView(1, row, list);
		assertEquals("Share", text(row, R.id.np__game_stream_item_footer_action_text));
		row.findViewById(R.id.np__game_stream_item_footer_action_button).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share wraps a send intent in a chooser. The inner intent's stream extra must be the
		// image URL of Ann's post, index 1 in the backend's list.
		assertEquals(state.posts.get(1).imageUrl, String.valueOf(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)));
	}
}
