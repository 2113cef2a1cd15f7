/*
 * Generic list adapter that keeps its own list of items and builds each row through a holder
 * obtained from ViewHolder.get with one item layout id. Subclasses supply convert, which getView
 * calls with that holder, the item at the position (null when the position is out of range) and
 * the position. The add, remove and clear methods all change the same internal list. The methods
 * taking isUpdate refresh attached views only when it is true, so callers that batch several
 * changes with false must call notifyDataSetChanged themselves afterwards.
 */
package com.evtanix.android.weituo.hkustrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.view.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * BaseAdapter的实现类
 *
 * @param <T>
 */
public abstract class AbsCommonAdapter<T> extends BaseAdapter {

    protected final int mItemLayoutId;
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> DataList;

    public AbsCommonAdapter(Context context, int itemLayoutId,
                            List<T> datas) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
        mInflater = LayoutInflater.from(mContext);
        // The incoming list is copied into a new ArrayList, so later changes to the caller's list
        // do not show up here. A null argument gives an empty list, so getCount returns 0 instead
        // of failing.
        DataList = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
    }

    public AbsCommonAdapter(Context context, int itemLayoutId) {
        this(context, itemLayoutId, null);
    }

    /**
     * 添加对象
     *
     * @param data     列表对象
     * @param isUpdate 是否刷新Adapter
     */
    public void addItemData(T data, boolean isUpdate) {
        DataList.add(data);
        if (isUpdate) {
            notifyDataSetChanged();
        }
    }


    /**
     * 添加对象
     *
     * @param data     列表对象
     * @param position 插入的位置
     * @param isUpdate 是否刷新Adapter
     */
    public void addItemData(T data, int position, boolean isUpdate) {
        // position must lie in 0..size inclusive, where size means append; ArrayList throws
        // IndexOutOfBoundsException otherwise.
        DataList.add(position, data);
        if (isUpdate) {
            notifyDataSetChanged();
        }
    }

    /**
     * 插入列表
     *
     * @param data     插入的列表
     * @param position 插入的位置
     * @param isUpdate 是否刷新Adapter
     */
    public void addItemData(Collection<? extends T> data, int position, boolean isUpdate) {
        DataList.addAll(position, data);
        if (isUpdate) {
            notifyDataSetChanged();
        }
    }

    /**
     * 往列表尾端添加新的列表
     *
     * @param data     插入的列表
     * @param isUpdate 是否刷新Adapter
     */
    public void addItemData(Collection<? extends T> data, boolean isUpdate) {
        DataList.addAll(data);
        if (isUpdate) {
            notifyDataSetChanged();
        }
    }


    /**
     * isMerge true appends to the current items, false replaces them. A null data either leaves
     * the list as is or just clears it, and a refresh is requested in every case.
     */
    public void addData(List<T> data, boolean isMerge) {
        if (isMerge) {
            if (data != null) {
                DataList.addAll(data);
            }
        } else {
            DataList.clear();
            if (data != null) {
                DataList.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        DataList.clear();
        if (data != null) {
            DataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * An empty list is left untouched and no refresh happens; on a non-empty list pos must lie in
     * 0..size-1.
     */
    public void remove(int pos) {
        if (DataList != null && DataList.size() > 0) {
            DataList.remove(pos);
            notifyDataSetChanged();
        }
    }

    /**
     * With isUpdate false nothing is cleared at all, so this flag decides whether clearing
     * happens, not only whether views are refreshed.
     */
    public void clearData(boolean isUpdate) {
        if (isUpdate) {
            if (DataList != null && DataList.size() > 0) {
                DataList.clear();
                notifyDataSetChanged();
            }
        }

    }

    @Override
    public int getCount() {
        return DataList.size();
    }

    @Override
    public T getItem(int arg0) {
        // Out-of-range positions give null: with 3 items, arg0 of 3 or -1 returns null, so convert
        // must accept a null item.
        if (DataList == null || (arg0 < 0 || arg0 > DataList.size() - 1)) {
            return null;
        }
        return DataList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is simply the position.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder comes from ViewHolder.get with the recycled view and this adapter's layout
        // id, and the returned row is whatever view that holder reports.
        final ViewHolder viewHolder = getViewHolder(position, convertView,
                parent);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    /**
     * 实现子类的方法
     *
     * @param helper
     * @param item
     */
    public abstract void convert(ViewHolder helper, T item, int position);

    /**
     * 获得自定义ViewHolder对象
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private ViewHolder getViewHolder(int position, View convertView,
                                        ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId,
                position);
    }

    /**
     * Returns the live internal list; changes made through it show only after a later
     * notifyDataSetChanged.
     */
    public List<T> getDataList() {
        return DataList;
    }
}
