package com.mivorio.dev719572.app844220;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager. pendingItem holds a page still to be shown; the screen clears it once a
 * page is selected.
 */
public class PhotoViewPager extends ViewPager {

    Object pendingItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
