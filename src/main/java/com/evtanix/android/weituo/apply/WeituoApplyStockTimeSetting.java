/*
 * A settings row that shows the logged-in account's IPO reminder time and opens the time-setting
 * screen when tapped. onFinishInflate binds and themes the children, so it must run before
 * setNoticeText, which reads the stored time from ApplyStockNoticeDataManager and fills the two
 * labels.
 */
package com.evtanix.android.weituo.apply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.apply.mode.NoticeTimeModel;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class WeituoApplyStockTimeSetting extends LinearLayout implements View.OnClickListener {
    private String mNoticeCBASObject;
    private LinearLayout mTimeSettingLayout;
    private TextView mTimeText;
    private TextView mChangeTimeText;

    public WeituoApplyStockTimeSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoApplyStockTimeSetting(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mTimeSettingLayout = (LinearLayout) findViewById(R.id.time_setting);
        this.mTimeSettingLayout.setOnClickListener(this);
        ImageView timeIcon = (ImageView) findViewById(R.id.time_icon);
        this.mTimeText = (TextView) findViewById(R.id.notice_text);
        this.mChangeTimeText = (TextView) findViewById(R.id.change_text);
        this.mTimeText.setTextColor(ThemeManager.getColor(getContext(), R.color.costline_guide_textcolor_gray));
        this.mChangeTimeText.setTextColor(ThemeManager.getColor(getContext(), R.color.costline_guide_button_textcolor));
        this.mTimeSettingLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_global_bg_color));
        timeIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.time_setting));
    }

    /**
     * Shows the default texts unless a time exists and is either checked or not yet shown; then it
     * shows the set time with the "change" button text.
     */
    public void setNoticeText() {
        NoticeTimeModel timeModel = ApplyStockNoticeDataManager.getInstance().getNoticeTimeModel();
        String noticeText = getResources().getString(R.string.no_stock_apply);
        String btnText = getResources().getString(R.string.apply_click_setting);
        if (timeModel != null && (timeModel.checkStatus || !timeModel.hasShow)) {
            // The minute is zero-padded and the hour is not: hour 9 and minute 5 render as 9:05.
            String temp = String.valueOf(String.valueOf(timeModel.minute));
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            noticeText = String.format("已设置%s:%s提醒申购，", String.valueOf(timeModel.hour), temp);
            btnText = getResources().getString(R.string.apply_click_change);
        }
        this.mTimeText.setText(noticeText);
        this.mChangeTimeText.setText(btnText);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Only taps on the whole row open the time-setting frame; other views using this listener
        // are ignored.
        if (v == this.mTimeSettingLayout) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 3891));
        }
    }
}
