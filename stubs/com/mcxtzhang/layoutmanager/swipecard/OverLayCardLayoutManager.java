/*
 * Stand-in for com.mcxtzhang.layoutmanager.swipecard.OverLayCardLayoutManager (swipecard layout
 * manager, not on Maven Central). Lays the first CardConfig.MAX_SHOW_COUNT items out as a stack of
 * centred cards: item 0 on top, each card below it scaled down by CardConfig.SCALE_GAP and moved
 * down by CardConfig.TRANS_Y_GAP per level.
 */
package com.mcxtzhang.layoutmanager.swipecard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), CardConfig.MAX_SHOW_COUNT);
        // Bottom card first, so the first item is added last and drawn on top.
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            float scale = 1 - CardConfig.SCALE_GAP * position;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(CardConfig.TRANS_Y_GAP * position);
        }
    }
}
