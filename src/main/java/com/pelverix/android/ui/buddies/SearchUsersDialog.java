/*
 * Dialog for searching users. The back button closes it, the cancel button resets the query, and
 * each change to the search box starts a new BuddyService search whose results fill resultsList.
 * Tapping a result opens that user's profile. Fields that are not private are read by the listener
 * classes, each of which holds this dialog.
 */
package com.pelverix.android.ui.buddies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.pelverix.android.R;
import com.pelverix.android.open.ui.NPEditText;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;
import com.pelverix.android.common.util.LocalizedStrings;

public final class SearchUsersDialog extends BaseDialogFragment {

    private ImageButton backButton;
    private ImageButton searchButton;
    private ImageButton cancelButton;
    /**
     * Package-visible so the listener classes can read and update the results.
     */
    ListView resultsList;
    BuddyListAdapter<PlayerInfoItem> resultsAdapter;
    View resultsContainer;
    NPEditText searchBox;

    @Override
    protected final String getScreenName() {
        return "SearchUsers";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.np__dialog_buddies_search_users, container, false);

        backButton = (ImageButton) root.findViewById(R.id.np__buddies_search_users_dialog_back_button);
        backButton.setOnClickListener(new SearchBackListener(this));

        searchButton = (ImageButton) root.findViewById(R.id.np__buddies_search_users_dialog_search_button);
        searchButton.setOnClickListener(new SearchButtonListener(this));

        cancelButton = (ImageButton) root.findViewById(R.id.np__buddies_search_users_dialog_cancel_button);
        cancelButton.setOnClickListener(new SearchCancelListener(this));

        resultsContainer = root.findViewById(R.id.np__buddies_search_users_dialog_list_container);
        resultsList = (ListView) root.findViewById(R.id.np__buddies_search_users_dialog_list);
        // Declared for PlayerInfoItem but holds any BuddyListItem; BuddyResultClickListener casts
        // rows back to PlayerInfoItem.
        resultsAdapter = new BuddyListAdapter<PlayerInfoItem>(getActivity());
        resultsAdapter.setItemClickListener(new BuddyResultClickListener(this));
        resultsList.setAdapter(resultsAdapter);

        searchBox = (NPEditText) root.findViewById(R.id.np__buddies_search_users_dialog_search_box);
        searchBox.setHint(LocalizedStrings.getStringById(R.string.np__string_service_buddies_edit_textx_search_key, new Object[0]));

        focusAndShowKeyboard(searchBox);

        // Added last, once resultsAdapter and resultsContainer exist, since every text change uses
        // both.
        searchBox.addTextChangedListener(new SearchTextWatcher(this));

        // The inflated root goes to the base class as the container, and that call's return value
        // becomes this dialog's view.
        return super.onCreateView(inflater, (ViewGroup) root, savedInstanceState);
    }
}
