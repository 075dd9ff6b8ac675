package com.pelverix.android.ui.tournaments;

/**
 * Implementation of {@link ResultsListAdapter.StaticModeProvider} which reads the mode from the results screen.
 */
final class StaticModeBridge implements ResultsListAdapter.StaticModeProvider {

    /**
     * Parent screen.
     */
    final BaseResultsFragment screen;

    StaticModeBridge(final BaseResultsFragment screen) {

        this.screen = screen;
    }

    @Override
    public final boolean isStaticMode() {
        // Static mode is whatever isChallengeable() returns; StaticResultsFragment returns true,
        // so its list shows the match score-not-available text.
        return screen.isChallengeable();
    }
}
