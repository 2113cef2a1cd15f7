/*
 * Lists product rows in a themed table through OtcCcCellAdapter and, on a tap, opens action 3647
 * with the tapped row.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter.TableStruct;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MTabLinearLayout;

import unnamed.OtcCcCellAdapter;
import unnamed.ExecutorActions;
import com.evtanix.app.event.param.EQGotoParam;

/**
 * Table page with frame 3640 and page 22258. The 2607 and 2606 columns are the same ones
 * OTCBuyBack reads for its title, 2121 the free shares it offers to redeem.
 */
public class OTCCC extends MTabLinearLayout {

    public static final int columnIds[] = { 2607, 2606, 2631, 2121 };

    public OTCCC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {
        // Only sets the frame and page ids on the base fields; nothing is sent from here.
        FRAME_ID = 3640;
        PAGE_ID = 22258;
    }

    @Override
    protected MTableAdapter initMTableAdapter(Context context) {

        Context ctx = getContext();
        int textColor = ThemeManager.getColor(ctx, R.color.text_dark_color);
        int lineColor = ThemeManager.getColor(ctx, R.color.new_blue_list_split);
        int item_lefticon = ThemeManager.getDrawableRes(ctx, R.drawable.weituo_paper_otc_item);
        int down_border_down_background = ThemeManager.getColor(ctx, R.color.global_bg);
        int header_Text_color = ThemeManager.getColor(ctx, R.color.trade_header_color);
        
        
        return new OtcCcCellAdapter(this, getContext(), R.layout.otc_ccxx_listview_item, header_Text_color,
                down_border_down_background, item_lefticon, lineColor, textColor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap does nothing unless the loaded table has column 2606.
        if (ta.mTable.contains(2606)) {
            // Builds a one-row table with the same header and just the tapped row, which
            // OTCBuyBack reads as row 0.
            TableStruct msg = new TableStruct();
            msg.mHead = ta.mTable.mHead;
            msg.mItems.add(ta.mTable.getItem(position));
            // Value type 6 is the only type OTCBuyBack.parseRuntimeParam accepts.
            EQGotoParam cd = new EQGotoParam(6, msg);
            ExecutorActions.sendActionWithData(3647, cd);
        }
    }

}
