/*
 * Adjusts a grid's column count to the width of the RecyclerView it is attached to. Attaching
 * stores a weak reference to the view and runs computeSpanCount with the last span count as the
 * default. If the view has no width yet, a one-shot global layout listener repeats the calculation
 * after layout. Only tablets get a different count, chosen so item widths come close to those of
 * the default count spread over the full display width.
 */
package com.mivorio.dev719572.app844220;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A grid-layout manager which computes its number of columns from the width
 * of the attached RecyclerView.
 */
public class ColumnGridLayoutManager extends GridLayoutManager
{
    /**
     * Mirrors each value passed through setSpanCount and serves as the default and starting point
     * for each recomputation.
     */
    protected int lastSpanCount;
    /**
     * Weak so the manager does not keep the view alive; it points to null while detached, which
     * makes computeSpanCount return the default.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    protected final class SpanRefreshListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanRefreshListener(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        /**
         * Removes itself before recomputing so it runs for a single layout pass. The older removal
         * method is used below Jelly Bean, where the newer one is absent.
         */
        @Override
        @SuppressWarnings("deprecation")
        public final void onGlobalLayout()
        {
            // Remove this listener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Recompute and set the span count.
            ((GridLayoutManager)recyclerView.getLayoutManager())
                    .setSpanCount(computeSpanCount(lastSpanCount));
        }
    }

    protected final int computeSpanCount(int defaultSpanCount)
    {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null)
        {
            // If this function is called before the view width is known,
            // recompute once the view has been laid out.
            if (recyclerView.getWidth() == 0)
            {
                ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
                // The default is returned now, and the listener applies the real count once layout
                // has given the view a width.
                viewTreeObserver.addOnGlobalLayoutListener(new SpanRefreshListener(recyclerView));
                return defaultSpanCount;
            }

            Context context = recyclerView.getContext();
            boolean isDeviceTablet = DisplayUtils.isTablet(context);
            if (isDeviceTablet)
            {
                int rowWidth = recyclerView.getWidth();
                // The target item width is the display width shared among the default number of
                // columns.
                final int targetItemWidth = DisplayUtils.getDisplayWidth(context) / defaultSpanCount;
                int columnCount = defaultSpanCount;
                int bestDiff = Integer.MAX_VALUE;
                int previousDiff = Integer.MAX_VALUE;
                // Pick the column count whose item width is closest to the
                // target, stopping once the difference starts growing.
                for (int count = defaultSpanCount; count < defaultSpanCount + 9; count++)
                {
                    // Example: display 1200 and default 3 give a target of 400. For a row 1600
                    // wide, 3 columns give a difference of 133, 4 give 0, and 5 give 80, which is
                    // larger than the previous 0, so the loop stops and returns 4.
                    int newDiff = Math.abs(rowWidth / count - targetItemWidth);
                    if (newDiff < bestDiff)
                    {
                        columnCount = count;
                        bestDiff = newDiff;
                    }
                    else if (newDiff > previousDiff)
                    {
                        break;
                    }
                    previousDiff = newDiff;
                }

                return columnCount;
            }
        }
        // Phones, and a detached manager, keep the default count.
        return defaultSpanCount;
    }

    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view)
    {
        super.onAttachedToWindow(view);
        // The reference is replaced before computing so that computeSpanCount sees this view.
        recyclerViewRef = new WeakReference<RecyclerView>(view);
        // Set the span count.
        setSpanCount(computeSpanCount(lastSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int newSpanCount)
    {
        super.setSpanCount(newSpanCount);
        lastSpanCount = newSpanCount;
    }

}
