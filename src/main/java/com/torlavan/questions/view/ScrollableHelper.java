package com.torlavan.questions.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Tells ScrollableLayout about the list of the tab that is showing: whether that list is at its
 * top (so the header may come back) and hands it the rest of a fling once the header is gone.
 */
public class ScrollableHelper {

    /**
     * A tab page of a ScrollableLayout: gives the view that scrolls inside it.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * True when the current list cannot scroll further up (or there is none yet).
     */
    public boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * Flings the current list with the given velocity (pixels per second, positive scrolls down
     * the content).
     */
    public void fling(int velocityY) {
        View view = getScrollableView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        }
    }
}
