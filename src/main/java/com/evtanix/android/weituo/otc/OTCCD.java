/*
 * Cancellation list: loads page 22260 of frame 3640 into OtcCdCellAdapter and asks for
 * confirmation when a row is tapped. On reply 3008 it shows the reply text in a dialog, and
 * CdDismissRefreshListener handles that dialog's dismissal.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MTabLinearLayout;

import unnamed.OtcCdCellAdapter;
import unnamed.CdCloseListener;
import unnamed.CdConfirmListener;
import unnamed.CdCloseOnClickListener;
import unnamed.CdDismissRefreshListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

// 撤单
public class OTCCD extends MTabLinearLayout {

    public static final int columnIds[] = { 2607, 2606, 2135 };

    public OTCCD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {
        FRAME_ID = 3640;
        PAGE_ID = 22260;
    }

    @Override
    protected MTableAdapter initMTableAdapter(Context context) {
        
        Context ctx = getContext();
        int textColor = ThemeManager.getColor(ctx, R.color.text_dark_color);
        int header_Text_color = ThemeManager.getColor(ctx, R.color.trade_header_color);
        int lineColor = ThemeManager.getColor(ctx, R.color.new_blue_list_split);
        return new OtcCdCellAdapter(this, getContext(), R.layout.otc_cdxx_listview_item, header_Text_color,
                lineColor, textColor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are only actionable when the loaded table has column 2606.
        if (ta.mTable.contains(2606)) {
            StringBuilder strBui = new StringBuilder();
            // The product name is read from the clicked position.
            strBui.append("产品名称：").append(ta.mTable.getData(position, 2607)).append("\r\n");
            // The contract number from column 2135 is placed on its own line after its label.
            strBui.append("合同编号：").append("\r\n").append(ta.mTable.getData(position, 2135)).append("\r\n");
            // The confirm listener gets only the tapped position, not a copy of the row.
            new AlertDialog.Builder(getContext()).setTitle("撤单确认").setMessage(strBui)
                    .setPositiveButton("确认撤单", new CdConfirmListener(this, position))
                    .setNegativeButton("取消", new CdCloseListener(this)).create().show();
        }
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct textDataResponse) {

        boolean handled = false;

        switch (textDataResponse.getId()) {
            // Only reply 3008 is handled; any other id returns false.
            case 3008:

                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle(getResources().getString(R.string.dialog_title))
                        .setMessage(textDataResponse.getContent())
                        .setPositiveButton(getResources().getString(R.string.alert_dialog_ok),
                                new CdCloseOnClickListener(this)).create();
                // A dismiss listener runs on every dismissal, including back and outside touches,
                // not only when OK is pressed.
                dialog.setOnDismissListener(new CdDismissRefreshListener(this));
                dialog.show();
                handled = true;
                break;
        }

        return handled;
    }

}
