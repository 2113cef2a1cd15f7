/*
 * Keeps the range in two Calendars, shows them as yyyyMMdd in two text views, and lets the user
 * change either one through a date picker. The views exist only after onFinishInflate builds them,
 * so the child views appear only when the class is inflated from a layout. Before that, date
 * changes update only the calendars. A query reads both calendars at that moment and passes the
 * formatted strings to the registered listener, or does nothing when none is registered.
 */
package com.evtanix.android.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 查询日期区间选择：起始日期、截止日期（点击弹出日期选择框）和查询按钮。
 * 点击查询或调用readyToQuery时，以yyyyMMdd格式把两个日期交给OnDateLister。
 */
public class Date2Select extends LinearLayout implements View.OnClickListener {

    public interface OnDateLister {
        void onQueryDateClick(String startDate, String endDate);
    }

    private static final String DATE_FORMAT = "yyyyMMdd";

    /**
     * Both start at the creation time, so until setDefaultDate or a pick the range is a single
     * day.
     */
    private final Calendar mStartDate = Calendar.getInstance();
    private final Calendar mEndDate = Calendar.getInstance();
    private TextView mStartDateView;
    private TextView mEndDateView;
    private Button mQueryButton;
    private OnDateLister mOnDateLister;

    public Date2Select(Context context) {
        super(context);
    }

    public Date2Select(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Context context = getContext();
        mStartDateView = new TextView(context);
        mEndDateView = new TextView(context);
        TextView to = new TextView(context);
        to.setText("-");
        mQueryButton = new Button(context);
        mQueryButton.setText("查询");
        // The two date views share the free width by weight 1 each, while the dash and the button
        // keep their natural width.
        LayoutParams dateParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(mStartDateView, 0, dateParams);
        addView(to, 1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mEndDateView, 2, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mQueryButton, 3, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mStartDateView.setGravity(Gravity.CENTER);
        mEndDateView.setGravity(Gravity.CENTER);
        ThemeManager.setTextDarkColorIn(mStartDateView);
        ThemeManager.setTextDarkColorIn(to);
        ThemeManager.setTextDarkColorIn(mEndDateView);
        mStartDateView.setOnClickListener(this);
        mEndDateView.setOnClickListener(this);
        mQueryButton.setOnClickListener(this);
        // Fills the date views from whatever the calendars hold, including a setDefaultDate made
        // before inflation.
        showDates();
    }

    /**
     * 默认查询区间：截止日期为今天，起始日期为days天前
     */
    public void setDefaultDate(int days) {
        // Calendar.add rolls across month and year ends: seven days back from the 3rd of a month
        // lands in the previous month.
        mEndDate.setTimeInMillis(System.currentTimeMillis());
        mStartDate.setTimeInMillis(System.currentTimeMillis());
        mStartDate.add(Calendar.DAY_OF_MONTH, -days);
        showDates();
    }

    public void registerOnQueryListener(OnDateLister listener) {
        mOnDateLister = listener;
    }

    public void setQueryButtonBg(int drawableRes) {
        if (mQueryButton != null) {
            mQueryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), drawableRes));
        }
    }

    /**
     * 以当前区间查询
     */
    public void readyToQuery() {
        if (mOnDateLister != null) {
            mOnDateLister.onQueryDateClick(format(mStartDate), format(mEndDate));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mQueryButton) {
            readyToQuery();
        } else if (v == mStartDateView) {
            pickDate(mStartDate);
        } else if (v == mEndDateView) {
            pickDate(mEndDate);
        }
    }

    /**
     * The dialog opens on the calendar's current date and writes the choice back into that same
     * Calendar object.
     */
    private void pickDate(final Calendar date) {
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based like Calendar's, so the picked values go straight
                // into set; the time of day is kept.
                date.set(year, month, dayOfMonth);
                showDates();
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showDates() {
        if (mStartDateView != null) {
            mStartDateView.setText(format(mStartDate));
            mEndDateView.setText(format(mEndDate));
        }
    }

    private static String format(Calendar date) {
        // A new formatter per call means no SimpleDateFormat state is shared; yyyyMMdd gives eight
        // digits, so month 0 (January) prints as 01.
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date.getTime());
    }
}
