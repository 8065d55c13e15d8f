package com.tobishiba.circularviewpager.library;

import android.support.v4.view.ViewPager;

/**
 * Stand-in for the circular ViewPager handler library, which no package registry serves; written
 * from the screens' use of it. It wraps the pager round: a swipe past the last page comes to rest
 * on the first one.
 */
public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private int dragStartPosition = -1;

    public CircularViewPagerHandler(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int last = viewPager.getAdapter().getCount() - 1;
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragStartPosition = viewPager.getCurrentItem();
        } else if (state == ViewPager.SCROLL_STATE_IDLE && dragStartPosition == last
                && viewPager.getCurrentItem() == last) {
            dragStartPosition = -1;
            viewPager.setCurrentItem(0, false);
        }
    }
}
