/*
 * Keeps a context and a list for a ListView adapter; the count treats a null list as empty, and
 * the item id is the position.
 */
package com.solradex.common.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 适配器基类，子类只需实现 getView
 */
public abstract class UmBaseAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> mList;

    public UmBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // Requires a non-null list and 0 <= position < size.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
