package com.pelverix.android.ui.stream;

import com.pelverix.android.push.BadgeService;

import java.util.concurrent.Callable;

/**
 * Task run after a post was uploaded successfully; dismisses the badge.
 */
final class PostUploadTask implements Callable<Void> {
	private final PostUploadCallback owner;

	/**
	 * Create the task.
	 * @param owner The callback that called this task's constructor.
	 */
	PostUploadTask(PostUploadCallback owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.util.concurrent.Callable#call()
	 */
	@Override
	public final Void call() {
		// Runs on Task.BACKGROUND_EXECUTOR, off the callback's thread; returns null as
		// Callable<Void> requires.
		BadgeService.getInstance().dismissBadge();
		return null;
	}
}
