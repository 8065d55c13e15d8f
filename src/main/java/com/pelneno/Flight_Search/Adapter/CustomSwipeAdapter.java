package com.pelneno.Flight_Search.Adapter;

/**
 * Declared as a field type by both screens; the slider uses InfiniteScrollViewPagerAdapter.
 */
public class CustomSwipeAdapter {
}
