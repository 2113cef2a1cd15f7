/*
 * Lets the user pick a begin and an end date, each shown as yyyyMMdd text, through a date picker
 * dialog. onFinishInflate loads a shared font, finds the child views through initView, fills
 * default dates and applies theme colors. Subclasses replace initView and initBackgroundRes to use
 * other layouts while keeping this order. A click parses the tapped text into year, month and day,
 * then opens a DatePickerDialog at that date and hands the target TextView to a
 * TimeSetDateListener. Callers read the range back as strings through getBeginTime and getEndTime.
 */
package com.evtanix.android.weituo.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.LogUtils;
import unnamed.TimeSetDateListener;

public class WTTimeSetView extends RelativeLayout implements View.OnClickListener {
    protected TextView beginText;
    protected TextView endText;
    protected View separator;
    private ImageView iconView;// 图标
    private TextView beginLabel;
    private TextView endLabel;
    private View beginLine;
    private View endLine;
    private Typeface typeface;
    

    /**
     * One pattern serves display, parsing and the picker's starting date, so text in any other
     * form cannot open the picker.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyyMMdd", Locale.getDefault());

    public WTTimeSetView(Context context) {
        super(context);
    }

    public WTTimeSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 字体格式化
    private void initFont() {
        // The font is cached on the application object, so the asset is loaded once per process;
        // any failure is only logged, and typeface stays null.
        try {
            HexinApplication hexinApplication = HexinApplication.getInstance();
            typeface = hexinApplication.getTypefaceMain();
            if (typeface == null) {
                typeface = Typeface.createFromAsset(hexinApplication.getAssets(),
                        "fonts/digital.ttf");
                hexinApplication.setTypefaceMain(typeface);
            }

        } catch (Exception e) {
            LogUtils.logError("hqinfo", "FONT_TTF CAN NOIT SUPPORT");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The font must load before setTypeface, and initView must run before the later steps,
        // because they use the views it finds.
        initFont();
        initView();
        beginText.setTypeface(typeface);
        endText.setTypeface(typeface);
        fillDefaultDates();
        initBackgroundRes();
    }

    public void initView() {
        separator = findViewById(R.id.separator);
        iconView = (ImageView) findViewById(R.id.clock_icon);
        beginLine = findViewById(R.id.hexin_trade_taday_profitloss_divider);
        endLine = findViewById(R.id.hexin_trade_date_divider);
        beginLabel = (TextView) findViewById(R.id.date_begin);
        endLabel = (TextView) findViewById(R.id.date_end);
        beginText = (TextView) findViewById(R.id.begin_time);
        // These tags hold the dialog titles that onClick reads back.
        beginText.setTag(getResources().getString(R.string.dlg_title_select_begin_date));
        beginText.setOnClickListener(this);
        endText = (TextView) findViewById(R.id.end_time);
        endText.setTag(getResources().getString(R.string.dlg_title_select_end_date));
        endText.setOnClickListener(this);
    }

    public void initBackgroundRes() {
        iconView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.wt_query_clock));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        beginText.setTextColor(textColor);
        beginText.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.qs_trade_wt_selector));
        endText.setTextColor(textColor);
        endText.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.qs_trade_wt_selector));
        int lineColor = ThemeManager.getColor(getContext(), R.color.line_segment_tab_color);
        beginLine.setBackgroundColor(lineColor);
        endLine.setBackgroundColor(lineColor);
        int labelColor = ThemeManager.getColor(getContext(), R.color.global_text_minus);
        beginLabel.setTextColor(labelColor);
        endLabel.setTextColor(labelColor);
        separator.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.trade_wt_query_divide));
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.trade_wt_query_bg));
    }

    // 设置初始时间
    private void fillDefaultDates() {
        Date nowDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(nowDate);
        // Both offsets come from integer resources and add up: the end offset is applied to the
        // already shifted begin date, so -30 then 30 give a begin 30 days ago and an end of today.
        c.add(Calendar.DATE, getResources().getInteger(R.integer.query_begin_date_default));
        String beginStr = dateFormat.format(c.getTime());
        c.add(Calendar.DATE, getResources().getInteger(R.integer.query_end_date_default));
        String endStr = dateFormat.format(c.getTime());
        // When this function value equals 10000, begin becomes today instead of the offset date;
        // end is not affected.
        String tmpStr = MiddlewareProxy.getFunctionManager().getFunctionValue(
                "is_huarong_zjquery", 0) == 10000 ? dateFormat.format(nowDate) : beginStr;
        beginText.setText(tmpStr);
        endText.setText(endStr);
    }

    // 设置自定义的初始时间
    public void initDefaultQueryTime(Date end, Date begin) {
        // The arguments come end first, then begin.
        String endStr = dateFormat.format(end);
        String beginStr = dateFormat.format(begin);
        beginText.setText(beginStr);
        endText.setText(endStr);
    }

    // 设置查询时间从1日到当前时间
    public void setQueryTimeFrom1ToToday() {
        Date nowDate = new Date();
        String endStr = dateFormat.format(nowDate);
        endText.setText(endStr);
        Calendar c = Calendar.getInstance();
        c.setTime(nowDate);
        // Moves back to day 1 of the current month; on the 17th it adds -16.
        c.add(Calendar.DATE, 1 - c.get(Calendar.DATE));
        String beginStr = dateFormat.format(c.getTime());
        beginText.setText(beginStr);
    }

    // 设置查询时间多少天前到今日的时间
    public void setQueryTime(int days) {
        Date nowDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(nowDate);
        // Counts back from today: 7 on the 20th gives the 13th, so the range covers days+1 dates
        // inclusive.
        c.add(Calendar.DATE, -days);
        String endStr = dateFormat.format(nowDate);
        String beginStr = dateFormat.format(c.getTime());
        beginText.setText(beginStr);
        endText.setText(endStr);
    }

    /**
     * Returns the requested Calendar field, or -1 for null, empty or unparseable text; MONTH is
     * zero-based, as DatePickerDialog expects, so a March date yields 2.
     */
    protected int getDateField(String dateStr, int field) {
        int val = -1;
        Date tDate;
        if (dateStr != null && !"".equals(dateStr)) {
            try {
                tDate = dateFormat.parse(dateStr);
                Calendar d0 = Calendar.getInstance();
                d0.setTime(tDate);
                val = d0.get(field);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return val;
    }

    public String getEndTime() {
        return endText.getText().toString();
    }

    

    public String getBeginTime() {
        return beginText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            String dateStr = ((TextView) v).getText().toString();
            int year = getDateField(dateStr, Calendar.YEAR);
            int month = getDateField(dateStr, Calendar.MONTH);
            int day = getDateField(dateStr, Calendar.DAY_OF_MONTH);
            // Any -1 means the shown text did not parse, so no dialog opens.
            if ((year == -1) || (month == -1) || (day == -1)) {
                LogUtils.logError("AM_WEITUO",
                        "WTTimeSetView_onClick():parse date error, year=" + year + ", month="
                                + month + ", day=" + day);
                return;
            }
            TextView t = (TextView) v;
            // The listener receives this view and the tapped TextView.
            DatePickerDialog datepicker = new DatePickerDialog(getContext(),
                    getDatePickerTheme(), new TimeSetDateListener(this, t), year,
                    month, day);
            // Assumes the view's context is an Activity, and skips showing the dialog when that
            // activity is finishing.
            if(!((Activity)getContext()).isFinishing()){
                datepicker.setTitle(t.getTag().toString());
                datepicker.show();
            }
        }
    }

    /**
     * Uses the Holo panel theme from API 11 up; 0 leaves the dialog theme to the platform default.
     */
    protected int getDatePickerTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return android.R.style.Theme_Holo_Panel;
        }
        return 0;
    }

}
