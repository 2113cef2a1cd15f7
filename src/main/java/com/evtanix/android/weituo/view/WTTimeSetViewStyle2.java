/*
 * A date range view whose clicks land on two layouts that wrap the date texts, not on the texts
 * themselves. It overrides initView and initBackgroundRes, which the parent's onFinishInflate
 * calls, so the icon, labels and divider lines the parent uses are never looked up here. onClick
 * maps the tapped layout to its text and opens the same date picker, reporting to a
 * TimeSetStyle2DateListener.
 */
package com.evtanix.android.weituo.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.Calendar;

import unnamed.LogUtils;
import unnamed.TimeSetStyle2DateListener;

public class WTTimeSetViewStyle2 extends WTTimeSetView{
    
    private RelativeLayout beginLayout;
    private RelativeLayout endLayout;

    public WTTimeSetViewStyle2(Context context) {
        super(context);
    }

    public WTTimeSetViewStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void initView() {

        beginLayout = (RelativeLayout) findViewById(R.id.begin_layout);
        beginLayout.setOnClickListener(this);
        endLayout = (RelativeLayout) findViewById(R.id.end_layout);
        // Only the two layouts listen; the texts carry the dialog title tags but no click
        // listener.
        endLayout.setOnClickListener(this);

        beginText = (TextView) findViewById(R.id.begin_time_text);
        beginText.setTag(getResources().getString(R.string.dlg_title_select_begin_date));
        endText = (TextView) findViewById(R.id.end_time_text);
        endText.setTag(getResources().getString(R.string.dlg_title_select_end_date));

    }
    
    
    @Override
    public void onClick(View v) {
        if (v instanceof RelativeLayout) {
            // Only begin_layout and end_layout register this listener here, so getTextViewById
            // finds a text for every click that arrives.
            String dateStr = getTextViewById(v.getId()).getText().toString();
            int year =getDateField(dateStr,Calendar.YEAR);
            int month = getDateField(dateStr,Calendar.MONTH);
            int day = getDateField(dateStr,Calendar.DAY_OF_MONTH);
            if((year == -1) || (month == -1) || (day == -1)){
                LogUtils.logError("AM_WEITUO", 
                        "WTTimeSetViewStyle2_onClick():parse date error, year=" 
                                + year + ", month=" + month + ", day=" + day);
                return;
            }
            TextView t = getTextViewById(v.getId());
            DatePickerDialog datepickerDialog = new DatePickerDialog(getContext(), 
                    getDatePickerTheme(),new TimeSetStyle2DateListener(this, t), year, month, day);
            // The cast assumes an Activity context; the dialog is built before the finishing check
            // and is simply dropped if the activity is finishing.
            Activity activity = (Activity)getContext();
            if(activity.isFinishing()){
                return;
            }
            datepickerDialog.setTitle(t.getTag().toString());
            datepickerDialog.show();
        }

    }
    
    /**
     * Returns null for any id other than the two layouts.
     */
    private TextView getTextViewById(int id){
        TextView textView = null;
        if(id == R.id.begin_layout){
            textView = beginText;
        }else if(id == R.id.end_layout){
            textView = endText;
        }
        return textView;
    }
    
    @Override
    public void initBackgroundRes() {
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        beginText.setTextColor(textColor);
        endText.setTextColor(textColor);
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.trade_wt_query_bg));
        // Both layouts share one themed clickable background; the separator, icon and line colors
        // the parent sets are not touched.
        int clickBgId = ThemeManager.getDrawableRes(getContext(), R.drawable.qs_trade_bankstock_btn_bg);
        beginLayout.setBackgroundResource(clickBgId);
        endLayout.setBackgroundResource(clickBgId);
    }
    
    
}
