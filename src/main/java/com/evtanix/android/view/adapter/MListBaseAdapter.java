/*
 * Abstract adapter that keeps a non-null backing List<T>, builds each row through ViewHolder.get
 * with its layout id and lets the subclass fill it in setValue. Its add, set, remove, replace,
 * clear and sort helpers each change the list and then call notifyDataSetChanged so the attached
 * list view redraws.
 */
package com.evtanix.android.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * MListBaseAdapter
 * 可用于mlistview 快速创建一个适配器的接口
 * 包含ViewHolder的概念
 * 扩展了移除数据的功能。
 */
public abstract class MListBaseAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected List<T> mData = null;
    protected final int mLayoutResId;

    public MListBaseAdapter(final Context context, final int layoutResId) {
        this(context, layoutResId, null);
    }

    public MListBaseAdapter(final Context context, final int layoutResId, final List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        // A null argument becomes a fresh ArrayList, so the other methods use mData without null
        // checks; a given list is kept by reference and changed in place.
        mData = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(final int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mLayoutResId);
        setValue(viewHolder, getItem(position), position);
        return viewHolder.getView();
    }

    protected abstract void setValue(final ViewHolder holder, final T item, final int position);

    public void add(final T item) {
        mData.add(item);
        this.notifyDataSetChanged();
    }

    public void addAll(final List<T> data) {
        mData.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * indexOf gives -1 when oldData is absent, and List.set then throws, so the item must be in
     * the list.
     */
    public void set(final T oldData, final T newData) {
        set(mData.indexOf(oldData), newData);
    }

    public void set(final int indx, final T data) {
        mData.set(indx, data);
        this.notifyDataSetChanged();
    }

    public void remove(final T data) {
        mData.remove(data);
        this.notifyDataSetChanged();
    }

    public void remove(final int indx) {
        mData.remove(indx);
        this.notifyDataSetChanged();
    }

    public void replaceAll(final List<T> data) {
        mData.clear();
        mData.addAll(data);
        this.notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Keeps only the items from start inclusive to end exclusive, copied into a new ArrayList;
     * e.g. five items with (1, 3) leave the second and third. Out-of-range bounds throw from
     * subList.
     */
    public void clear(final int start, final int end) {
        mData = new ArrayList<T>(mData.subList(start, end));
        this.notifyDataSetChanged();
    }

    public boolean contains(final T data) {
        return mData.contains(data);
    }

    /**
     * Sorts in place with the given comparator, then refreshes the view even if the order did not
     * change.
     */
    public void sort(final Comparator<? super T> comparator) {
        if (mData != null) {
            Collections.sort(mData, comparator);
        }
        this.notifyDataSetChanged();
    }

}
