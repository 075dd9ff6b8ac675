package com.pelverix.android.ui.dialogs;

import android.view.View;
import android.widget.AbsListView;

/**
 * A scroll listener that detects a change in the position of the top child
 */
public final class ScrollChangeNotifier implements AbsListView.OnScrollListener {

    public interface ScrollChangeCallback {
        void onTopChanged();
    }

    /** raised when the top element changes position, and the notifier is armed */
    private ScrollChangeCallback callback;

    /** delegate listener (optional) */
    private AbsListView.OnScrollListener delegate;

    /**
     * Starts disarmed. arm() allows exactly one callback, and the notifier disarms itself after
     * firing.
     */
    private boolean armed = false;
    private int lastTop;

    /**
     * Both arguments may be null; a null callback turns the notifier into a plain pass-through to
     * the delegate.
     */
    public ScrollChangeNotifier(ScrollChangeCallback notify, AbsListView.OnScrollListener delegate) {
        this.callback = notify;
        this.delegate = delegate;
    }

    public final void arm() {
        armed = true;
    }

    @Override
    public final void onScroll(AbsListView view, int first, int count, int total) {
        if (delegate != null)
            delegate.onScroll(view, first, count, total);

        // With no child views the top is taken as 0, so an empty list reads as an unmoved one.
        View item = view.getChildAt(0);
        int top = item == null ? 0 : item.getTop();
        boolean changed = top != lastTop;
        // lastTop is tracked even while disarmed, so a move made before arm() never fires later.
        lastTop = top;

        if (changed && armed) {
            if (callback != null)
                callback.onTopChanged();
            armed = false;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        if (delegate != null)
            delegate.onScrollStateChanged(view, state);
    }
}
