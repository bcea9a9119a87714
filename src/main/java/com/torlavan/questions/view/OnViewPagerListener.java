/*
 * Callbacks from a paging view: setup done, a page released with its direction, a page selected.
 */
package com.torlavan.questions.view;

public interface OnViewPagerListener {

    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放视频
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中当前子视图
     */
    void onPageSelected(int position, boolean isBottom);
}
