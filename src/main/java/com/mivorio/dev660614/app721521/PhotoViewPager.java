/*
 * A ViewPager that stores the position requested through setPosition in pendingItem before moving
 * there, so code reacting to the page change can tell a requested move from a swipe.
 */
package com.mivorio.dev660614.app721521;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that remembers the item it was asked to show until that page is selected.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The item asked for by setPosition; the activity clears it when a page is selected.
     */
    Integer pendingItem;

    /**
     * The two-argument constructor is the one used when the pager is inflated from a layout.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position, boolean smoothScroll) {
        // Stored before setCurrentItem because ViewPager dispatches onPageSelected from within
        // that call, so listeners already see the request.
        pendingItem = position;
        setCurrentItem(position, smoothScroll);
    }
}
