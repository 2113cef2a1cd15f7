/*
 * Binds one FlashOrderChicangDataItem into a list row, choosing a binder by market type: 2 uses
 * the HK binder, 3 the US binder, and any other value the Shanghai/Shenzhen binder. When no view
 * is given to recycle, each binder inflates its layout, applies the themed background and caches
 * the child views in a ViewHolder stored as the view's tag. Otherwise it reuses the holder from
 * the tag. setItemData then writes text, color and accessibility descriptions column by column.
 * The HK and US binders share one layout and afterwards rewrite the available column through
 * setKeyongItemData.
 */
package com.evtanix.android.weituo.flashorder.chicang;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.WeituoNetworkClientFactory;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 持仓view 绑定数据的帮助类
 */
public class ChicangViewBindHelp {

    /**
     * The binders hold no state, so one shared instance of each serves every row.
     */
    private static ChicangViewBind hsBind = new HSBind();
    private static ChicangViewBind hkBind = new HKBind();
    private static ChicangViewBind usBind = new USBind();

    private ChicangViewBindHelp(){}

    /**
     * With a null context or item the binders return the passed view unchanged, which can be null
     * when nothing was recycled.
     */
    public static View bindView(Context context, FlashOrderChicangDataItem item, int type, View view){
        if (type == 2) {
            return hkBind.bindView(context, item, view);
        } else if (type == 3) {
            return usBind.bindView(context, item, view);
        }
        return hsBind.bindView(context, item, view);
    }

    private static class HSBind implements ChicangViewBind {

        @Override
        public View bindView(Context context, FlashOrderChicangDataItem item, View view) {
            if(context != null && item != null){

                ViewHolder holder = null;

                // A recycled view must carry the ViewHolder tag set in this branch, otherwise the
                // cast below fails.
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.view_flash_order_chi_cang_hs_item, null);
                    view.setBackgroundResource(ThemeManager.getDrawableRes(view.getContext(), R.drawable.chicang_item_bg));
                    holder = new ViewHolder();
                    initViewHolder(view, holder);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                // Type 1 makes setItemData use the Shanghai/Shenzhen color conversion and market
                // tag images.
                setItemData(context, holder, item, 1);


            }
            return view;
        }
    }

    private static class HKBind implements ChicangViewBind {

        @Override
        public View bindView(Context context, FlashOrderChicangDataItem item, View view) {
            if(context != null && item != null){

                ViewHolder holder = null;

                if (view == null) {
                    // HK and US rows inflate the same layout and differ only in the type passed to
                    // setItemData.
                    view = LayoutInflater.from(context).inflate(R.layout.view_flash_order_chi_cang_us_hk_item, null);
                    view.setBackgroundResource(ThemeManager.getDrawableRes(view.getContext(), R.drawable.chicang_item_bg));
                    holder = new ViewHolder();
                    initViewHolder(view, holder);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                setItemData(context, holder, item, 2);
                // This must run after setItemData because it overwrites the available text that
                // setItemData just wrote.
                setKeyongItemData(context, holder, item);

            }
            return view;
        }
    }

    private static class USBind implements ChicangViewBind {

        @Override
        public View bindView(Context context, FlashOrderChicangDataItem item, View view) {
            if (context != null && item != null) {

                ViewHolder holder = null;

                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.view_flash_order_chi_cang_us_hk_item, null);
                    view.setBackgroundResource(ThemeManager.getDrawableRes(view.getContext(), R.drawable.chicang_item_bg));
                    holder = new ViewHolder();
                    initViewHolder(view, holder);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                setItemData(context, holder, item, 3);
                setKeyongItemData(context, holder, item);

            }
            return view;
        }
    }

    /**
     *
     * @param context 上下文
     * @param holder 数据持有控件类
     * @param item 一条item数据
     * @param type 每条数据的类型：1 沪深，2 港股，3 美股
     */
    private static void setItemData(Context context, ViewHolder holder, FlashOrderChicangDataItem item, int type){
        // The column count is taken from IDS_HS for all three market types, and the loop is
        // inclusive, so with 10 ids it reads indexes 0 through 10.
        int columnCount = WeituoNetworkClientFactory.IDS_HS.length;

        for (int col = 0; col <= columnCount; col++ ){
            String value = item.getDataValue(col);
            // Missing values are shown as empty text rather than leaving old text from a recycled
            // view.
            value = (value == null) ? "" : value;

            int color;
            // Colors are converted with the Shanghai/Shenzhen rule for type 1 and with the HK/US
            // rule for every other type.
            if (type == 1){
                color = HexinUtils.getTransformedColor(item.getColor(col),context);
            }else {
                color = HexinUtils.getTransformedHkUsColor(item.getColor(col),context);
            }

            // Column indexes map to fixed views; index 8 and any index above 9 match no case and
            // are ignored.
            switch (col){
                case 0://股票名称
                    holder.stockName.setText(value);
                    holder.stockName.setTextColor(color);
                    break;
                case 1://当前市值
                    holder.marketValue.setText(value);
                    holder.marketValue.setTextColor(color);
                    // The content description is the localized column label followed by the value,
                    // so screen readers announce which figure is being read.
                    holder.marketValue.setContentDescription(HexinApplication.getHxApplication().getString(R.string.chicang_tablehead_col1) + value);
                    break;
                case 2://未实现盈亏
                    holder.profitAndLoss.setText(value);
                    holder.profitAndLoss.setTextColor(color);
                    holder.profitAndLoss.setContentDescription(HexinApplication.getHxApplication().getString(R.string.chicang_tablehead_col2) + value);
                    break;
                case 3://未实现盈亏比例
                    holder.profitAndLossPercent.setText(value);
                    holder.profitAndLossPercent.setTextColor(color);
                    holder.profitAndLossPercent.setContentDescription(HexinApplication.getHxApplication().getString(R.string.wtyk_yingkuibili) + value);
                    break;
                case 4://数量
                    holder.position.setText(value);
                    holder.position.setTextColor(color);
                    holder.position.setContentDescription(HexinApplication.getHxApplication().getString(R.string.weituo_ustrade_chicangoruse) + value);
                    break;
                case 5://可用
                    holder.available.setText(value);
                    holder.available.setTextColor(color);
                    holder.available.setContentDescription(HexinApplication.getHxApplication().getString(R.string.chicang_tablehead_usable) + value);
                    break;
                case 6://成本价
                    holder.tradePrice.setText(value);
                    holder.tradePrice.setTextColor(color);
                    holder.tradePrice.setContentDescription(HexinApplication.getHxApplication().getString(R.string.weituo_us_chengben) + value);
                    break;
                case 7://现价
                    holder.currentPrice.setText(value);
                    holder.currentPrice.setTextColor(color);
                    holder.currentPrice.setContentDescription(HexinApplication.getHxApplication().getString(R.string.chicang_tablehead_price) + value);
                    break;
                // Column 9 drives the marketType image; the checks allow layouts that have no
                // market_type view.
                case 9://沪深的市场标识，港股或美股的币种图标
                    if (type == 1){
                        if (holder.marketType != null && value != null){
                            // For Shanghai/Shenzhen rows, "8" shows the img_tag_hu drawable, "9"
                            // shows img_tag_shen, and any other value hides the icon but keeps its
                            // space.
                            if ("8".equals(value)){
                                holder.marketType.setVisibility(View.VISIBLE);
                                holder.marketType.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.img_tag_hu));
                            } else if ("9".equals(value)){
                                holder.marketType.setVisibility(View.VISIBLE);
                                holder.marketType.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.img_tag_shen));
                            } else {
                                holder.marketType.setVisibility(View.INVISIBLE);
                            }
                        }
                    }else if (type == 2 || type == 3){
                        if (holder.marketType != null && value != null){
                            // For HK/US rows, any value other than "HK" or "US" leaves the image
                            // the view already had, and visibility is never changed on this path.
                            if ("HK".equals(value)){
                                holder.marketType.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.currency_hk));
                            } else if ("US".equals(value)){
                                holder.marketType.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.currency_us));
                            }
                        }
                    }
                    break;
            }
        }

    }
    /**
     * Text shown in the available column of HK/US rows when the available quantity is negative.
     */
    private static final String ZUO_KONG = "做空";
    /**
     * Reads column 5 (available). An empty value keeps the text setItemData wrote. A numeric
     * negative value such as "-200" shows ZUO_KONG. A value such as "300", or any non-numeric
     * text, replaces the text with an empty string.
     */
    private static void setKeyongItemData(Context context, ViewHolder holder, FlashOrderChicangDataItem item){
        String value = item.getDataValue(5);
        if(holder.available != null && !TextUtils.isEmpty(value)){
            String description = "";
            if (HexinUtils.isNumerical(value)){
                double cdata = Double.parseDouble(value);
                description = (cdata < 0) ? ZUO_KONG : description;
            }

            // The color still comes from column 5 and always uses the HK/US conversion, because
            // only the HK and US binders call this method.
            int color = item.getColor(5);
            holder.available.setText(description);
            holder.available.setTextColor(HexinUtils.getTransformedHkUsColor(color,context));
        }

    }

    /**
     * Lookups return null for ids the inflated layout lacks; later code null-checks only
     * marketType and available.
     */
    private static void initViewHolder(View view, ViewHolder holder) {
        holder.stockName = (TextView) view.findViewById(R.id.stock_name);
        holder.profitAndLoss = (TextView) view.findViewById(R.id.profit_and_loss);
        holder.profitAndLossPercent = (TextView) view.findViewById(R.id.profit_and_loss_percent);
        holder.currentPrice = (TextView) view.findViewById(R.id.current_price);
        holder.tradePrice = (TextView) view.findViewById(R.id.trade_price);
        holder.position = (TextView) view.findViewById(R.id.position);
        holder.marketValue = (TextView) view.findViewById(R.id.market_value);
        holder.available = (TextView) view.findViewById(R.id.available);
        holder.marketType = (ImageView) view.findViewById(R.id.market_type);
    }

    /**
     * Stored as each row view's tag so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        TextView stockName;
        TextView profitAndLoss;
        TextView profitAndLossPercent;
        TextView currentPrice;
        TextView tradePrice;
        TextView position;
        TextView marketValue;
        TextView available;
        ImageView marketType;
    }
}
