/*
 * Pull-to-refresh list that shows one month of statement records. parseReceiveData turns the JSON
 * rows into Record objects, sorts them newest first and hands them to RecordAdapter.
 * changeDataView swaps between that adapter and EmptyAdapter's single no-data row. The pull
 * gesture is used to request the next page: onRefresh forwards to the registered NextPageListener,
 * which the owning page clears on removal. Colours, text sizes and number formats are read once
 * per instance and reused by every row.
 */
package com.evtanix.android.weituo.ykfx;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.PullToRefreshExpandableListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.evtanix.util.DateUtil;

public class YKDuiZhangDanPullRefreshListView extends PullToRefreshExpandableListView implements PullToRefreshExpandableListView.OnRefreshListener {
    private TextView headerView;
    public RecordAdapter mSimpleAdapter;
    /**
     * One shared instance, reused whenever there is no data.
     */
    private EmptyAdapter emptyAdapter = new EmptyAdapter();
    private int normalTextColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
    private int secondaryTextColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
    private int profitColor = ThemeManager.getColor(getContext(), R.color.rise_dark_color);
    private int lossColor = ThemeManager.getColor(getContext(), R.color.fall_dark_color);

    private NextPageListener nextPageListener;

    /**
     * Two decimals for fees and fund changes, three for deal prices. The "#0" pattern keeps a
     * leading zero, so 0.5 becomes "0.50".
     */
    public DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");
    public DecimalFormat mDecimalFormat3 = new DecimalFormat("#0.000");

    /**
     * Pixel sizes that bindRow applies with COMPLEX_UNIT_PX, so they are not scaled a second time.
     */
    private int listTextSize = getResources().getDimensionPixelSize(R.dimen.webview_title_textsize_middle);
    private int amountTextSize = getResources().getDimensionPixelSize(R.dimen.listview_nametextsize);

    public YKDuiZhangDanPullRefreshListView(Context context) {
        super(context);
    }

    public YKDuiZhangDanPullRefreshListView(Context context, int mode) {
        super(context, mode);
    }

    public YKDuiZhangDanPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The record adapter is attached first, so parseReceiveData and changeDataView can rely on
        // mSimpleAdapter existing.
        mSimpleAdapter = new RecordAdapter();
        listView.setAdapter(mSimpleAdapter);
        setOnRefreshListener(this);
        if (listView != null) {
            listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divider_color)));
            listView.setDividerHeight(1);
            listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.yuanquan_list_item_bg));
            listView.setClickable(false);
        }
        // Pull-to-refresh starts disabled, and the pull and release labels switch to next-page
        // wording for when it is enabled.
        this.setPullToRefreshEnabled(false);
        headerView = (TextView) findViewById(R.id.data_matching_label);
        headerView.setTextColor(normalTextColor);
        setPullLabel(getResources().getString(R.string.pull_up_next_page));
        setReleaseLabel(getResources().getString(R.string.release_for_next_page));

    }

    @Override
    public void onRefresh(int curPageIdx) {
        // The page index is ignored and the listener decides what comes next. After
        // onRemoveNextPageReqListener, a pull does nothing.
        if (nextPageListener != null) {
            nextPageListener.notifyRequestNextPage();
        }
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The created ListView takes the platform list id and a transparent cache colour hint.
        ListView result = new ListView(context, attrs);
        result.setCacheColorHint(getResources().getColor(R.color.transparent));
        result.setId(android.R.id.list);
        return result;
    }

    public void changeDataView(boolean hasData) {
        if (hasData) {
            // Swaps only when another adapter (the empty one) is in place, restoring the selector
            // and divider that the empty state removed. A repeat call with data changes nothing.
            if (listView.getAdapter() != mSimpleAdapter) {
                listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.yuanquan_list_item_bg));
                listView.setDividerHeight(1);
                listView.setAdapter(mSimpleAdapter);
                mSimpleAdapter.notifyDataSetChanged();
            }

        } else {
            // Empty state: no selector highlight, no divider, and the one-row EmptyAdapter.
            listView.setSelector(R.color.transparent);
            listView.setAdapter(emptyAdapter);
            emptyAdapter.notifyDataSetChanged();
            listView.setDividerHeight(0);
        }
    }

    public void setNextPageRequestListener(NextPageListener listener) {
        this.nextPageListener = listener;
    }

    public void onRemoveNextPageReqListener() {
        this.nextPageListener = null;
    }

    public void parseReceiveData(JSONArray records) {
        // A null or empty array gives an empty list, which still selects the record adapter and
        // shows no rows. startLoading relies on this to clear the screen.
        ArrayList<Record> sortRecord = parseRecords(records);
        Collections.sort(sortRecord, new RecordComparator());
        changeDataView(true);
        mSimpleAdapter.setRecords(sortRecord);
        mSimpleAdapter.notifyDataSetChanged();
        resetHeader();
    }

    // Sorts records newest first by date, then by time
    class RecordComparator implements Comparator {
        @Override
        public int compare(Object r1, Object r2) {
            return compareRecords((Record) r1, (Record) r2);
        }

        /**
         * Dates and times are compared as strings, which orders correctly for fixed-width values
         * such as the yyyyMMdd and HH:mm:ss forms bindRow parses. A null date on r1 counts as
         * equal, and the time is only consulted when the dates tie.
         */
        public int compareRecords(Record r1, Record r2) {
            int result = 0;
            if (r1.date != null) {
                result = r1.date.compareTo(r2.date);
                if (result == 0 && r1.time != null) {
                    result = r1.time.compareTo(r2.time);
                }
            }
            // Flips the sign so a greater string sorts first. For example, dates differing only in
            // a last two digits of "05" versus "01" compare positive, so the "05" record comes
            // first.
            if (result > 0) {
                result = -1;
            } else if (result < 0) {
                result = 1;
            }
            return result;
        }
    }

    private ArrayList<Record> parseRecords(JSONArray records) {
        ArrayList<Record> recordSet = new ArrayList<Record>();
        if (records != null) {
            int length = records.length();
            for (int k = 0; k < length; k++) {
                JSONObject jsonObj = records.optJSONObject(k);
                // Entries that are not JSON objects are skipped, so the result can be shorter than
                // the input.
                if (jsonObj == null) {
                    continue;
                }
                Record record = new Record();
                record.date = jsonObj.optString("jyrq");
                record.time = jsonObj.optString("cjsj");
                record.businessName = jsonObj.optString("ywmc");
                // Numeric fields default to 0.0 when missing or not numeric. The remaining fields
                // are kept as strings and shown as received.
                record.fundsChange = jsonObj.optDouble("zjfss", 0.0);
                record.fee = jsonObj.optDouble("fy", 0.0);
                record.balance = jsonObj.optString("zjye");
                record.fundsDirection = jsonObj.optString("zjjc");
                record.stockCode = jsonObj.optString("zqdm");
                record.stockName = jsonObj.optString("zqmc");
                record.dealPrice = jsonObj.optDouble("cjjg", 0.0);
                record.dealQuantity = jsonObj.optString("cjsl");
                record.dealAmount = jsonObj.optString("cjje");
                record.currencyType = jsonObj.optString("hbzl");

                recordSet.add(record);
            }
        }
        return recordSet;
    }

    /**
     * One parsed row. The adapter reads rows by position after sorting, so positions refer to the
     * sorted order.
     */
    class Record {
        String date;
        String time;
        String businessName;
        double fundsChange;
        double fee;
        String balance;
        String fundsDirection;
        String stockCode;
        String stockName;
        double dealPrice;
        String dealQuantity;
        String dealAmount;
        String currencyType;
    }

    class RecordAdapter extends BaseAdapter {
        /**
         * Null until the first setRecords, during which time getCount reports 0.
         */
        private ArrayList<Record> records;

        public void setRecords(ArrayList<Record> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            if (records != null) {
                return records.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id; every position returns 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder = null;
            // A row is inflated and coloured only when no recycled view is given. Recycled rows
            // reuse the holder stored in the tag and are only rebound.
            if (convertView == null) {
                holder = new RecordViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.yk_duizhangdan_record_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.record_name);
                holder.nameView.setTextColor(normalTextColor);

                holder.timeView = (TextView) convertView.findViewById(R.id.record_time);
                holder.timeView.setTextColor(secondaryTextColor);

                holder.priceView = (TextView) convertView.findViewById(R.id.record_price);
                holder.priceView.setTextColor(normalTextColor);

                holder.quantityView = (TextView) convertView.findViewById(R.id.record_quantity);
                holder.quantityView.setTextColor(normalTextColor);

                holder.feeView = (TextView) convertView.findViewById(R.id.record_fee);
                holder.feeView.setTextColor(normalTextColor);

                holder.amountView = (TextView) convertView.findViewById(R.id.record_amount);

                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }
            bindRow(holder, position);
            // The background is reapplied on every bind, recycled rows included.
            convertView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.yk_list_item_bg));
            return convertView;
        }

        private void bindRow(RecordViewHolder holder, int position) {
            Record record = records.get(position);
            // The literal string "null" is treated like an empty stock name, leaving only the
            // business name; otherwise the row reads business-stock.
            if (TextUtils.isEmpty(record.stockName) || "null".equals(record.stockName)) {
                holder.nameView.setText(record.businessName);
            } else {
                holder.nameView.setText(record.businessName + "-" + record.stockName);
            }
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, listTextSize);

            // Date and time are joined with a space to match "yyyyMMdd HH:mm:ss". They are shown
            // as month-day plus hours and minutes, dropping the year and seconds.
            String combinedDateTime = record.date + " " + record.time;
            String startFormat = "yyyyMMdd HH:mm:ss";
            String endFormat = "MM-dd HH:mm";
            String theDateTime = DateUtil.transformDateFormat(combinedDateTime, startFormat, endFormat);
            holder.timeView.setText(theDateTime);

            holder.priceView.setText(mDecimalFormat3.format(record.dealPrice));
            holder.quantityView.setText(record.dealQuantity);
            holder.feeView.setText(mDecimalFormat2.format(record.fee));

            holder.amountView.setText(mDecimalFormat2.format(record.fundsChange));
            // The sign picks the colour: negative uses the fall colour, positive the rise colour,
            // and zero stays normal. For example, -12.5 shows as "-12.50" in the fall colour.
            if (record.fundsChange < 0) {
                holder.amountView.setTextColor(lossColor);
            } else if (record.fundsChange > 0) {
                holder.amountView.setTextColor(profitColor);
            } else {
                holder.amountView.setTextColor(normalTextColor);
            }
            holder.amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, amountTextSize);
        }

    }

    class EmptyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Always one row, so the list shows the no-data tip instead of appearing blank.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on each call and convertView is ignored. Its height comes
            // from a dimension resource and its text sits bottom-centre.
            AbsListView.LayoutParams listviewParam = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.xyrz_layout_width));
            TextView tip = new TextView(getContext());
            tip.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            tip.setLayoutParams(listviewParam);
            tip.setTextColor(normalTextColor);
            tip.setText(R.string.no_data_found_label);
            int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.basic_content_size);
            tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            return tip;
        }
    }

    static class RecordViewHolder {
        TextView nameView;
        TextView timeView;
        TextView priceView;
        TextView quantityView;
        TextView feeView;
        TextView amountView;
    }

    public interface NextPageListener {
        /**
         * Implemented by the page that owns this list, to load another page when the user pulls.
         */
        public void notifyRequestNextPage();
    }
}
