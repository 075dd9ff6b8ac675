package com.pelverix.android.feed;

import static com.pelverix.android.CoreTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelverix.android.SocialTestSupport;
import com.pelverix.android.SocialTestSupport.Client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BiConsumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stream jobs as the stream and profile screens call them, with another user on another
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamTest {

	@Rule
	public final SocialTestSupport social = new SocialTestSupport();

	/** Records a load, and counts the refreshes a stream announces. */
	static final class Load implements Stream.LoadCallback, Stream.StreamListener {
		volatile Integer loaded;
		volatile boolean failed;
		volatile int refreshes;

		@Override
		public void onLoaded(int appendedItemsCount) {
			loaded = appendedItemsCount;
		}

		@Override
		public void onError(Throwable error) {
			failed = true;
		}

		@Override
		public void onUpdated() {
		}

		@Override
		public void onCleared() {
		}

		@Override
		public void onRefresh() {
			refreshes++;
		}
	}

	private static int load(Stream stream, BiConsumer<LoadSource, Stream.LoadCallback> loader) {
		Load load = new Load();
		loader.accept(LoadSource.USER_INITIATED, load);
		waitFor(() -> load.loaded != null || load.failed);
		assertFalse(load.failed);
		return load.loaded;
	}

	@Test
	public void aPostWithAScreenshotReachesTheGameStreamAndMyStream() throws IOException {
		social.signIn("Ann");
		Client bob = social.user("Bob");
		bob.call("stream/post/add", "text", "Bob's run");
		File screenshot = File.createTempFile("screenshot", ".jpg");
		byte[] bytes = {(byte) 0xff, (byte) 0xd8, '\r', '\n', '-', '-', 7};
		Files.write(screenshot.toPath(), bytes);
		Load general = new Load();
		Load mine = new Load();
		GeneralStream.getInstance().addListener(general);
		MyStream.getInstance().addListener(mine);
		boolean[] posted = new boolean[1];
		MyStream.getInstance().createPost("My best run", screenshot, new MyStream.PostCallback() {
			@Override
			public void onSuccess() {
				posted[0] = true;
			}

			@Override
			public void onFailure() {
			}
		});
		waitFor(() -> posted[0]);
		assertEquals(1, general.refreshes);
		assertEquals(1, mine.refreshes);

		GeneralStream stream = GeneralStream.getInstance();
		assertEquals(2, load(stream, stream::loadPresent));
		TitledPost post = stream.getPosts().get(0);
		assertEquals("My best run", post.getText());
		assertEquals("Ann", post.getDisplayName());
		try (InputStream served = new URL(post.getImageUrl()).openStream()) {
			assertArrayEquals(bytes, served.readAllBytes());
		}
		assertEquals("Bob", stream.getPosts().get(1).getDisplayName());
		assertEquals(1, load(MyStream.getInstance(), MyStream.getInstance()::loadPresent));
		assertEquals(post, MyStream.getInstance().getPosts().get(0));
	}

	@Test
	public void theStreamPagesBackAndRefreshesWithNewerPosts() {
		social.signIn("Ann");
		Client bob = social.user("Bob");
		for (int i = 1; i <= 11; i++) {
			bob.call("stream/post/add", "text", "Post " + i);
		}
		GeneralStream stream = GeneralStream.getInstance();
		assertEquals(10, load(stream, stream::loadPresent));
		assertEquals("Post 11", stream.getPosts().get(0).getText());
		assertEquals(1, load(stream, stream::loadPast));
		assertEquals(0, load(stream, stream::loadPast));
		assertEquals("Post 1", stream.getPosts().get(10).getText());

		bob.call("stream/post/add", "text", "Post 12");
		assertEquals(1, load(stream, stream::loadFuture));
		assertEquals(12, stream.getPosts().size());
		assertEquals("Post 12", stream.getPosts().get(0).getText());
		assertTrue(stream.getRefreshInterval() > 0);
	}

	@Test
	public void aLikeCountsOnceAndIsTakenBack() {
		social.signIn("Ann");
		social.user("Bob").call("stream/post/add", "text", "Bob's run");
		GeneralStream stream = GeneralStream.getInstance();
		load(stream, stream::loadPresent);
		Post post = stream.getPosts().get(0);
		for (boolean like : new boolean[] {true, true, false}) {
			int[] likes = {-1};
			stream.likePost(post, like, new GeneralStream.LikeCallback() {
				@Override
				public void onSuccess(boolean isLiked, int likesCount) {
					likes[0] = likesCount;
				}

				@Override
				public void onFailure() {
				}
			});
			waitFor(() -> likes[0] >= 0);
			assertEquals(like ? 1 : 0, likes[0]);
			assertEquals(like ? 1 : 0, post.getLiked());
			assertEquals(like ? 1 : 0, post.getLikesCount());
		}
	}
}
