/*
 * Builds one list row holding mColumnPerRow equal-width sector cells and fills each cell from
 * quote data. setColumnPerRow must run before buildItemViewAndViewHolder, which inflates the
 * cells, wraps each one in an EtfBankuaiViewHolder and stores the holder array as the row's tag
 * for the adapter to fetch. Each holder maps its three stock text views to data ids. setValue
 * reads every mapped value for a given sort, adds a sign to the change value, takes the sector
 * name from the relation list at innerSort and applies theme and quote colors.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.android.component.hangqing.HQDataModel;
import com.evtanix.android.component.hangqing.hkus.EtfBankuaiDataManager;
import com.evtanix.android.component.hangqing.hkus.EtfBankuaiRelation;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EtfBankuaiItemView extends LinearLayout {
    private int mColumnPerRow;

    public EtfBankuaiItemView(Context context) {
        super(context);
    }

    public EtfBankuaiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EtfBankuaiItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColumnPerRow(int columnPerRow) {
        this.mColumnPerRow = columnPerRow;
    }

    public void buildItemViewAndViewHolder() {
        Resources r = getContext().getResources();
        int itemHeight = r.getDimensionPixelSize(R.dimen.hangqing_bankuai_item_height);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
        setLayoutParams(layoutParams);
        // Sized from mColumnPerRow at build time; with 0, the row gets no cells and an empty tag
        // array.
        EtfBankuaiViewHolder[] viewHolderArray = new EtfBankuaiViewHolder[mColumnPerRow];
        int count = 0;
        while (count < mColumnPerRow) {
            // Inflating with this as parent but not attached yields LinearLayout params, which the
            // cast below relies on; addView attaches the cell later.
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_etf_bankuai_tablayout_item, this, false);
            LinearLayout.LayoutParams myParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // Equal weights share the row's width evenly among the cells.
            myParams.weight = 1.0f;
            layout.setLayoutParams(myParams);
            EtfBankuaiViewHolder viewHolder = new EtfBankuaiViewHolder();
            viewHolder.bankuaiName = (TextView) layout.findViewById(R.id.bankuai_name);
            viewHolder.leadStockName = (TextView) layout.findViewById(R.id.lingzhanggu_name);
            viewHolder.leaderStockZhangfu = (DigitalTextView) layout.findViewById(R.id.lingzhanggu_zhangfu);
            viewHolder.leaderStockCurrentPrice = (DigitalTextView) layout.findViewById(R.id.lingzhanggu_xianjia);
            viewHolder.layout = layout;
            // The map is keyed by the view objects, so these setters must follow the findViewById
            // assignments above or they would store null keys.
            viewHolder.setLeadStockNameId(55);
            viewHolder.setLeaderStockZhangfuId(34818);
            viewHolder.setLeaderStockCurrentPriceId(10);
            viewHolderArray[count] = viewHolder;
            addView(layout);
            ++count;
        }
        // Callers get the holders back through getTag, in column order.
        setTag(viewHolderArray);
    }

    public static class EtfBankuaiViewHolder {
        TextView bankuaiName;
        public View layout;
        TextView leadStockName;
        DigitalTextView leaderStockCurrentPrice;
        DigitalTextView leaderStockZhangfu;
        /**
         * Per-cell mapping from each stock text view to the id used to read its value and color
         * from HQDataModel.
         */
        private Map<TextView, Integer> mViewAndIdMap = new HashMap<TextView, Integer>();

        public void setValue(HQDataModel hqDataModel, int sort, int innerSort, Context context) {
            // A null model leaves the cell's previous texts and colors in place.
            if (hqDataModel == null) {
                return;
            }
            Set<TextView> textViews = mViewAndIdMap.keySet();
            Iterator<TextView> it = textViews.iterator();
            TextView textView = null;
            String value = null;
            while (it.hasNext()) {
                textView = it.next();
                value = hqDataModel.getValueById(sort, mViewAndIdMap.get(textView));
                // The change value gets its sign applied through HexinUtils.signValue before
                // display.
                if (textView == leaderStockZhangfu) {//处理涨跌幅
                    value = HexinUtils.signValue(value, new StringBuffer());
                }
                // A view missing from the layout would be a null key here and is skipped rather
                // than written.
                if (textView != null) {
                    textView.setText(value);
                }
            }
            //设置板块名称
            List<EtfBankuaiRelation> mRelation = EtfBankuaiDataManager.getInstance().obtainEtfBankuaiRelation();
            // The name is set only when innerSort is within the relation list; otherwise the cell
            // keeps its old name text.
            if (mRelation.size() > innerSort) {
                EtfBankuaiRelation relation = mRelation.get(innerSort);
                bankuaiName.setText(relation.getEtfBankuaiName());
            }
            bankuaiName.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
            leadStockName.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
            // Both digital views take their color from the model and pass it through
            // HexinUtils.getTransformedColor.
            int color = HexinUtils.getTransformedColor(hqDataModel.getColorById(sort, mViewAndIdMap.get(leaderStockZhangfu)), context);
            leaderStockZhangfu.setTextColor(color);
            color = HexinUtils.getTransformedColor(hqDataModel.getColorById(sort, mViewAndIdMap.get(leaderStockCurrentPrice)),
                    context);
            leaderStockCurrentPrice.setTextColor(color);
        }

        public void setLeaderStockCurrentPriceId(int id) {
            mViewAndIdMap.put(leaderStockCurrentPrice, id);
        }

        public void setLeaderStockZhangfuId(int id) {
            mViewAndIdMap.put(leaderStockZhangfu, id);
        }

        public void setLeadStockNameId(int id) {
            mViewAndIdMap.put(leadStockName, id);
        }
    }

}
