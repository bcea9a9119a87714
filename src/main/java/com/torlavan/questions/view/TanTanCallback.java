package com.torlavan.questions.view;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.mcxtzhang.layoutmanager.swipecard.CardConfig;

import java.util.List;

/**
 * Swipe-card callback for a stack laid out by OverLayCardLayoutManager: the top card can be thrown
 * left or right. It tilts while dragged, the cards under it grow into the next level, and once
 * thrown it is removed from the list, the adapter is refreshed and the listener is told.
 */
public class TanTanCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * Largest tilt of the top card, reached when it is dragged a full list width.
     */
    private static final float MAX_ROTATION = 15f;

    private final RecyclerView mRv;
    private final RecyclerView.Adapter mAdapter;
    private final List mDatas;
    private final OnSwipeListener mOnSwipeListener;

    public interface OnSwipeListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
    }

    public TanTanCallback(RecyclerView rv, RecyclerView.Adapter adapter, List datas, OnSwipeListener onSwipeListener) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        mRv = rv;
        mAdapter = adapter;
        mDatas = datas;
        mOnSwipeListener = onSwipeListener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Cards are only thrown away, never reordered.
        return false;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only the top card (the first item) can be swiped.
        return viewHolder.getAdapterPosition() == 0 ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mDatas.remove(viewHolder.getLayoutPosition());
        mAdapter.notifyDataSetChanged();
        mOnSwipeListener.onSwiped(viewHolder, direction);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE || mRv.getWidth() == 0) {
            return;
        }
        float swipeValue = dX / mRv.getWidth();
        viewHolder.itemView.setRotation(MAX_ROTATION * Math.max(-1f, Math.min(1f, swipeValue)));
        // 0 at rest, 1 once the top card has gone its swipe threshold.
        float fraction = Math.min(1f, Math.abs(swipeValue) / getSwipeThreshold(viewHolder));
        int childCount = mRv.getChildCount();
        // Children are added bottom card first, so the last child is the top card (level 0).
        for (int i = 0; i < childCount; i++) {
            View child = mRv.getChildAt(i);
            int level = childCount - 1 - i;
            if (level > 0) {
                float scale = 1 - CardConfig.SCALE_GAP * level + fraction * CardConfig.SCALE_GAP;
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setTranslationY(CardConfig.TRANS_Y_GAP * level - fraction * CardConfig.TRANS_Y_GAP);
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setRotation(0);
    }
}
