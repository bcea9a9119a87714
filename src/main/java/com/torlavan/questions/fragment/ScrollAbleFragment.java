/*
 * Abstract base for pager pages that a ScrollableLayout's helper can track as its current
 * scrollable container.
 */
package com.torlavan.questions.fragment;

import com.torlavan.questions.view.ScrollableHelper;

public abstract class ScrollAbleFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
