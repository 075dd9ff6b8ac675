// Stand-in: the short name under which the code calls Bolts' Task (bolts.Task); wraps one and hands each call on to it.
package com.a;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class ae {

	/** Task.UI_THREAD_EXECUTOR */
	public static final Executor b = Task.UI_THREAD_EXECUTOR;

	/** Task.TaskCompletionSource: `a()` its task, `a(Object)` sets the result, `a(Exception)` the error. */
	public static final class aa {
		private final TaskCompletionSource<Object> source = new TaskCompletionSource<Object>();

		public ae a() {
			return new ae(source.getTask());
		}

		public void a(Object result) {
			source.setResult(result);
		}

		public void a(Exception error) {
			source.setError(error);
		}
	}

	final Task<?> task;

	ae(Task<?> task) {
		this.task = task;
	}

	/** call */
	public static ae a(Callable<?> callable, Executor executor) {
		return new ae(Task.call(callable, executor));
	}

	/** callInBackground */
	public static ae a(Callable<?> callable) {
		return new ae(Task.callInBackground(callable));
	}

	/** create */
	public static aa a() {
		return new aa();
	}

	/** whenAll */
	public static ae a(Collection<ae> tasks) {
		List<Task<?>> unwrapped = new ArrayList<Task<?>>();
		for (ae each : tasks) {
			unwrapped.add(each.task);
		}
		return new ae(Task.whenAll(unwrapped));
	}

	/** continueWith */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ae b(final ad continuation) {
		return new ae(((Task) task).continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> finished) throws Exception {
				return continuation.a(new ae(finished));
			}
		}));
	}

	/** Whether the task finished with a result, neither faulted nor cancelled. */
	public boolean b() {
		return task.isCompleted() && !task.isFaulted() && !task.isCancelled();
	}

	/** getResult */
	public Object e() {
		return task.getResult();
	}
}
