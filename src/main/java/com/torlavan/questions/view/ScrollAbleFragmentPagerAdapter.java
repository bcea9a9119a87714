/*
 * Feeds a fixed set of scrollable tab fragments to a ViewPager, where page i shows fragmentList[i]
 * under the title titleList[i].
 */
package com.torlavan.questions.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torlavan.questions.fragment.ScrollAbleFragment;

import java.util.List;

/**
 * Pager adapter over the tab pages of a ScrollableLayout: page i is fragments[i] under titles[i].
 */
public class ScrollAbleFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<ScrollAbleFragment> fragmentList;
    private final List<String> titleList;

    /**
     * Both lists are kept by reference, not copied. They must hold the same number of entries in
     * the same order; a page without a matching title makes getPageTitle throw.
     */
    public ScrollAbleFragmentPagerAdapter(FragmentManager fm, List<ScrollAbleFragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
