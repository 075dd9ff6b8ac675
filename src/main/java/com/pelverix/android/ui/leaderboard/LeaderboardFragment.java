/*
 * Shows a weekly leaderboard for one tournament at a time, with a list of top players and, when
 * the user's own rank lies beyond it, a second list of players around the user. First show and
 * pull-to-refresh go through loadPlayers into loadPage, which picks the tournament and fetches the
 * top entries. TopPlayersCallback fills the top list and then calls loadSurroundingPlayers, whose
 * SurroundingPlayersCallback either extends the top list or fills the surrounding one. The helper
 * listeners and callbacks read and write the package-private fields directly, so onCreateView must
 * assign the views and adapters before any load runs.
 */
package com.pelverix.android.ui.leaderboard;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.leaderboard.LeaderboardCache;
import com.pelverix.android.model.Tournament;
import com.pelverix.android.open.ui.NPCircularProgressDrawable;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.ui.dialogs.ScrollChangeNotifier;
import com.pelverix.android.ui.dialogs.TabFragment;

import java.util.List;
import java.util.Locale;

public final class LeaderboardFragment 
    extends TabFragment 
    implements SwipeRefreshLayout.OnRefreshListener {

	/** A list of available tournaments (game modes). */
    private List<Tournament> players = null;
    
    /** The current tournament index. */
    int modeIndex = 0;
    
	/** The top leaderboard list. */
    ListView topList;
    
    /** The surrounding leaderboard list. */
    ListView surroundingList;
    
    /** The surrounding list container. */
    LinearLayout surroundingContainer;
    
    /** The top list title. */
    private TextView title;
    
    /** The surrounding list title */
    private TextView surroundingTitle;
    
    /** The page refresh layout. */
    SwipeRefreshLayout refreshLayout;
    
    /** The leaderboard loading progress. */
    ProgressBar progressBar;
    
    /** The top leaderboard list adapter. */
    LeaderboardAdapter topAdapter;
    
    /** The surrounding leaderboard list adapter. */
    LeaderboardAdapter surroundingAdapter;
    
    /** The amount of items fetched for top leaderboard. */
    private int topCount=0;
    
    /** The amount of items fetched for surrounding leaderboard. */
    private int surroundingCount=0;

    /** The empty view holder. */
    View emptyView;
    
    /** The leaderboard lists container. */
    View listContainer;

    /** The top list scroll state handler. */
    private ScrollChangeNotifier scrollHandler;
    
    /** The tournament page selector title. */
    private TextView selectorTitle;
    
    /** The next tournament button. */
    private ImageButton nextButton;
    
    /** The previous tournament button. */
    private ImageButton previousButton;
    
    /** The game mode select container. */
    private View selectorContainer;

    /**
     * Load the tournaments if needed and show the current game mode.
     * @param isRefresh Whether or not the request came from pull to refresh.
     */
    private void loadPlayers(boolean isRefresh) {
        // The tournament list is read from the user profile only once; later refreshes reuse the
        // same list and the current modeIndex.
        if(this.players == null) {
            this.players = UserManager.getInstance().getUserProfile().gameDetails.tournaments;
        }
        this.loadPage(isRefresh, this.modeIndex);
        // With no tournaments or only one there is nothing to switch to, so the previous/next
        // selector is hidden.
        if(this.players == null || this.players.size() == 1) {
            this.selectorContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Load the top players for the specified page.
     * @param isRefresh Whether or not the request came from pull to refresh.
     * @param modeIndex The current game mode.
     */
    void loadPage(final boolean isRefresh, final int modeIndex) {
        // Both lists are emptied and the surrounding section is hidden at once, so the previous
        // tournament's rows disappear while the new fetch is pending.
        this.clearLists();
        this.surroundingContainer.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.INVISIBLE);
        
        NPCircularProgressDrawable drawable = null;
        // With a null or empty tournament list nothing is fetched: the page stays cleared and no
        // progress is shown.
        if (this.players != null && !this.players.isEmpty()) {
            
            // Wraps the requested index by one step at either end. With 3 tournaments, next from
            // index 2 asks for 3 and lands on 0, and previous from 0 asks for -1 and lands on 2.
            // An index further out, such as 5, resets to 0 rather than wrapping modulo the size.
            if(modeIndex >= this.players.size()) {
                this.modeIndex = 0;
            } else if(modeIndex < 0) {
                this.modeIndex = this.players.size() - 1;
            } else {
                // The parameter shadows the field, and only an in-range value is stored back.
                this.modeIndex = modeIndex;
            }
            
            final Tournament tournament = this.players.get(this.modeIndex);
            // The name is upper-cased using the device's default locale.
            this.selectorTitle.setText(tournament.getName().toUpperCase(Locale.getDefault()));
            
            // start progress drawable when showing the indeterminate progress bar
            if (!isRefresh) {
                // A pull-to-refresh shows the swipe layout's own indicator, so this drawable is
                // built only for first show and tournament switches. It is sized to the progress
                // bar's current width and height.
                final NPCircularProgressDrawable progressDrawable = new NPCircularProgressDrawable.Builder(this.getActivity()).build();
                progressDrawable.setBounds(0, 0, this.progressBar.getWidth(), this.progressBar.getHeight());
                this.progressBar.setIndeterminateDrawable(progressDrawable);
                this.progressBar.setVisibility(View.VISIBLE);
                progressDrawable.start();
                // The drawable is handed to TopPlayersCallback so it can be stopped when the top
                // list arrives; on refresh it stays null.
                drawable = progressDrawable;
            }
            
            // load leaderboards
            LeaderboardCache.getInstance().fetch(
                    isRefresh, 
                    tournament.getTournamentId(), 
                    LeaderboardCache.TimePeriod.WEEKLY, 
                    LeaderboardCache.LeaderboardPosition.TOP, 
                    this.topCount, 
                    new TopPlayersCallback(this, isRefresh, tournament, drawable));
        }
    }

    
    /**
     * Called before a fetch and again by TopPlayersCallback when results arrive.
     */
    final void clearLists() {
        this.topAdapter.clear();
        this.surroundingAdapter.clear();
    }
    
    @Override
    protected String getScreenName() {
        return "Leaderboard";
    }
    
    @Override
    protected void onSessionEnd() {
    }
    
    @Override
    protected String getTitleText() {
        return LocalizedStrings.getStringById(R.string.np__string_service_tab_bar_title_leaderboard_key);
    }

    @Override
    protected int getIconRes() {
        return R.drawable.np__ic_action_bar_logo;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        
        final View view = inflater.inflate(R.layout.np__fragment_tab_leaderboard, container, false);
        
        this.listContainer = view.findViewById(R.id.np__leaderboard_list_container);
        this.emptyView = view.findViewById(R.id.np__leaderboard_empty_view);
        final TextView emptyViewLabel = (TextView) this.emptyView.findViewById(R.id.np__leaderboard_empty_view_text);
        emptyViewLabel.setText(LocalizedStrings.getStringById(R.string.np__string_service_leaderboard_empty_state_bubble_label_key));
        
        final Button emptyViewStartGame = (Button) this.emptyView.findViewById(R.id.np__leaderboard_empty_view_play_button);
        emptyViewStartGame.setText(LocalizedStrings.getStringById(R.string.np__string_service_leaderboard_empty_state_play_button_key));
        emptyViewStartGame.setOnClickListener(new StartGameClickListener(this));
        
        this.progressBar = (ProgressBar) view.findViewById(R.id.np__leaderboard_progress_bar);
        
        this.title = (TextView) view.findViewById(R.id.np__leaderboard_title);
        this.title.setText(LocalizedStrings.getStringById(R.string.np__string_service_leaderboard_title_key));
        
        this.surroundingTitle = (TextView) view.findViewById(R.id.np__leaderboard_surrounding_title);
        this.surroundingTitle.setText(LocalizedStrings.getStringById(R.string.np__string_service_leaderboard_surrounding_key));
        
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.np__leaderboard_page_container);
        // Registering this fragment as the listener routes a swipe gesture to onRefresh.
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeResources(
                R.color.np__palette_dark_blue, 
                R.color.np__palette_dark_blue_transparent, 
                R.color.np__transparent_background, 
                R.color.np__transparent_background_light);
        
        // The fetch sizes for both lists come from the profile's screen settings. They are read on
        // each view creation and passed to every later fetch.
        this.topCount = UserManager.getInstance().getUserProfile().screenSettings.leaderboard.maxTopPlayers;
        this.surroundingCount = UserManager.getInstance().getUserProfile().screenSettings.leaderboard.maxSurroundingPlayers;

        this.topList = (ListView) view.findViewById(R.id.np__leaderboard_list);

        this.surroundingList = (ListView) view.findViewById(R.id.np__leaderboard_surrounding_list);
        this.surroundingContainer = (LinearLayout) view.findViewById(R.id.np__leaderboard_surrounding_container);
        
        this.selectorContainer = view.findViewById(R.id.np__leaderboard_selector_container);
        this.selectorTitle = (TextView) view.findViewById(R.id.np__leaderboard_selector_title);
        
        this.nextButton = (ImageButton) view.findViewById(R.id.np__leaderboard_selector_next_button);
        this.nextButton.setOnClickListener(new NextModeClickListener(this));
        
        this.previousButton = (ImageButton) view.findViewById(R.id.np__leaderboard_selector_previous_button);
        this.previousButton.setOnClickListener(new PreviousModeClickListener(this));
        
        // The adapters must exist before loadPage runs, because it clears them unconditionally.
        this.topAdapter = new LeaderboardAdapter(this.getActivity());
        this.topList.setAdapter(this.topAdapter);
        
        this.surroundingAdapter = new LeaderboardAdapter(this.getActivity());
        this.surroundingList.setAdapter(this.surroundingAdapter);
        
        // Top and surrounding rows get separate click listeners, because each listener resolves
        // the tapped row against its own list and adapter.
        this.topAdapter.setItemClickListener(new PlayerClickListener(this));
        this.surroundingAdapter.setItemClickListener(new SurroundingPlayerClickListener(this));
        
        // Only the top list reports scrolls. The notifier is built from ScrollStateCallback, which
        // tracks analytics, and ListScrollListener, which toggles pull-to-refresh.
        this.scrollHandler = new ScrollChangeNotifier(new ScrollStateCallback(this), new ListScrollListener(this));
        this.topList.setOnScrollListener(this.scrollHandler);
        
        // The inflated root is cast to ViewGroup for the base class, so the layout's root must be
        // a ViewGroup or this throws ClassCastException.
        return (super.onCreateView(inflater, (ViewGroup) view, savedInstanceState));
    }


    /**
     * Funnels this fragment's analytics events and then calls arm on the scroll notifier. The null
     * check covers calls made before onCreateView creates it.
     */
    void logEvent(final String event) {
        Analytics.trackEvent(event);
        
        if(this.scrollHandler != null) {
            this.scrollHandler.arm();
        }
    }


    @Override
    public void onFirstShow() {
        this.logEvent("NPA_LEADERBOARD_DISPLAYED");
        // The first show uses the progress bar with the circular drawable rather than the swipe
        // indicator.
        this.loadPlayers(false);
    }
    

    @Override
    public void onRefresh() {
        this.logEvent("NPA_LEADERBOARD_PULL_TO_REFRESH");
        // Passing true skips the progress drawable, and the flag is also forwarded to
        // LeaderboardCache.fetch for both lists.
        this.loadPlayers(true);
    }

    /**
     * Called by TopPlayersCallback after it adds the top entries, because
     * SurroundingPlayersCallback compares against the top list's last row. It fetches the same
     * tournament and weekly period around the user, with surroundingCount as the size.
     */
    protected void loadSurroundingPlayers(final boolean isRefresh, final Tournament tournament) {
        LeaderboardCache.getInstance().fetch(
                isRefresh, 
                tournament.getTournamentId(), 
                LeaderboardCache.TimePeriod.WEEKLY, 
                LeaderboardCache.LeaderboardPosition.AROUND_USER, 
                this.surroundingCount, 
                new SurroundingPlayersCallback(this));
    }
}
