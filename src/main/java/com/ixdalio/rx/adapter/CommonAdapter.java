/*
 * Base for ListView adapters over a list of T. getView asks ViewHolder.get for a holder built from
 * the recycled view, the parent and the layout id, hands it with the row's item to the subclass's
 * convert, and returns the holder's view.
 */
package com.ixdalio.rx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixdalio.rx.utils.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    private final List<T> mData;
    private final int mLayoutId;

    public CommonAdapter(List<T> mData, int layoutId) {
        this.mData = mData;
        this.mLayoutId = layoutId;
    }

    /** The older adapters' form; they keep the context themselves. */
    public CommonAdapter(Context context, List<T> mData, int layoutId) {
        this(mData, layoutId);
    }

    @Override
    public int getCount() {
        // A null list makes the adapter empty and getItem return null, so convert is not called
        // for a missing list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse of convertView is left to ViewHolder.get; convert must set every view it uses,
        // because a recycled holder still shows the previous item.
        ViewHolder viewHolder = ViewHolder.get(convertView, parent, mLayoutId);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);

    /** Rows in the platform's one-line layout (android.R.id.text1). */
    public CommonAdapter(Context context, List<T> mData) {
        this(mData, android.R.layout.simple_list_item_1);
    }
}
