/*
 * Shows order rows from two parallel 2D arrays of cell strings and text colors, where row i of
 * each fills list row i. getView inflates a row layout only when there is no recycled view, caches
 * the views in a tagged ViewHolder, and binds the cells only when both arrays hold row i with at
 * least IDS.length entries. Every cell color passes through HexinUtils.getTransformedColor before
 * use, while the buy or sell badge is chosen from the raw column-0 color. getValueData and
 * getColorData return the arrays as held.
 */
package com.evtanix.android.weituo.hkustrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.hkustrade.base.TradeConstant;
import com.evtanix.android.weituo.hkustrade.bean.WTCJStockInfo;
import com.evtanix.android.weituo.hkustrade.viewinterface.ListAdapterInterface;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.List;

public class WTTableAdapter extends BaseAdapter implements ListAdapterInterface {

    /**
     * Only the length of IDS (8) is used here, as the minimum number of cells per row for the
     * eight result text views.
     */
    public final static int[] IDS = new int[]{2103, 2140,
            3638, 2127, 2126, 2128, 2109, 2946};
    private String[][] mValues;
    private int[][] mColors;
    private static final String COLON = ":";
    private static final int SIXTEEN = 16;

    private Context context;

    public WTTableAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows mValues alone; mColors is checked per row before binding.
        if (null == mValues) {
            return 0;
        } else {
            return mValues.length;
        }
    }

    @Override
    public Object getItem(int position) {
        if (null == mValues || mValues.length <= position) {
            return null;
        }
        return mValues[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated with no parent and their holder is kept as the view tag, so
        // recycled rows must come from this adapter.
        if (null == convertView) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_weituo_item_new, null);
            viewHolder = new ViewHolder();
            viewHolder.textView0 = (TextView) convertView
                    .findViewById(R.id.result0);
            viewHolder.textView1 = (TextView) convertView
                    .findViewById(R.id.result1);
            viewHolder.textView2 = (TextView) convertView
                    .findViewById(R.id.result2);
            viewHolder.textView3 = (TextView) convertView
                    .findViewById(R.id.result3);
            viewHolder.textView4 = (TextView) convertView
                    .findViewById(R.id.result4);
            viewHolder.textView5 = (TextView) convertView
                    .findViewById(R.id.result5);
            viewHolder.textView6 = (TextView) convertView
                    .findViewById(R.id.result6);
            viewHolder.textView7 = (TextView) convertView.findViewById(R.id.result7);
            viewHolder.tvOrderType = (TextView) convertView
                    .findViewById(R.id.tv_order_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置row的背景色
        convertView.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.chicang_item_bg));


        // When the check fails nothing is rebound, so a recycled row keeps its previous text and
        // badge.
        if (isRightOfArray(position)) {

            setData(viewHolder.textView0, mValues[position][0],
                    mColors[position][0]);
            // isBuy receives the raw stored color and transforms it with getTransformedHkUsColor,
            // separately from the getTransformedColor applied to the cell text.
            if (isBuy(mColors[position][0])) {
                viewHolder.tvOrderType.setText(TradeConstant.INSTANCE.getBUY());
                viewHolder.tvOrderType.setTextColor(ThemeManager.getColor(context, R.color.trade_tv_type_buy_color));
                viewHolder.tvOrderType.setBackgroundColor(ThemeManager.getColor(context, R.color.trade_tv_type_buy_bg));
            } else {
                viewHolder.tvOrderType.setText(TradeConstant.INSTANCE.getSALE());
                viewHolder.tvOrderType.setTextColor(ThemeManager.getColor(context, R.color.trade_tv_type_sale_color));
                viewHolder.tvOrderType.setBackgroundColor(ThemeManager.getColor(context, R.color.trade_tv_type_sale_bg));
            }
            viewHolder.tvOrderType.setVisibility(View.VISIBLE);
            setData(viewHolder.textView1, mValues[position][1],
                    mColors[position][1]);
            setData(viewHolder.textView2, mValues[position][2],
                    mColors[position][2]);
            setData(viewHolder.textView3, mValues[position][3],
                    mColors[position][3]);
            setData(viewHolder.textView4,
                    mValues[position][4], mColors[position][4]);
            setData(viewHolder.textView5, mValues[position][5],
                    mColors[position][5]);
            setData(viewHolder.textView6, mValues[position][6],
                    mColors[position][6]);
            setData(viewHolder.textView7, mValues[position][7],
                    mColors[position][7]);
        }
        return convertView;
    }

    private boolean isRightOfArray(int position) {
        // With 5 value rows, position 5 fails; a row holding only 7 strings or 7 colors also
        // fails, because IDS.length is 8.
        return mValues != null && mValues.length > position && mValues[position].length >= WTTableAdapter.IDS.length
                && mColors != null && mColors.length > position && mColors[position].length >= WTTableAdapter.IDS.length;
    }

    private void setData(TextView item, String value, int color) {
        if (item == null) {
            return;
        }
        item.setText(value);
        // The stored colors go through HexinUtils.getTransformedColor, so the arrays may hold
        // colors that differ from what is finally shown.
        item.setTextColor(HexinUtils.getTransformedColor(color, context));
    }

    private boolean isBuy(int color) {
        return HexinUtils.getTransformedHkUsColor(color, context) == ThemeManager.getColor(context, R.color.new_red);
    }

    @Override
    public void setData(List<WTCJStockInfo.TabledataBean.BodyBean> data) {

    }

    /**
     * Holds the row views found once at inflation, so recycled rows can be rebound without
     * lookups.
     */
    class ViewHolder {
        public TextView textView0;
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;
        public TextView textView5;
        public TextView textView6;
        public TextView textView7;
        public TextView textView8;
        public TextView textView9;
        public TextView tvOrderType;
    }

    /**
     * Both getters return the arrays themselves, not copies.
     */
    public String[][] getValueData() {
        return mValues;
    }

    public int[][] getColorData() {
        return mColors;
    }
}
