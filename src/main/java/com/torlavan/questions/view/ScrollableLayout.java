package com.torlavan.questions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the list of the current
 * tab (given through getHelper()) scrolls. Dragging up moves the header out first and then the
 * list; dragging down moves the list back to its top first and then brings the header back. The
 * children below the header get the full height of this layout once the header is gone.
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    /**
     * Scroll range: the header's height.
     */
    private int mMaxY;
    private float mDownX, mDownY, mLastY;
    private boolean mDecided, mVerticalDrag;
    /**
     * True while this layout, not a child, follows the current gesture.
     */
    private boolean mTakenOver;
    private boolean mFlingUp;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        mMaxY = 0;
        if (header != null && header.getVisibility() != GONE) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            mMaxY = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getScrollY() > mMaxY) {
            scrollTo(0, mMaxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mDecided = false;
                mVerticalDrag = false;
                mTakenOver = false;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDecided) {
                    float distanceX = Math.abs(x - mDownX);
                    float distanceY = Math.abs(y - mDownY);
                    if (distanceX > mTouchSlop || distanceY > mTouchSlop) {
                        mDecided = true;
                        mVerticalDrag = distanceY > distanceX;
                    }
                }
                int deltaY = (int) (mLastY - y);
                mLastY = y;
                if (mVerticalDrag && shouldScrollSelf(deltaY)) {
                    scrollBy(0, deltaY);
                    if (!mTakenOver) {
                        mTakenOver = true;
                        // The children stop following this gesture while the header moves.
                        dispatchToChildren(ev, MotionEvent.ACTION_CANCEL);
                    }
                    return true;
                }
                if (mTakenOver) {
                    // The list takes over again: it starts a fresh gesture where the finger is now.
                    mTakenOver = false;
                    dispatchToChildren(ev, MotionEvent.ACTION_DOWN);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean takenOver = mTakenOver;
                if (takenOver && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityY = (int) -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        mFlingUp = velocityY > 0;
                        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        invalidate();
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mTakenOver = false;
                if (takenOver) {
                    // The children were already sent a cancel for this gesture.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Up (deltaY &gt; 0) moves the header while any of it shows; down moves it back only when the
     * current list is at its top.
     */
    private boolean shouldScrollSelf(int deltaY) {
        if (deltaY > 0) {
            return getScrollY() < mMaxY;
        } else if (deltaY < 0) {
            return getScrollY() > 0 && mHelper.isTop();
        }
        return mTakenOver;
    }

    private void dispatchToChildren(MotionEvent ev, int action) {
        MotionEvent event = MotionEvent.obtain(ev);
        event.setAction(action);
        super.dispatchTouchEvent(event);
        event.recycle();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            if (mFlingUp && getScrollY() >= mMaxY) {
                // Header gone: the list takes the rest of the fling.
                mHelper.fling((int) mScroller.getCurrVelocity());
                mScroller.forceFinished(true);
            } else if (!mFlingUp && getScrollY() <= 0) {
                mScroller.forceFinished(true);
            } else {
                invalidate();
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxY)));
    }
}
