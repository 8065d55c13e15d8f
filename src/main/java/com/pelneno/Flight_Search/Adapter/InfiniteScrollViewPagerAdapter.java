/*
 * Feeds a ViewPager one full-size ImageView per InfiniteScroll page, built when the pager asks for
 * it and removed when the pager lets it go.
 */
package com.pelneno.Flight_Search.Adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelneno.Flight_Search.Model.InfiniteScroll;

import java.util.List;

/**
 * Shows one banner image per InfiniteScroll page. The pages are plain views, so the fragment
 * manager is not needed.
 */
public class InfiniteScrollViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<InfiniteScroll> pages;

    public InfiniteScrollViewPagerAdapter(Context context, FragmentManager fragmentManager, List<InfiniteScroll> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // FIT_XY stretches the drawable to fill the page, whatever its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(pages.get(position).getImage());
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added.
        container.removeView((View) object);
    }
}
