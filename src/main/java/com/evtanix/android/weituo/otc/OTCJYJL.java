/*
 * Queries records over a date range. The user sets begin and end dates in WTTimeSetView, and the
 * query button checks the range before sending controls 36633 and 36634 with those dates.
 * initRequest sets frame 3640 and page 22262. A runtime parameter of value type 5 switches PAGE_ID
 * to 22264, which also changes the title, and for last-login account id 75 it sets the time view
 * to 6. Results are shown through RecordTableAdapter with theme colours.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MTabLinearLayout;
import com.evtanix.android.weituo.view.WTTimeSetView;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastWindow;
import unnamed.RecordTableAdapter;
import com.evtanix.app.event.param.EQParam;
import unnamed.RequestParamFactory;
import com.evtanix.util.EQUtils;

public class OTCJYJL extends MTabLinearLayout implements View.OnClickListener,ComponentContainer{


    private WTTimeSetView timeSetView;
    private Button queryButton;
    public static final int[] queryIds = {2607, 2606};

    public OTCJYJL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
        applyButtonTheme();
    }

    @Override
    public void initRequest() {
        // parseRuntimeParam can later replace PAGE_ID with 22264, which getTitleStruct checks.
        FRAME_ID = 3640;
        PAGE_ID = 22262;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValueType() == 5) {
            PAGE_ID = 22264;
            if ("75".equals(MiddlewareProxy.getLastLoginAccountQsId())) {
                timeSetView.setQueryTime(6);
            }
        }
    }

    @Override
    protected MTableAdapter initMTableAdapter(Context context) {
        int txtColor=ThemeManager.getColor(getContext(), R.color.new_blue);
        int borderColor=ThemeManager.getColor(getContext(),R.color.list_divide_line);
        int focusColor=ThemeManager.getColor(getContext(),R.color.text_hightlight_color);
        return new RecordTableAdapter(OTCJYJL.this, getContext(), R.layout.ctrl_wt_otc_jyjl_record_sync_view,
                borderColor, focusColor,txtColor);
    }

    private void bindViews() {
        timeSetView = (WTTimeSetView)findViewById(R.id.time_query);
        // Starts with setting 0; parseRuntimeParam may change it to 6.
        timeSetView.setQueryTime(0);
        queryButton = (Button)findViewById(R.id.record_query);
        queryButton.setOnClickListener(this);
    }

    private void applyButtonTheme() {
        queryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.btn_common_heighbg));
    }


    @Override
    public void onClick(View v) {
        if (v == queryButton) {
            queryRecords();
        }
    }

    // Dates may not lie after today and the begin date may not follow the end date
    private void queryRecords() {
        String beginDate = timeSetView.getBeginTime();
        String endDate = timeSetView.getEndTime();

        // Dates are compared as whole numbers, so the check holds when both are digit strings in
        // year-month-day order, where a later day gives a larger number. A string with other
        // characters throws NumberFormatException.
        if (Integer.parseInt(endDate) > Integer.parseInt(EQUtils.getDateToString())
                || Integer.parseInt(beginDate) > Integer.parseInt(EQUtils.getDateToString())) {
            ToastWindow.makeToast(getContext(), getResources().getString(R.string.wt_tgzh_query_time), 2000, 1).show();
        } else if (Integer.parseInt(beginDate) > Integer.parseInt(endDate)) {
            ToastWindow.makeToast(getContext(),
                    getResources().getString(R.string.wt_tgzh_query_time_between), 2000, 1)
                    .show();
        } else {
            // Sent only when both checks pass, with the begin date as control 36633 and the end
            // date as 36634.
            String requestText = RequestParamFactory.create(new int[]{36633, 36634},
                    new String[]{beginDate, endDate}).build();
            request0(requestText);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // otc_kh_fxcp at 10000 replaces the resource title, and PAGE_ID 22264 replaces it again,
        // so the PAGE_ID check wins when both apply.
        int leftButtonShow = MiddlewareProxy.getFunctionManager().getInt("otc_kh_fxcp", 0);
        String titleString = getResources().getString(R.string.otcfirstpage_menu_jyjl_title);
        if (leftButtonShow == 10000) {
            titleString = "委托查询";
        }
        if (PAGE_ID == 22264) {
            titleString = "交割单查询";
        }
        TitleBarStruct titleConfig = new TitleBarStruct();
        titleConfig
                .setMiddleView(TitleBarViewFactory.createTextView(getContext(), titleString));
        return titleConfig;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }


    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

}
