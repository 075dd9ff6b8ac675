/*
 * Shows the buddies of the user whose ID arrives in the BUNDLE_KEY_USER_ID argument. onCreateView
 * reads the ID, sets up the list, and starts the fetch behind a loading indicator; a tap on a row
 * opens that buddy's profile. inviteToBuddies sends a buddy request, and inviteToChallenge invites
 * one buddy to a challenge. buddyListener is built in the constructor around this dialog.
 * Package-visible fields are shared with the listener classes.
 */
package com.pelverix.android.ui.buddies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.pelverix.android.R;
import com.pelverix.android.buddies.BuddyService;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;
import com.pelverix.android.ui.challenge.ChallengeJoiner;

import java.util.ArrayList;

public final class UserBuddiesDialog extends BaseDialogFragment {

    private ImageButton backButton;
    /**
     * Stays null when the arguments or the key are missing.
     */
    private String userId;

    ListView buddiesList;
    BuddyListAdapter<StatusBuddyItem> adapter;

    final OnBuddySelectedListener buddyListener;

    /**
     * Constructor.
     */
    public UserBuddiesDialog() {
        super();
        // Created once per dialog, before any view exists.
        buddyListener = new BuddyActionListener(this);
    }

    /**
     * Helper that lets the listener classes reach the buddy service through the dialog.
     */
    final void inviteToBuddies(String buddyId) {
        BuddyService.getInstance().sendBuddyRequest(buddyId, new AddBuddyResultListener(this));
    }

    final void inviteToChallenge(String buddyId) {
        // ChallengeJoiner takes a list, so the single ID is wrapped in a one-item list.
        ArrayList<String> buddyIds = new ArrayList<>();
        buddyIds.add(buddyId);
        ChallengeJoiner.inviteBuddies(this, buddyIds);
    }

    final void loadBuddies() {
        // The indicator is shown before the fetch starts.
        showProgress(R.string.np__string_service_status_loading_label_key);
        BuddyService.getInstance().fetchBuddiesOfUser(userId, new BuddiesFetchListener(this));
    }

    @Override
    protected final String getScreenName() {
        return "UserBuddies";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get user id from dialog params.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("BUNDLE_KEY_USER_ID")) {
                userId = args.getString("BUNDLE_KEY_USER_ID");
            }
        }

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.np__dialog_user_profile_buddies, container, false);

        backButton = (ImageButton) root.findViewById(R.id.np__user_profile_buddies_back_button);
        backButton.setOnClickListener(new UserBuddiesBackListener(this));

        buddiesList = (ListView) root.findViewById(R.id.np__user_profile_buddies_list);
        adapter = new BuddyListAdapter<StatusBuddyItem>(getActivity());
        buddiesList.setAdapter(adapter);
        // Runs after adapter and buddiesList are assigned, so the fetch begins with the list in
        // place.
        loadBuddies();
        adapter.setItemClickListener(new UserBuddyInfoListener(this));

        return super.onCreateView(inflater, (ViewGroup) root, savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Logged on every resume, not only the first display.
        Analytics.logEvent("NPA_PLAYER_BUDDIES_DISPLAYED");
    }
}
