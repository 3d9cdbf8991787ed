/*
 * Detaches its adapter whenever it leaves the window, swapping in null with
 * removeAndRecycleExistingViews set so current item views are removed and recycled. The three
 * constructors only pass through to RecyclerView.
 */
package com.mivorio.dev719572.app844220;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView
{

    public DetachingRecyclerView(Context context)
    {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Drop the adapter so its views can be recycled and released.
        swapAdapter(null,
                true);
    }
}
