/*
 * Checks two rules of ApiClient after setUp has started a session. A server error's message and
 * HTTP status reach the callback, and a cancelled request's callback is never called. ApiOutcome
 * collects either kind of result for polling.
 */
package com.pelverix.android.api;

import static com.pelverix.android.CoreTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelverix.android.CoreTestSupport;
import com.pelverix.android.CoreTestSupport.ApiOutcome;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules every typed API call rests on, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	@Rule
	public final CoreTestSupport core = new CoreTestSupport();

	@Before
	public void setUp() {
		core.startSession();
	}

	@Test
	public void aServerErrorReachesTheCallbackWithItsMessageAndStatus() {
		ApiOutcome outcome = new ApiOutcome();
		ApiClient.getInstance().queryUser("nobody", outcome);
		outcome.await();
		assertEquals("No such user", outcome.message);
		assertEquals(Integer.valueOf(404), outcome.statusCode);
	}

	@Test
	public void aCancelledRequestGetsNoResult() {
		ApiOutcome cancelled = new ApiOutcome();
		// cancel is called on the handle right away. Waiting for a later identical request, then
		// idling 300 ms, leaves a window in which the cancelled one could have answered.
		ApiClient.getInstance().fetchCurrentUser(cancelled).cancel();
		ApiOutcome later = new ApiOutcome();
		ApiClient.getInstance().fetchCurrentUser(later);
		later.await();
		idleFor(300);
		assertFalse(cancelled.done);
	}
}
