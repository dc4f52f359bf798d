/*
 * A GridLayoutManager whose three constructors pass their arguments straight to the base class,
 * and whose layout pass catches exceptions instead of letting them reach RecyclerView.
 */
package com.drasano.gallery.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any Exception thrown by the base layout pass is caught and dropped, so the pass ends at
        // the throw. Errors are not caught and still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception ignored) {
        }
    }


    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
    }
}
