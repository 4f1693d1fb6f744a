/*
 * Caches child views in the parent view's tag as a SparseArray keyed by id, so findViewById runs
 * once per id for each parent.
 */
package com.solradex.common.adapter;

import android.util.SparseArray;
import android.view.View;

public class SjViewHolder {
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
