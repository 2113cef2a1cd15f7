/*
 * Shows deal rows from two parallel 2D arrays, one of cell strings and one of text colors, where
 * row i of each fills the eight cells of list row i. getView inflates a row layout only when there
 * is no recycled view, caches its text views in a ViewHolder tag, and fills the cells only when
 * both arrays hold row i with at least as many entries as IDS. The color of column 0 also picks
 * the buy or sell badge by comparing its transformed value with the theme's new_red color.
 * getValueData and getColorData return the arrays as held.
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

public class DealTableAdapter extends BaseAdapter implements ListAdapterInterface {
    /**
     * Only the length of IDS (8) is used here: it is the minimum number of cells per row that
     * isRightOfArray requires, matching the eight result text views.
     */
    public final static int[] IDS = new int[]{2103, 2140,
            3638, 2127, 2126, 2128, 2109, 2946};
    private static final String COLON = ":";
    private static final int SIXTEEN = 16;
    private String[][] mValues;
    private int[][] mColors;

    private Context context;

    public DealTableAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows mValues only; the length of mColors is checked per row in
        // isRightOfArray.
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
        // New rows are inflated with no parent and their holder is stored as the view tag;
        // recycled rows read that tag back, so convertView must be a row this adapter created.
        if (null == convertView) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_weituo_us_item_new, null);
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
            viewHolder.textView7 = (TextView) convertView
                    .findViewById(R.id.result7);
            viewHolder.tvOrderType = (TextView) convertView
                    .findViewById(R.id.tv_order_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置row的背景色
        convertView.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.chicang_item_bg));


        // When the check fails, nothing is rebound, so a recycled row keeps the text and badge it
        // showed before.
        if (isRightOfArray(position)) {
            setData(viewHolder.textView0, mValues[position][0],
                    mColors[position][0]);
            // A column-0 color whose transformed value equals new_red shows the BUY label; any
            // other color, including an unexpected one, shows SALE.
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
        return mValues != null && mValues.length > position && mValues[position].length >= DealTableAdapter.IDS.length
                && mColors != null && mColors.length > position && mColors[position].length >= DealTableAdapter.IDS.length;
    }

    private boolean isBuy(int color) {
        // Buy or sell is inferred only from color equality after
        // HexinUtils.getTransformedHkUsColor, not from any text field.
        return HexinUtils.getTransformedHkUsColor(color, context) == ThemeManager.getColor(context, R.color.new_red);
    }

    /**
     * The color is applied exactly as stored, with no transformation; a null view is skipped.
     */
    private void setData(TextView item, String value, int color) {
        if (item == null) {
            return;
        }
        item.setText(value);
        item.setTextColor(color);
    }

    /**
     * 当16位时，加上回车
     *
     * @param content
     * @return
     */
    private String addEnterKey(String content) {
        // A 16-character string containing a colon is split after its eighth character, so
        // "ABCDEFGH:1234567" becomes "ABCDEFGH\n:1234567"; any other input, including null, is
        // returned unchanged.
        if (content == null) {
            return content;
        }
        String spaceStr = "\n";
        String result = content;
        if (content.length() == SIXTEEN && content.contains(COLON)) {
            String c1 = content.substring(0, 8);
            String c2 = content.substring(8);
            result = c1 + spaceStr + c2;
        }
        return result;
    }


    @Override
    public void setData(List<WTCJStockInfo.TabledataBean.BodyBean> data) {
    }

    /**
     * Holds the row's text views so a recycled row skips the findViewById lookups.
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
