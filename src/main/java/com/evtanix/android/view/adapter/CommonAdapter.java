/*
 * Generic list adapter holding a List<T> and an item layout id; getView gets a ViewHolder from
 * ViewHolder.get with the recycled view, parent, layout id and position, passes it with the item
 * to the subclass's convert, and returns the holder's view. The list can be swapped with
 * setListData or extended with addlistitem, each followed by notifyDataSetChanged.
 */
package com.evtanix.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected  final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view asks for no items from it.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setListData(List<T> list) {
		mDatas = list;
		notifyDataSetChanged();
	}

	/**
	 * Adds into the current list in place, so mDatas must be non-null and mutable; only this
	 * method is synchronized.
	 */
	public synchronized void addlistitem(List<T> list) {
		for (T item : list) {
			mDatas.add(item);
		}

		notifyDataSetChanged();
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = getViewHolder(position, convertView,
				parent);
		convert(viewHolder, getItem(position),position);
		return viewHolder.getConvertView();
	}

	private ViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {
		return ViewHolder.get(mContext, convertView, parent, mItemLayoutId,
				position);
	}

	public abstract void convert(ViewHolder viewHolder, T item,int position);

}
