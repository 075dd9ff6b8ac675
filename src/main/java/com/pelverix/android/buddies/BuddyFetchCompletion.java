package com.pelverix.android.buddies;

import com.a.ad;
import com.a.ae;

import java.util.List;
import java.util.TreeSet;

/**
 * Runs once all three list fetches settle, then builds the model or reports failure.
 */
final class BuddyFetchCompletion implements ad {

	final BuddyService service;	
	final List futures;
	final ae incomingCall;
	final ae buddiesCall;
	final ae outgoingCall;
	
	BuddyFetchCompletion(BuddyService buddyService, List futuresList, ae incoming, ae buddies, ae outgoing) {
		this.service = buddyService;
		this.futures = futuresList;
		this.incomingCall = incoming;
		this.buddiesCall = buddies;
		this.outgoingCall = outgoing;
	}

	@Override
	public final Object a(ae result) {
		
		for (ae future : (List<ae>)this.futures) {
			// If any one of the three fails, the whole fetch fails. The model stays null and the
			// outgoing ids are kept.
			if (!future.b()) {
				
				ae.a(new ListenerNotifier(this.service, false), ae.b);
				
				this.service.fetching = false;
				this.service.model = null;
				return null;
			}
		}
		
		BuddyModel model = new BuddyModel((List<BuddyRequest>)this.incomingCall.e(), (List<BuddyItem>)this.buddiesCall.e());
	
		List<BuddyRequest> outgoingRequests = (List<BuddyRequest>)this.outgoingCall.e();
		// A null outgoing list leaves the previous ids untouched rather than clearing them.
		if (outgoingRequests != null) {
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
	
    	this.service.setModel(model);
    	// Flags are set before listeners run, so a listener calling fetchBuddies gets the cached
    	// model.
    	this.service.loaded = true;
    	this.service.dirty = false;
    	
    	ae.a(new ListenerNotifier(this.service, true), ae.b);
    	
    	// Reset only after notification is scheduled.
    	this.service.fetching = false;
		
		return null;
	}

}
