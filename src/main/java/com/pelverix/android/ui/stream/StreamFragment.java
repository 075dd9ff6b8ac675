/*
 * Game stream tab built on the stream list tab: the signed-in user's name and picture form the
 * list header, a quick play footer slides with scrolling, and it adds pull to refresh and a 'new
 * stories' banner. onCreateView inflates the root and the header, then hands the root to the base
 * class, which finds the list in it. Between onStart and onStop the fragment is registered on the
 * EventBus for profile changes and runs a Timer whose StreamUpdateTask polls for newer posts;
 * StreamUpdateCallback may change updateIntervalSeconds and restart that timer.
 */
package com.pelverix.android.ui.stream;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.event.ProfileChangedEvent;
import com.pelverix.android.feed.GeneralStream;
import com.pelverix.android.feed.Stream;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.open.ui.NPCircularProgressDrawable;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Tab showing the game stream, with the user's profile as list header, a quick play footer,
 * pull to refresh and a periodic check for new stories.
 */
public final class StreamFragment extends StreamListTabFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    private static final String SCREEN_NAME = "Gamestream";

    private NPButton quickPlayButton;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Package-visible so that ProfileImageCallback and its fallback can load into the image view
     * and hide the spinner.
     */
    NPCircularImageView profileImageView;
    ProgressBar profileProgressBar;
    private TextView profileNameView;
    private View headerView;
    private View footerView;
    /**
     * Top of the first child seen by the previous onScroll; it turns consecutive scroll events
     * into a pixel delta for the footer.
     */
    private int lastScrollTop;

    private Timer updateTimer;
    /**
     * Seconds between new-story polls. It starts at 40 and is replaced by the stream's refresh
     * interval whenever StreamUpdateCallback sees a different value.
     */
    long updateIntervalSeconds = 40;

    /**
     * Banner that StreamUpdateCallback shows when newer posts arrive; it is hidden on tap or once
     * the list reaches its first row.
     */
    TextView newStoriesView;

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    /**
     * Shows the post button only while this tab is visible.
     */
    @Override
    protected void onMenuChanged(Menu menu, boolean fragmentVisible) {
        final MenuItem postButton = menu.findItem(R.id.np__gamestream_action_bar_post_button);
        if (null != postButton) {
            postButton.setVisible(fragmentVisible);
        }
    }

    @Override
    protected void onFirstShow() {
        Analytics.logEvent("NPA_STREAM_DISPLAYED");
    }

    @Override
    protected void onSessionEnd() {
    }

    @Override
    protected boolean wantsOptionsMenu() {
        return true;
    }

    @Override
    protected Stream getFeedLoader() {
        // Backed by the shared GeneralStream singleton, the same stream that the update task
        // polls.
        return GeneralStream.getInstance();
    }

    @Override
    protected View getHeaderView() {
        return headerView;
    }

    @Override
    protected void onRefreshFinished() {
        // refreshLayout is only assigned in onCreateView, so a load that finishes earlier must not
        // touch it.
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.np__menu_gamestream_action_bar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the base class later receives this root as its container and
        // looks up the list inside it.
        View root = inflater.inflate(R.layout.np__fragment_tab_gamestream, container, false);

        // Add list header view
        headerView = inflater.inflate(R.layout.np__layout_game_stream_user_profile_header, null, false);
        headerView.setOnClickListener(new ProfileClickListener(this));
        profileImageView = (NPCircularImageView) headerView.findViewById(R.id.np__game_stream_profile_player_image_view);
        profileProgressBar = (ProgressBar) headerView.findViewById(R.id.np__game_stream_profile_player_image_progress_bar);
        // Signed-in users get their own picture loaded behind a spinner; everyone else sees the
        // add-picture placeholder.
        if (Backend.getInstance().getFacade().isLoggedIn()) {
            // user is logged in
            loadProfileImage(UserManager.getInstance().getUserProfile().userDetails.imageUrl);
        } else {
            // user is not signed in
            profileImageView.setImageDrawable(getResources().getDrawable(R.drawable.np__ic_add_player_profile_picture));
        }
        profileNameView = (TextView) headerView.findViewById(R.id.np__game_stream_profile_player_name);
        // The same login check picks the name: the user's own name, or a localized default name.
        if (Backend.getInstance().getFacade().isLoggedIn()) {
            profileNameView.setText(UserManager.getInstance().getUserProfile().userDetails.name);
        } else {
            profileNameView.setText(LocalizedStrings.getStringById(R.string.np__string_service_stream_default_user_name_key));
        }

        // footerView is the quick play bar that onScroll slides down as the list moves.
        footerView = root.findViewById(R.id.np__game_stream_quick_play_footer_layout);
        quickPlayButton = (NPButton) root.findViewById(R.id.np__quick_play_button);
        quickPlayButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_stream_play_random_button_key));
        quickPlayButton.setOnClickListener(new StartGameClickListener(this));

        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.np__gamestream_pull_to_refresh_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.np__palette_dark_blue,
                R.color.np__palette_dark_blue_transparent, R.color.np__transparent_background,
                R.color.np__transparent_background_light);

        newStoriesView = (TextView) root.findViewById(R.id.np__game_stream_new_stories_available);
        newStoriesView.setText(LocalizedStrings.getStringById(R.string.np__string_service_stream_new_stories_button_key));
        newStoriesView.setOnClickListener(new NewStoriesClickListener(this));

        // The base class adds the header and the load-more footer, builds the adapter and may
        // start the first load; it reads headerView, so headerView must already be set above.
        return super.onCreateView(inflater, (ViewGroup) root, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // auto unregister
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * The EventBus delivers this only while the fragment is registered, between onStart and
     * onStop. Name and image are refreshed independently, each only when the current profile holds
     * a value for it.
     */
    public void onEvent(ProfileChangedEvent event) {
        final UserManager manager = UserManager.getInstance();
        UserSettings.UserDetails userDetails = manager.getUserProfile().userDetails;
        if (null != userDetails) {
            if (null != userDetails.name) {
                profileNameView.setText(userDetails.name);
            }
            if (null != userDetails.imageUrl) {
                loadProfileImage(userDetails.imageUrl);
            }
        }
    }

    /**
     * Shows a fresh spinner, then loads the url with no placeholder; ProfileImageCallback stops
     * the spinner on success or retries with the default player picture.
     */
    private void loadProfileImage(String imageUrl) {
        NPCircularProgressDrawable progressDrawable = new NPCircularProgressDrawable.Builder(getActivity()).build();
        // Before the first layout getWidth and getHeight return 0, which gives the drawable empty
        // bounds.
        progressDrawable.setBounds(0, 0, profileImageView.getWidth(), profileImageView.getHeight());
        profileProgressBar.setIndeterminateDrawable(progressDrawable);
        profileProgressBar.setVisibility(View.VISIBLE);
        progressDrawable.start();

        ImageLoader.getInstance().loadWithCallback(
                imageUrl,
                profileImageView,
                ImageLoader.ScaleMode.FIT_CENTER,
                0,
                0,
                false,
                new ProfileImageCallback(this, imageUrl, progressDrawable));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.np__gamestream_action_bar_post_button) {
            Analytics.logEvent("NPA_STREAM_POST_PRESSED");
            showDialogFrom(new GameStreamPostDialog(), "GamestreamPost");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRefresh() {
        Analytics.logEvent("NPA_STREAM_PULL_TO_REFRESH");
        refreshFeed();
    }

    @SuppressLint("NewApi")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        if (null != refreshLayout) {
            // don't enable pull to refresh if not scrolled to top
            boolean enableRefresh;
            // A null or empty list counts as being at the top.
            if (null != view && view.getChildCount() != 0) {
                enableRefresh = view.getChildAt(0).getTop() >= 0;
            } else {
                enableRefresh = true;
            }
            refreshLayout.setEnabled(enableRefresh);
        }

        // Position 0 is the profile header, so the footer slides only after the header has
        // scrolled off; otherwise the footer snaps back to translation 0.
        if (listView.getChildCount() > 0 && firstVisibleItem > 0) {
            final int scrollTop = listView.getChildAt(0).getTop();
            // Example: the top moves from -20 to -50, so dy is -30 and a footer at translation 10
            // moves to 40, further down.
            final int dy = scrollTop - lastScrollTop;
            // Jumps of 100 px or more, such as when a different row becomes the first child, are
            // ignored.
            if (Math.abs(dy) < 100 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                int newTranslation = (int) footerView.getTranslationY() - dy;
                // A translation is applied only when it lies strictly between 0 and the footer
                // height; a value outside that range leaves the footer where it is.
                if (newTranslation > 0 && newTranslation < footerView.getHeight()) {
                    // Cancels any running footer animation so that it does not override the manual
                    // translation.
                    footerView.animate().cancel();
                    footerView.setTranslationY(newTranslation);
                }
            }

            lastScrollTop = scrollTop;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                footerView.setTranslationY(0);
            }
        }

        if (firstVisibleItem == 0) {
            newStoriesView.setVisibility(View.GONE);
        }

        // don't enable refresh if not full at top
        refreshLayout.setEnabled(listView.getChildCount() > 0 &&
                view.getFirstVisiblePosition() == 0 &&
                view.getChildAt(0).getTop() == 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // auto register
        EventBus.getDefault().register(this);

        startUpdateTimer();
    }

    @Override
    public void onStop() {
        stopUpdateTimer();

        // auto unregister
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    final void startUpdateTimer() {
        // Cancels any running timer first, so a second call reschedules instead of adding another
        // timer.
        stopUpdateTimer();
        NPLog.d("Starting stream update timer");
        updateTimer = new Timer("stream-newstories-timer");

        // The first run waits a full interval: 40 s becomes 40000 ms for both the delay and the
        // period.
        long interval = TimeUnit.SECONDS.toMillis(updateIntervalSeconds);
        updateTimer.scheduleAtFixedRate(new StreamUpdateTask(this), interval, interval);
    }

    final void stopUpdateTimer() {
        NPLog.d("Stopping stream update timer");
        // A second call finds the field null and does nothing; a cancelled Timer cannot be reused,
        // so startUpdateTimer always builds a new one.
        if (null != updateTimer) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }
}
