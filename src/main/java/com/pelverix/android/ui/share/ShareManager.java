/*
 * Keeps a process-wide list of share targets found usable on the device, and builds share messages
 * for invites or streams. init creates the single instance once and must run before getInstance,
 * which otherwise logs an error and returns null. The constructor probes each target and keeps
 * those that report availability, in a fixed order that the invite dialog shows as buttons. share
 * builds localized text with the player's code, game name and URL, and opens the system chooser
 * rather than a specific target.
 */
package com.pelverix.android.ui.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelverix.android.R;
import com.pelverix.android.account.Backend;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.common.util.LocalizedStrings.PlaceholderKey;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.ui.share.target.CopyToClipboardTarget;
import com.pelverix.android.ui.share.target.EmailTarget;
import com.pelverix.android.ui.share.target.FacebookTarget;
import com.pelverix.android.ui.share.target.HangoutTarget;
import com.pelverix.android.ui.share.target.LineTarget;
import com.pelverix.android.ui.share.target.ShareTarget;
import com.pelverix.android.ui.share.target.SinaWeiboTarget;
import com.pelverix.android.ui.share.target.SmsTarget;
import com.pelverix.android.ui.share.target.TencentWeiboTarget;
import com.pelverix.android.ui.share.target.TwitterTarget;
import com.pelverix.android.ui.share.target.ViberTarget;
import com.pelverix.android.ui.share.target.WeChatTarget;
import com.pelverix.android.ui.share.target.WhatsAppTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the available share targets and shares invite and stream messages.
 */
public class ShareManager {

	/**
	 * Integer constants for the flag argument of share; only INVITE is tested there, so any other
	 * value is treated as a stream share.
	 */
	public static final class ShareType {
		
		public static final int STREAM = 1;
		public static final int INVITE = 2;
		private static final int[] VALUES = {STREAM, INVITE};
		
		public static int[] values() {
			// Returns a copy so callers cannot change the shared array.
			return VALUES.clone();
		}
		
		protected ShareType() {
		}
		
	}
	
	/**
	 * Identifies a share target; toString returns the numeric label rather than the constant name,
	 * e.g. WHATS_APP gives "5".
	 */
	public static enum ShareTargetId {
		
		UNDEFINED("0"),
		FB("1"),
		TWITTER("2"),
		SINA_WEIBO("3"),
		TENCENT_WEIBO("4"),
		WHATS_APP("5"),
		COPY_TO_CLIP_BOARD("6"),
		EMAIL("7"),
		SMS("8"),
		LINE("9"),
		HANGOUT("10"),
		WE_CHAT("11"),
		VIBER("12");
		
		private String label;
		
		private ShareTargetId(String label) {
			this.label = label;
		}
		
		@Override
		public String toString() {
			return label;
		}
		
	}

	/**
	 * Used for availability checks and to start the chooser from share.
	 */
	private final Context context;
	/**
	 * Filled once in the constructor and returned as this same list by getShareItems.
	 */
	private final List<ShareTarget> shareItems;
	
	private static ShareManager instance = null;
	
	/**
	 * Gets the sole instance of the class.
	 * @return The sole instance of the class.
	 */
	public static ShareManager getInstance() {
		// A missing init is only logged; callers then receive null.
		if (instance == null) {
			NPLog.sendErrorToConsoleInAnyCase("Tried to access " + ShareManager.class.getSimpleName() + " without initialize it first");
		}
		return instance;
	}
	
	/**
	 * Called before any invocation of getInstance.
	 */
	public static void init(final Context context) {
		// Only the first call creates the instance; later calls, even with a different context,
		// are ignored.
		if (instance == null) {
			instance = new ShareManager(context);
		}
	}
	
	/**
	 * Constructs a new instance.
	 * @param context The context.
	 */
	private ShareManager(Context context) {
		this.context = context;
		this.shareItems = new ArrayList<ShareTarget>();
		// Each target is kept only if it reports availability for this context, and the add order
		// here is the display order.
		ShareTarget item;
		item = new ViberTarget();
		if(item.isAvailable(this.context)){
			shareItems.add(item);
		}
		item = new FacebookTarget();
		if (item.isAvailable(this.context)) {
			shareItems.add(item);
		}
		item = new TwitterTarget();
		if (item.isAvailable(this.context)) {
			shareItems.add(item);
		}
		item = new WhatsAppTarget();
		if (item.isAvailable(this.context)) {
			shareItems.add(item);
		}
		item = new EmailTarget();
		if (item.isAvailable(this.context)) {
			shareItems.add(item);
		}
		item = new SmsTarget();
		if (item.isAvailable(this.context)) {
			shareItems.add(item);
		}
		item = new LineTarget();
		if (item.isAvailable(this.context)) {
			shareItems.add(item);
		}
		item = new WeChatTarget();
		if (item.isAvailable(this.context)) {
			shareItems.add(item);
		}
		item = new TencentWeiboTarget();
		if (item.isAvailable(this.context)) {
			shareItems.add(item);
		}
		item = new SinaWeiboTarget();
		if (item.isAvailable(this.context)) {
			shareItems.add(item);
		}
		item = new HangoutTarget();
		if (item.isAvailable(this.context)) {
			shareItems.add(item);
		}
		// Add the copy to clipboard last
		item = new CopyToClipboardTarget();
		if (item.isAvailable(this.context)) {
			shareItems.add(item);
		}
	}

	/**
	 * Shares an image along with a message to a list of available targets.
	 * @param path The URI of the image. Pass null to share only the text.
	 * @param flag The share type (ShareType.INVITE or ShareType.STREAM) determines the nature of the message.
	 */
	public final void share(String path, int flag) {

		String shareString;
		if (Backend.getInstance().getFacade().isSignedIn()) {
			// Four templates exist: signed in or not, crossed with invite or stream.
			if (flag == ShareType.INVITE) {
				shareString = LocalizedStrings.getStringById(R.string.np__string_service_buddies_invite_share_message_signed_in_key);
			}
			else {
				shareString = LocalizedStrings.getStringById(R.string.np__string_service_stream_share_message_signed_in_key);
			}
			// Only signed-in messages get the user's search code in the player-ID placeholder.
			String nextpeerId = UserManager.getInstance().getUserProfile().userDetails.searchCode;
			shareString = LocalizedStrings.replacePlaceholder(shareString, PlaceholderKey.NEXTPEER_ID, nextpeerId);
		}
		else {
			if (flag == ShareType.INVITE) {
				shareString = LocalizedStrings.getStringById(R.string.np__string_service_buddies_invite_share_message_not_signed_in_key);
			}
			else {
				shareString = LocalizedStrings.getStringById(R.string.np__string_service_stream_share_message_not_signed_in_key);
			}
		}
		
		/*
		 * Replacing game name
		 */
		String gameName = UserManager.getInstance().getUserProfile().gameDetails.name;
		// The game name and URL placeholders are replaced on every branch, each call working on
		// the previous result.
		String shareMessage = LocalizedStrings.replacePlaceholder(shareString, PlaceholderKey.GAME_NAME, gameName);
						
		/*
		 * Replacing target url
		 */
		String targetUrl = UserManager.getInstance().getUserProfile().gameDetails.targetUrl;
		shareMessage = LocalizedStrings.replacePlaceholder(shareMessage, PlaceholderKey.TARGET_URL, targetUrl);
		
		/*
		 * Creating message subject
		 */
		String subjectString = null;
		// Invites get no subject string; only stream shares load the subject template, whose
		// GAME_NAME placeholder is then filled.
		if (flag != ShareType.INVITE) {
			subjectString = LocalizedStrings.getStringById(R.string.np__string_service_stream_share_message_subject_key);
		}
		String gameNameSubject = UserManager.getInstance().getUserProfile().gameDetails.name;
		String messageSubject = LocalizedStrings.replacePlaceholder(subjectString, PlaceholderKey.GAME_NAME, gameNameSubject);
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, messageSubject);
		
	    if (path != null) {
	    	Uri bmpUri = Uri.parse(path);
	    	if (bmpUri != null) {
	    		shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
	    		shareIntent.setType("image/*");
	    	}
	    }
	    final Intent chooser = Intent.createChooser(shareIntent, "Share with");
	    // NEW_TASK is needed because the stored context may not be an Activity, and Android
	    // requires that flag to start an activity from one.
	    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(chooser);
		
	}
	
	/**
	 * Gets the list of share items.
	 * 
	 * @return The list of share items.
	 */
	public final List<ShareTarget> getShareItems() {
		// Returns the stored list itself, not a copy.
		return shareItems;
	}
	
}
