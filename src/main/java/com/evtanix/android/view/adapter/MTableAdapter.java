/*
 * Displays table rows in a list, where each row is an ItemStruct of string cells and column ids
 * are mapped to cell positions through the header's tableIds. sort reorders mTable.mItems in place
 * by one column and then points mData at that same list. Filtering copies mData into
 * mOriginalValues the first time it runs, keeps rows whose chosen columns contain the typed text,
 * and writes the result into both mData and mTable.mItems. setTableStruct and replaceAll clear
 * that copy, so the next filter pass starts from the current rows.
 */
package com.evtanix.android.view.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 展示表格数据的适配器，支持排序和过滤
 */

public abstract class MTableAdapter extends MListBaseAdapter<MTableAdapter.ItemStruct>
    implements Filterable{

    /**
     * Each column id is turned into an index into mHead.tableIds by getDataPos, and that index is
     * then used in tableHead and in each row's values and colors, so all these arrays must share
     * one column order.
     */
    public static class TableStruct {
        public HeadStruct mHead = new HeadStruct();
        public List<ItemStruct> mItems = new ArrayList<ItemStruct>();

        public int []getTableIds() {
            return mHead.tableIds;
        }

        /**
         * An unknown dataId gives position -1, so getTableHead returns "".
         */
        public String getHead(int dataId) {
            return mHead.getTableHead(getDataPos(dataId));
        }

        public ItemStruct getItem(int pos) {
            if (pos >= 0 && pos < mItems.size()) {
                return mItems.get(pos);
            }
            return null;
        }

        /**
         * An out-of-range row gives null, while a valid row with an unknown column gives "--" from
         * ItemStruct.getValue.
         */
        public String getData(int pos, int dataId) {
            if (pos >= 0 && pos < mItems.size()) {
                return mItems.get(pos).getValue(getDataPos(dataId));
            }
            return null;
        }
        /**
         * defuseh is returned only for an unknown column; an out-of-range row still yields null.
         */
        public String getData(int pos, int dataId,String defuseh) {
            if (pos >= 0 && pos < mItems.size()) {
                return mItems.get(pos).getValue(getDataPos(dataId),defuseh);
            }
            return null;
        }

        /**
         * A result of -1 covers three cases: a bad row, an unknown column, or a row without a
         * colors array.
         */
        public int getColor(int pos, int dataId) {
            if (pos >= 0 && pos < mItems.size()) {
                return mItems.get(pos).getColor(getDataPos(dataId));
            }
            return -1;
        }

        /**
         * Linear search in which the first match wins, so duplicate ids resolve to the earliest
         * column. Example: with tableIds {10,20,30}, dataId 20 gives 1.
         */
        private int getDataPos(int dataId) {
            int dataPos = -1;
            if (mHead != null && mHead.tableIds != null) {
                int length = mHead.tableIds.length;
                for (int i = 0; i < length; i++) {
                    if (mHead.tableIds[i] == dataId) {
                        dataPos = i;
                        break;
                    }
                }
            }
            return dataPos;
        }

        public boolean contains(int dataId) {
            return getDataPos(dataId) != -1;
        }

        /**
         * Builds one string per column in tableIds order, such as "Price:12.5". When the header is
         * null, empty or the literal "null", only the value is added.
         */
        public List<String> getHeadAData(int pos) {
            List<String> dataList = new ArrayList<String>();
            StringBuilder headData = new StringBuilder();
            for (int tableId : getTableIds()) {
                // One builder is reused for every column, so it is cleared on each pass.
                headData.setLength(0); // to clear the headData content
                if (getHead(tableId) == null||"".equals(getHead(tableId))||"null".equals(getHead(tableId))) {
                    headData.append(getData(pos, tableId));
                } else {
                    headData.append(getHead(tableId)).append(":").append(getData(pos, tableId));
                }
                dataList.add(headData.toString());
            }
            return dataList;
        }

        /**
         * filter returns true when tableId is absent from id, so this lists only the columns not
         * named in id. Unlike getHeadAData, an empty header still gets the colon.
         */
        public List<String> getHeadADataFilter(int pos, int[] id) {
            List<String> dataList = new ArrayList<String>();
            StringBuilder headData = new StringBuilder();
            for (int tableId : getTableIds()) {
                if (filter(tableId, id)) {
                    headData.setLength(0); // to clear the headData content
                    headData.append(getHead(tableId)).append(":").append(getData(pos, tableId));
                    dataList.add(headData.toString());
                }
            }
            return dataList;
        }

        /**
         * This is the inverse of getHeadADataFilter: it keeps only the columns named in id.
         */
        public List<String> getHeadADataShow(int pos, int[] id) {
            List<String> dataList = new ArrayList<String>();
            StringBuilder headData = new StringBuilder();
            for (int tableId : getTableIds()) {
                if (!filter(tableId, id)) {
                    headData.setLength(0); // to clear the headData content
                    headData.append(getHead(tableId)).append(":").append(getData(pos, tableId));
                    dataList.add(headData.toString());
                }
            }
            return dataList;
        }

        /**
         * Returns false as soon as id is found and true otherwise, so an empty idList always gives
         * true.
         */
        private Boolean filter(int id, int[] idList) {
            for (int i : idList) {
                if (i == id)
                    return false;
            }
            return true;
        }

        /** Set by the shareholder-meeting pages on the rows they hand to the vote page: credit (rzrq) account mode. */
        public boolean isRzrq;

        /** Rows are read by index and no read position is kept, so a reset after a lookup leaves the rows as they are. */
        public void reset() {
        }
    }

    public static class HeadStruct {
        public int[] tableIds;
        public String[] tableHead;
        public int[] columnColors;

        /**
         * Position -1, or any position past the end of tableHead, yields "".
         */
        public String getTableHead(int pos) {
            if (pos != -1 && pos < tableHead.length) {
                return tableHead[pos];
            }
            return "";
        }
    }

    public static class ItemStruct {
        public String [] values;
        public int [] colors;

        /**
         * "--" marks a column that this row does not have.
         */
        public String getValue(int pos) {
            if (pos != -1 && pos < values.length) {
                return values[pos];
            }
            return "--";
        }
        public String getValue(int pos,String defuseh ) {
            if (pos != -1 && pos < values.length) {
                return values[pos];
            }
            return defuseh;
        }

        /**
         * colors is optional, so a null array also gives -1.
         */
        public int getColor(int pos) {
            if (pos != -1 && colors != null && pos < colors.length) {
                return colors[pos];
            }
            return -1;
        }
    }

    /**
     * Both sort and publishResults replace or reorder mItems on this object, so callers holding
     * the table see those changes.
     */
    public TableStruct mTable;

    public MTableAdapter(Context context, int rowResId) {
        super(context, rowResId);
    }

    public MTableAdapter(Context context, int rowResId, List<ItemStruct> items) {
        super(context, rowResId, items);
    }

    /**
     * Clearing the snapshot makes the next filter pass copy the new rows instead of reusing rows
     * from the old table.
     */
    public void setTableStruct(TableStruct table) {
        mTable = table;
        this.mOriginalValues = null;
        notifyDataSetChanged();
    }

    @Override
    public void replaceAll(List<ItemStruct> items) {
        super.replaceAll(items);
        // The snapshot is cleared for the same reason: the replaced items must become the new
        // unfiltered set.
        mOriginalValues = null;
    }

    /**
     * order 0 sorts descending and any other value sorts ascending. Nothing happens if the column
     * is unknown or mData is null.
     */
    public void sort(final int order, final int dataId) {
        if (mTable != null && mTable.contains(dataId) && mData != null)  {
            Collections.sort(mTable.mItems, new Comparator<ItemStruct>() {
                @Override
                public int compare(ItemStruct lhs, ItemStruct rhs) {
                    int compareResult = 0;
                    int dataPos = mTable.getDataPos(dataId);
                    String value1 = lhs.getValue(dataPos);
                    String value2 = rhs.getValue(dataPos);
                    // Despite its name, isCanParseInt accepts decimals. When both cells are
                    // numeric they are compared as floats, so "9" sorts before "10"; otherwise
                    // String.compareTo puts "10" before "9".
                    if (isCanParseInt(value1) && isCanParseInt(value2)) {
                        if (Float.parseFloat(value1) > Float.parseFloat(value2)) {
                            compareResult = 1;
                        } else if (Float.parseFloat(value1) < Float.parseFloat(value2)) {
                            compareResult = -1;
                        } else {
                            compareResult = 0;
                        }
                    } else {
                        compareResult = value1.compareTo(value2);
                    }
                    // Negating the result flips the ascending comparison into descending order.
                    return order == 0 ? -compareResult : compareResult;
                }
            });
            // After this, the adapter and the table share one list object.
            mData = mTable.mItems;
            notifyDataSetChanged();
        }
    }

    private boolean isCanParseInt(String source) {
        boolean ret = true;
        // The pattern accepts an optional sign followed by digits with an optional fraction, or a
        // fraction with a leading dot, such as "-3", "2." or ".5". It rejects "", "1e5" and
        // "1,000".
        if(source == null || !source.matches("^[+-]?(\\d+\\.?\\d*|\\.\\d+)$")) {
            ret = false;
        }
        return ret;
    }

    /**
     * Holds the unfiltered rows while filtering is active; null means the next pass takes a fresh
     * copy.
     */
    protected List<ItemStruct> mOriginalValues = null;
    private TableFilter mFilter;

    @Override
    public Filter getFilter() {
        // The filter is created once and reused. Built here, it searches every column, and it
        // stays null while there is no table or no tableIds.
        if(mFilter == null && null != mTable) {
            int[] tableIds = mTable.getTableIds();
            if(null != tableIds) {
                mFilter = new TableFilter(tableIds);
            }
        }
        return mFilter;
    }

    public Filter getFilter(int[] filterDataId) {
        // Once a filter exists, a later filterDataId is ignored, because both getFilter methods
        // share mFilter.
        if (mFilter == null && null != filterDataId) {
            mFilter = new TableFilter(filterDataId);
        }
        return mFilter;
    }

    private class TableFilter extends Filter {

        /**
         * Only columns whose ids appear here are searched.
         */
        int[] filterDataId;

        TableFilter(int[] filterDataId) {
            this.filterDataId = filterDataId;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Because the snapshot is kept, each later query filters the full row set rather than
            // narrowing the previous result.
            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<ItemStruct>(mData);
            }

            if (mTable == null || prefix == null || prefix.length() == 0) {
                ArrayList<ItemStruct> list = new ArrayList<ItemStruct>(mOriginalValues);
                results.values = list;
                results.count = list.size();
            } else {
                // Matching is a case-insensitive substring test, with both sides lowercased using
                // the default locale.
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<ItemStruct> values = new ArrayList<ItemStruct>(mOriginalValues);
                final int count = values.size();
                final ArrayList<ItemStruct> newValues = new ArrayList<ItemStruct>();

                for (int i = 0; i < count; i++) {
                    final ItemStruct value = values.get(i);

                    if (value.values != null) {
                        String[] valueText = value.values;
                        int[] filterId = filterDataId;
                        int[] tableIds = mTable.getTableIds();

                        for (int dataId : tableIds) {
                            // Skips columns that are not listed in filterDataId.
                            if (mTable.filter(dataId, filterId)) {
                                continue;
                            }
                            int pos = mTable.getDataPos(dataId);
                            // A null default makes missing cells skipped, so they cannot match
                            // through "--".
                            String dataTitile = value.getValue(pos, null);
                            if (dataTitile == null) {
                                continue;
                            }
                            dataTitile = dataTitile.toLowerCase();

                            // Match against the whole value
                            if (dataTitile.contains(prefixString)) {
                                newValues.add(value);
                                // Stopping at the first matching column adds each row at most
                                // once.
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // update data
            mData = (List<ItemStruct>) results.values;

            // update table data
            if(null != mTable) {
                // Keeping mItems in step with mData means getData and sort work on the filtered
                // rows.
                mTable.mItems = mData;
            }

            // notify adapter
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                // An empty result invalidates the data set rather than only reporting a change.
                notifyDataSetInvalidated();
            }
        }
    }


}
