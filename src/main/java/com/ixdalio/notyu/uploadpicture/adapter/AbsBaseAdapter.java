/*
 * Keeps a list of items for an Android list or grid view and answers BaseAdapter's count, item and
 * id queries from it, leaving getView to subclasses. Each mutator changes mList in place or swaps
 * it for another list. The variants ending in AndNotify follow the change with
 * notifyDataSetChanged so attached views redraw, while the plain ones leave refreshing to the
 * caller. Subclasses build item views with mInflater.
 */
package com.ixdalio.notyu.uploadpicture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter基类
 * @param <T>
 */
@SuppressWarnings("unused")
public abstract class AbsBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Starts as an empty ArrayList; the two-argument constructor and the setData methods replace
	 * it with the caller's own list object, so later add and remove calls change that list.
	 */
	protected List<T> mList = new ArrayList<T>();

	public AbsBaseAdapter(Context context) {
		this.mContext = context;
		// Looked up once here so subclasses can inflate item layouts without their own Context
		// lookup.
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public AbsBaseAdapter(Context context, List<T> dataList) {
		this(context);
		// A null list stored here makes getCount throw NullPointerException.
		this.mList = dataList;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it show up in the adapter.
	 */
	public final List<T> getData() {
		return this.mList;
	}

	public void setDataAndNotify(List<T> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	public void setData(List<T> list) {
		mList = list;
	}

	public void addDataAndNotify(List<T> list) {
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void addData(List<T> list) {
		if (list != null) {
			mList.addAll(list);
		}
	}

	public void addData(T t) {
		if (t != null) {
			mList.add(t);
		}
	}
	
	/** 在Header添加数据*/ 
	public void addDataToHeader(T t){
		if (t != null) {
			// Both branches put t first; on an empty list add(t) and add(0, t) give the same
			// result.
			if(mList.isEmpty()){
				mList.add(t);
			}else{
				mList.add(0,t);
			}
		}		
	}
	
	/** 在Header添加数据*/
	public void addDataToHeader(List<T> list) {
		if (list != null) {
			// An empty input list changes nothing.
			if (!list.isEmpty()) {
				if(mList.isEmpty()){

					mList.addAll(list);
					
				}else{
					
					mList.addAll(0, list);
					
				}
			}
		}
	}
	
	/** 添加数据，并且会刷新界面*/
	public void addDataAndNotify(T t) {
		addData(t);
		notifyDataSetChanged();
	}
	
	/** 在Header添加数据，并且会刷新界面*/
	public void addDataToHeaderAndNotify(T t) {
		addDataToHeader(t);
		notifyDataSetChanged();
	}
	
	/** 在Header添加数据，并且会刷新界面*/
	public void addDataToHeaderAndNotify(List<T> list) {
		addDataToHeader(list);
		notifyDataSetChanged();
	}

	/** 添加数据，并且会刷新界面*/
	public void addDataAndNotify(int pos, T t) {
		// pos must lie between 0 and the current size inclusive, or List.add throws
		// IndexOutOfBoundsException.
		if (t != null) {
			mList.add(pos, t);
			notifyDataSetChanged();
		}
	}
	
	/** 删除指定数据，不刷新界面*/
	public void removeData(T t) {
		// Removes only the first element equal to t by equals; an absent item leaves the list
		// unchanged.
		if (t != null)
			mList.remove(t);
	}
	
	/** 删除指定数据，并刷新界面*/
	public void removeDataAndNotify(T t) {
		if (t != null) {
			mList.remove(t);
			notifyDataSetChanged();
		}
	}
	
	/** 清空Adapter数据，并刷新界面*/
	public void clearDataAndNotify() {
		if (mList != null) {
			mList.clear();
			notifyDataSetChanged();
		}
	}
	
	/** 清空Adapter数据，不刷新界面*/
	public void clearData() {
		if (mList != null) {
			mList.clear();
		}
	}
	

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever items are inserted ahead of or removed
		// before an item.
		return position;
	}
}
