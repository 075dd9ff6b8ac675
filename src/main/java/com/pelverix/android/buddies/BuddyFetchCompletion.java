/*
 * Runs after the three parallel list fetches started by fetchBuddies have all settled. It either
 * rebuilds the shared model and the outgoing id set from their results, or clears the model on any
 * failure. It then queues a ListenerNotifier on the UI thread to answer every waiting listener
 * with the outcome.
 */
package com.pelverix.android.buddies;

import bolts.Continuation;
import bolts.Task;

import java.util.List;
import java.util.TreeSet;

final class BuddyFetchCompletion implements Continuation<Void, Object> {

	final BuddyService service;	
	final List futures;
	final Task<Object> incomingCall;
	final Task<Object> buddiesCall;
	final Task<Object> outgoingCall;
	
	BuddyFetchCompletion(BuddyService buddyService, List futuresList, Task<Object> incoming, Task<Object> buddies, Task<Object> outgoing) {
		this.service = buddyService;
		this.futures = futuresList;
		this.incomingCall = incoming;
		this.buddiesCall = buddies;
		this.outgoingCall = outgoing;
	}

	@Override
	public final Object then(Task<Void> result) {
		// A session reset cleared fetching while this fetch ran, so its lists are the previous
		// account's and are dropped.
		if (!this.service.fetching) {
			return null;
		}
		
		// A single failed or cancelled list fails the whole fetch: listeners are told false and
		// the model stays null.
		for (Task<?> future : (List<Task<?>>)this.futures) {
			if (!future.isCompleted() || future.isFaulted() || future.isCancelled()) {
				
				Task.call(new ListenerNotifier(this.service, false), Task.UI_THREAD_EXECUTOR);
				
				this.service.fetching = false;
				this.service.model = null;
				return null;
			}
		}
		
		BuddyModel model = new BuddyModel((List<BuddyRequest>)this.incomingCall.getResult(), (List<BuddyItem>)this.buddiesCall.getResult());
	
		List<BuddyRequest> outgoingRequests = (List<BuddyRequest>)this.outgoingCall.getResult();
		if (outgoingRequests != null) {
			// A null outgoing list leaves buddyIds as it was; otherwise the set is rebuilt from
			// the request user ids.
			if (this.service.buddyIds == null) {
				this.service.buddyIds = new TreeSet<String>();
			} else {
				this.service.buddyIds.clear();
			}
			for (BuddyRequest request : outgoingRequests) {
				BuddyItem buddy = request.getUserDetails();
				if (buddy != null) {
					this.service.buddyIds.add(buddy.getUserId());
				}
			}
		}
	
    	// Model and flags are set before the notifier is queued, so listeners see loaded data and
    	// a clean state.
    	this.service.setModel(model);
    	this.service.loaded = true;
    	this.service.dirty = false;
    	
    	Task.call(new ListenerNotifier(this.service, true), Task.UI_THREAD_EXECUTOR);
    	
    	this.service.fetching = false;
		
		return null;
	}

}
