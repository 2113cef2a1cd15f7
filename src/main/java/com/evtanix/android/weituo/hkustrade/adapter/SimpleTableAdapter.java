/*
 * Binds a list of WTCJStockInfo body beans to rows of order or deal query results. setData(List)
 * replaces the list reference that getCount, getItem and getView read, so the caller must call
 * notifyDataSetChanged to see the new rows. mQueryType is fixed at construction and chooses
 * whether the quantity and price cells read the order fields or the deal fields. Each row's text
 * color and direction icon follow WeiTuoUtil's sell and buy tests on getCzlb, and a currency badge
 * is picked from the bean's currency code.
 */
package com.evtanix.android.weituo.hkustrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.hkustrade.bean.WTCJStockInfo;
import com.evtanix.android.weituo.hkustrade.viewinterface.ListAdapterInterface;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleTableAdapter extends BaseAdapter implements ListAdapterInterface {
    /**
     * 委托查询
     */
    public static final int QUERY_WT_TYPE = 1;
    /**
     * 成交查询
     */
    public static final int QUERY_DEAL_TYPE = 2;
    private static final String COLON = ":";
    private static final int SIXTEEN = 16;
    /**
     * 默认querytype=QUERY_WT_TYPE
     */
    private int mQueryType = QUERY_WT_TYPE;
    private Context context;
    /**
     * The list starts empty rather than null, so getCount is 0 before setData. A later null is
     * handled by getCount and getItem, and since the count is then 0, getView is not asked for
     * rows.
     */
    private List<WTCJStockInfo.TabledataBean.BodyBean> data = new ArrayList<>();

    public SimpleTableAdapter(Context context) {
        this.context = context;
    }

    /**
     * A queryType other than QUERY_WT_TYPE or QUERY_DEAL_TYPE leaves the price and quantity cells
     * unset, so they show layout defaults or a recycled row's old values.
     */
    public SimpleTableAdapter(Context context, int queryType) {
        this.context = context;
        this.mQueryType = queryType;
    }

    @Override
    public int getCount() {

        if (null == data) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions at or beyond the list size return null.
        if (null == data || data.size() <= position) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated with no parent and their holder is kept as the view tag, which
        // recycled rows read back.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_weituo_us_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iconImage = (ImageView) convertView
                    .findViewById(R.id.buysale_image);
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
            viewHolder.marketImage = (ImageView) convertView
                    .findViewById(R.id.stock_type_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置row的背景色
        convertView.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.chicang_item_bg));

        // The position is taken to be below data.size(), as it is when the list view asks only for
        // rows under getCount.
        WTCJStockInfo.TabledataBean.BodyBean dataBean = data.get(position);


        int color_detail;
        // Sell is tested before buy, so a code that passes both is treated as sell. Codes that
        // pass neither hide the icon with INVISIBLE, which keeps its space in the row, and use the
        // account text color.
        if (WeiTuoUtil.isSell(dataBean.getCzlb())) {
            viewHolder.iconImage.setVisibility(View.VISIBLE);
            viewHolder.iconImage
                    .setImageResource(ThemeManager.getDrawableRes(context,
                            R.drawable.weituo_withdrawals_sale_icon));
            color_detail = ThemeManager.getColor(context, R.color.blue_4691EE);
        } else if (WeiTuoUtil.isBuy(dataBean.getCzlb())) {
            viewHolder.iconImage.setVisibility(View.VISIBLE);
            viewHolder.iconImage
                    .setImageResource(ThemeManager.getDrawableRes(context,
                            R.drawable.weituo_withdrawals_buy_icon));
            color_detail = ThemeManager.getColor(context, R.color.new_red);
        } else {
            viewHolder.iconImage.setVisibility(View.INVISIBLE);
            color_detail = ThemeManager.getColor(context,
                    R.color.weituo_trade_account_text_color);
        }
        setData(viewHolder.textView0, dataBean.getZqmc(), color_detail);
        setData(viewHolder.textView1, dataBean.getZqdm(), color_detail);
        // textView3 always gets the quantity and textView2 the price, both formatted by
        // HexinUtils.convertNumbers; only the source fields change with the query type.
        if (mQueryType == QUERY_WT_TYPE) {
            setData(viewHolder.textView3, HexinUtils.convertNumbers(dataBean.getGp_wtsl()), color_detail);
            setData(viewHolder.textView2, HexinUtils.convertNumbers(dataBean.getGp_wtjg()), color_detail);
        } else if (mQueryType == QUERY_DEAL_TYPE) {
            setData(viewHolder.textView3, HexinUtils.convertNumbers(dataBean.getGp_cjsl()), color_detail);
            setData(viewHolder.textView2, HexinUtils.convertNumbers(dataBean.getCjjg()), color_detail);
        }
        setData(viewHolder.textView4, dataBean.getWtlx(), color_detail);
        // Date and time are joined with one space; String.format writes a null part as "null".
        setData(viewHolder.textView5, String.format("%s %s", dataBean.getWt_rq(), dataBean.getWt_sj()), color_detail);
        setData(viewHolder.textView6, dataBean.getCzlb(), color_detail);
        setData(viewHolder.textView7, dataBean.getZt(), color_detail);

        //币种
        String currency = dataBean.currency;
        // Codes are compared ignoring case, with the constant first, so a null currency falls
        // through to the hidden badge. INVISIBLE keeps the badge's space so columns stay aligned.
        if ("CNY".equalsIgnoreCase(currency)) {
            viewHolder.marketImage.setVisibility(View.VISIBLE);
            viewHolder.marketImage.setImageResource(ThemeManager
                    .getDrawableRes(context, R.drawable.currency_cny));
        } else if ("HKD".equalsIgnoreCase(currency)) {
            viewHolder.marketImage.setVisibility(View.VISIBLE);
            viewHolder.marketImage.setImageResource(ThemeManager
                    .getDrawableRes(context, R.drawable.currency_hk));
        } else if ("USD".equalsIgnoreCase(currency)) {
            viewHolder.marketImage.setVisibility(View.VISIBLE);
            viewHolder.marketImage.setImageResource(ThemeManager
                    .getDrawableRes(context, R.drawable.currency_us));
        } else {
            viewHolder.marketImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Unlike the row-binding helpers in the other table adapters, this one is public; a null view
     * is skipped and the color is applied as given.
     */
    public void setData(TextView item, String value, int color) {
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
        // A 16-character string with a colon is split after its eighth character, so
        // "ABCDEFGH:1234567" becomes "ABCDEFGH\n:1234567"; other input, including null, is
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
        // The reference is stored as passed, with no copy, so later changes to the caller's list
        // change what this adapter shows.
        this.data = data;
    }

    /**
     * Caches the row's image and text views in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public ImageView iconImage;
        public ImageView marketImage;
        public TextView textView0;
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;
        public TextView textView5;
        public TextView textView6;
        public TextView textView7;
    }

}
