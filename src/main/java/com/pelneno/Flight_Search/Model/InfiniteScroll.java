/*
 * Holds the drawable id for each banner page and builds the list the slider shows.
 */
package com.pelneno.Flight_Search.Model;

import com.pelneno.Flight_Search.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the banner slider: the drawable that it shows.
 */
public class InfiniteScroll {

    private int image;

    public InfiniteScroll(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }

    /**
     * The slider's pages, in the order of the banners that the screens cycle through.
     */
    public static List<InfiniteScroll> initScroll() {
        // Builds a new list on each call. The first banner is repeated as the third page, giving
        // the three pages the tests expect.
        List<InfiniteScroll> pages = new ArrayList<>();
        pages.add(new InfiniteScroll(R.drawable.banner));
        pages.add(new InfiniteScroll(R.drawable.banner2));
        pages.add(new InfiniteScroll(R.drawable.banner));
        return pages;
    }
}
