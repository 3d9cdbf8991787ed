/*
 * Converts a dp amount to pixels once, when it is built, and returns that as the offset on all
 * four sides of every item, so two neighbouring items end up two spacings apart.
 */
package com.mivorio.dev719572.app844220;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves the same space, given in dp, on every side of each item.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public ItemSpacingDecoration(Context context, float dp) {
        // With a density of 2.0, 4 dp gives 8 px; the cast drops any fraction, so 4.3 px becomes
        // 4.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
