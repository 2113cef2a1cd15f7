/*
 * Shows a pair of tappable begin and end date fields for a query, each holding text in yyyyMMdd
 * form. After inflation it loads a shared digit typeface into the application, wires both fields
 * and fills them with a default range that ends today and starts seven days earlier. Tapping a
 * field parses its current text to seed a DatePickerDialog, writes the chosen date back and
 * forwards it to an optional listener. getPickTime later re-parses both texts, checks their order
 * and span, and posts an error dialog when a check fails.
 */
package com.evtanix.android.weituo.hkustrade.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.DateUtil;
import com.evtanix.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 开始时间和结束时间控件
 */
public class MoneyAndStockQueryTimeView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "StockQueryTimeView";

    private TextView mTimeBegin;
    /**
     * Shared by the default-range setup and getDateField, so the text written at start-up uses the
     * same pattern that is later parsed to seed the picker.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private TextView mTimeEnd;

    public MoneyAndStockQueryTimeView(Context context) {
        super(context);
    }

    public MoneyAndStockQueryTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyAndStockQueryTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The init chain runs here because initView looks up the child views by id, and they exist
        // only after inflation has finished.
        initTypeface();
    }

    /**
     * 设置字体
     */
    private void initTypeface() {
        try {
            // 特殊格式
            HexinApplication app = HexinApplication.getHxApplication();
            // The typeface is cached on the application object, so only the first view to reach
            // this loads it from assets and later views reuse it.
            if (app.getDigitalTypeFace() == null) {
                Typeface digitalTypeFace = Typeface.createFromAsset(app.getAssets(), "fonts/THSMoneyfont-Medium.otf");
                app.setDigitalTypeFace(digitalTypeFace);
            }
        } catch (Exception e) {
            Log.e("hqinfo", "FONT_TTF CAN NOIT SUPPORT");
        }
        // Called outside the try, so a font failure is only logged and the fields are still wired
        // and filled.
        initView();
    }

    /**
     * 初始化view相关内容
     */
    private void initView() {
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        mTimeBegin = (TextView) findViewById(R.id.history_begin);
        mTimeBegin.setTag(getResources().getString(R.string.wt_begintime_set));
        mTimeBegin.setOnClickListener(this);
        mTimeEnd = (TextView) findViewById(R.id.history_end);
        mTimeEnd.setTag(getResources().getString(R.string.wt_endtime_set));
        mTimeEnd.setOnClickListener(this);
        mTimeBegin.setTextColor(textColor);
        mTimeEnd.setTextColor(textColor);
        // Must follow the findViewById calls above, because it writes into both fields.
        initDefaultQueryTime();
    }

    /**
     * 初始化默认的查询时间，默认都是一周以内的查询
     */
    private void initDefaultQueryTime() {
        Date date = new Date();
        Calendar beginDate = Calendar.getInstance();
        beginDate.setTime(date);
        // Calendar.add rolls the month and year as needed, so the begin date is exactly seven
        // calendar days before today, even near the start of a month.
        beginDate.add(Calendar.DATE, -7);
        String endDateStr = mDateFormat.format(date);
        String beginDateStr = mDateFormat.format(beginDate.getTime());
        mTimeBegin.setText(beginDateStr);
        mTimeEnd.setText(endDateStr);
    }

    /**
     * 获取日期类型
     *
     * @param date 日期字符串
     * @param tag  日历标记
     */
    private int getDateField(String date, int tag) {
        int result;
        // Returns -1 for null or empty text and for text the pattern cannot parse, and onClick
        // treats -1 in any part as a reason not to open the picker. For MONTH the value is
        // zero-based, so text with month digits 07 gives 6, which is the form DatePickerDialog
        // takes.
        if (date == null || "".equals(date)) {
            result = -1;
        } else {
            try {
                Date parse = mDateFormat.parse(date);
                Calendar instance = Calendar.getInstance();
                instance.setTime(parse);
                result = instance.get(tag);
            } catch (ParseException e) {
                Log.printStackTrace(e);
                result = -1;
            }
        }
        return result;
    }

    // 日期变更后的回调接口
    private OnDateSetListener mOnDateSetListener;

    /**
     * 获取结束时间
     *
     * @return 结束时间（yyyyMMdd形式）
     */
    public String getEndTime() {
        return mTimeEnd.getText().toString();
    }

    /**
     * 获取开始时间
     *
     * @return 开始时间（yyyyMMdd形式）
     */
    public String getBeginTime() {
        return mTimeBegin.getText().toString();
    }

    /**
     * 日期选择的结果回调接口
     */
    public interface OnDateSetListener {
        void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth);
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns forwarding
     * off.
     */
    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        mOnDateSetListener = onDateSetListener;
    }

    @Override
    public void onClick(final View v) {
        //显示日期选择的对话框
        if (v instanceof TextView) {
            final TextView textView = (TextView) v;
            // The picker is seeded from whatever text the field shows now, so a date picked
            // earlier reopens at that date.
            String date = textView.getText().toString();// 获取当前文本框内的旧时间
            int year = getDateField(date, Calendar.YEAR);
            int month = getDateField(date, Calendar.MONTH);
            int day = getDateField(date, Calendar.DAY_OF_MONTH);
            // -1 in any part means the text was empty or unparseable; in that case only a log line
            // is written and no dialog appears.
            if (year != -1 && month != -1 && day != -1) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), getDatePickerTheme(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based here: DateUtil.buildDateStr builds the
                                // field text from the three parts, while the listener gets the raw
                                // zero-based month.
                                String newDate = DateUtil.buildDateStr(year, monthOfYear, dayOfMonth);
                                textView.setText(newDate);
                                if (mOnDateSetListener != null) {
                                    mOnDateSetListener.onDateSet(view, year, monthOfYear, dayOfMonth);
                                }
                            }
                        }, year, month, day);
                // The cast requires the view's context to be an Activity, and any other context
                // throws ClassCastException. The finishing check skips showing a dialog on a
                // window that is being torn down.
                if (!((Activity) getContext()).isFinishing()) {
                    datePickerDialog.show();
                }
            } else {
                android.util.Log.e(TAG, "year=" + year + ", month=" + month + ", day=" + day);
            }
        }
    }

    /**
     * 根据当前主题设置DatePicker样式
     */
    private int getDatePickerTheme() {
        // Below Honeycomb this stays 0, which lets DatePickerDialog use its default theme.
        // Otherwise ThemeManager theme 0 selects the light Holo panel and any other theme selects
        // the dark one.
        int theme = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (ThemeManager.getCurrentTheme() == 0) {
                theme = android.R.style.Theme_Holo_Light_Panel;
            } else {
                theme = android.R.style.Theme_Holo_Panel;
            }
        }
        return theme;
    }

    public boolean getPickTime() {
        int datestart = 0;
        int dateregion = 90;
        boolean datcomparison = true;
        Date date;
        Date date2;
        // A separate formatter with the same pattern as mDateFormat, so texts written by
        // initDefaultQueryTime and by the picker parse back here.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
        String title = getResources().getString(R.string.system_info);
        String start = mTimeBegin.getText().toString();
        String end = mTimeEnd.getText().toString();
        int dateSub;
        try {
            date = dateformat.parse(start);
        } catch (ParseException e) {
            showDialog(title, getResources().getString(R.string.start_date_error));
            return false;
        }
        try {
            date2 = dateformat.parse(end);
        } catch (ParseException e) {
            showDialog(title, getResources().getString(R.string.end_date_error));
            return false;
        }
        // The span in whole days is the millisecond difference divided by 86,400,000 and truncated
        // toward zero. Seven days apart gives 7, a 90-day span still passes and 91 fails.
        long dateregionTemp = date2.getTime() - date.getTime();
        dateSub = (int) (dateregionTemp / (60 * 60 * 24 * 1000));
        // A begin date after the end date gives a negative count and is rejected before the span
        // check.
        if (dateSub < 0) {
            showDialog(title, getResources().getString(R.string.date_is_error));
            return false;
        }
        if (dateSub > 90) {
            showDialog(title, getResources().getString(R.string.date_query_region_90_error));
            return false;
        }
        // With both bounds already enforced above, the result stays true for every span from 0 to
        // 90.
        if (dateSub < datestart || dateSub > dateregion) {
            datcomparison = false;
        }
        return datcomparison;
    }

    public void showDialog(final String title, final String msg) {
        // Posting to the view's queue runs the dialog code on the UI thread, so callers on other
        // threads can use this method.
        post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, msg,
                        getResources().getString(R.string.button_ok));
                // The OK button is found by id in the dialog that DialogFactory built, and its
                // listener only dismisses that dialog.
                Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
                okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
    }
}
