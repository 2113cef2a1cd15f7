/*
 * Runs a history-query page where the user picks a start and an end date, the range is checked,
 * and a request string carrying both dates goes to the embedded list, which does the fetch.
 * Inflation calls init, which binds the views, creates two date-set listeners that write yyyyMMdd
 * text into the fields, and fills in a default range. Tapping or focusing either field opens a
 * date picker seeded from that field's text. The query and refresh buttons both run checkQueryDate
 * before requestRefresh, and any failure shows an alert instead. onForeground reapplies theme
 * colors and drawables each time the page returns.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeituoHistoryQueryguangzhou extends WeiTuoActionbarFrame implements Component, NetWorkClinet,
        OnFocusChangeListener, OnClickListener {

    public static final String TAG = "WeituoHistoryQuery";
    /**
     * FRAMEID goes with PAGEID into the list refresh, and it is also the frame reported when an
     * alert is dismissed.
     */
    public static final int FRAMEID = 2611;
    public static final int PAGEID = 20509;

    private Button back;
    private EditText mEditBegin;
    private EditText mEditEnd;
    private Button mButton;
    private Button refreshButton;
    private Typeface mFace;
    /**
     * Dialog id logged with FRAMEID when an alert closes; nothing in this class changes it.
     */
    private int DIALOGID_0 = 0;
    private ListBase listBase;

    /**
     * Selector values for showDatePickerDialog; any other value shows no picker.
     */
    private static final int DIALOG_STARTTIME = 1;
    private static final int DIALOG_ENDTIME = 2;
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;

    public WeituoHistoryQueryguangzhou(Context context) {
        super(context);
    }

    public WeituoHistoryQueryguangzhou(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Building the dialog is posted to the view's message queue so it runs on the UI thread even
     * if a caller is elsewhere; the OK button has a null listener, so it only closes the dialog.
     */
    public void showDialog(final String title, final String message) {
        // 显示提示信息对话框
        post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
                ad.setTitle(title);
                ad.setMessage(message);
                ad.setPositiveButton(R.string.button_ok, null);
                Dialog dialog = ad.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A dismiss listener fires on every close, whether by OK, back or touching
                        // outside, so each close is recorded.
                        MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(FRAMEID,
                                DIALOGID_0);
                    }
                });
                dialog.show();
            }
        });

    }

    public void requestRefresh() {
        // Field texts are sent as raw strings, CRLF-separated: begin text B and end text E become
        // control 2 with value B and control 3 with value E, followed by reqctrl; the text is not
        // checked here, so callers run checkQueryDate first.
        String s = "\r\nctrlid_2=36633" + "\r\nctrlvalue_2=" + mEditBegin.getText() + "\r\nctrlid_3=36634" + "\r\nctrlvalue_3="
                + mEditEnd.getText() + "\r\nreqctrl=4223\r\n";
        listBase.requestRefresh(FRAMEID, PAGEID, 2, s);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init needs the inflated child views for findViewById, so it cannot run from the
        // constructor.
        init();
    }

    // 初始化数据
    private void init() {

        back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        listBase = (ListBase) findViewById(R.id.page_list_base);
        mEditBegin = (EditText) findViewById(R.id.history_begin);
        mEditBegin.setOnFocusChangeListener(this);
        // Each field gets both listeners: on a touch screen the first tap only gives focus, which
        // onFocusChange handles, and later taps on the already-focused field arrive as clicks.
        mEditBegin.setOnClickListener(this);
        mEditEnd = (EditText) findViewById(R.id.history_end);
        mEditEnd.setOnFocusChangeListener(this);
        mEditEnd.setOnClickListener(this);
        mButton = (Button) findViewById(R.id.btn_query);
        mButton.setOnClickListener(this);

        refreshButton = (Button) findViewById(R.id.confirm);
        refreshButton.setOnClickListener(this);

        if (mFace != null) {
            mEditBegin.setTypeface(mFace);
            mEditEnd.setTypeface(mFace);
        }
        // The picker's month is 0-based, so parseToDisplayDateString adds one and writes yyyyMMdd,
        // the same form checkQueryDate parses.
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String dateEditorText = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                mEditBegin.setText(dateEditorText);
            }
        };
        mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String dateEditorText = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                mEditEnd.setText(dateEditorText);
            }
        };

        // Runs last because it writes into the fields bound above.
        setQueryTime();
    }

    // 检查起始时间和结束时间是否合法
    private boolean checkQueryDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects out-of-range parts such as month 13 instead of rolling them
        // into the next year; DateFormat.parse(String) still accepts text with extra characters
        // after a valid date.
        sdf.setLenient(false);
        Date start = null;
        Date end = null;
        String dialogtitle = getResources().getString(R.string.system_info);
        try {
            start = sdf.parse(mEditBegin.getText().toString());
        } catch (ParseException e) {
            showDialog(dialogtitle, getResources().getString(R.string.start_date_error));
            return false;
        }
        try {
            end = sdf.parse(mEditEnd.getText().toString());
        } catch (ParseException e) {
            showDialog(dialogtitle, getResources().getString(R.string.end_date_error));
            return false;
        }
        // Only the sign is used: the same day gives 0 and passes, while an end one day before the
        // start gives -1 and shows the error.
        int days = ((int) ((end.getTime() - start.getTime()) / (1000 * 60 * 60 * 24)));
        if (days < 0) {
            showDialog(dialogtitle, getResources().getString(R.string.date_is_error));
            return false;
        }
        return true;
    }

    // 设置查询初始化时间
    private void setQueryTime() {
        // 设置默认查询日期(当前天7天前)
        Date nowdate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(nowdate);
        // Start is seven days back; adding six then lands on yesterday, so on the 10th of a month
        // the defaults are the 3rd and the 9th.
        c.add(Calendar.DAY_OF_MONTH, -7);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String defaultStartTime = sdf.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, +6);
        String defaultEndTime = sdf.format(c.getTime());
        mEditEnd.setText(defaultEndTime);
        mEditBegin.setText(defaultStartTime);
    }

    public void onClick(View v) {

        // Both buttons validate before requesting, and an invalid range leaves the alert as the
        // only effect; only the query button also hides the keyboard.
        if (v == refreshButton) {
            if (!checkQueryDate()) {
                return;
            }
            requestRefresh();
        } else if (v == mButton) {
            if (!checkQueryDate()) {
                return;
            }
            requestRefresh();
            // 隐藏软键盘
            Button button = (Button) v;
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(button.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (v == mEditBegin) {
            showDatePickerDialog(DIALOG_STARTTIME);
        } else if (v == mEditEnd) {
            showDatePickerDialog(DIALOG_ENDTIME);
        }
    }

    private void showDatePickerDialog(int id) {
        // Today is the fallback; the field text replaces it when it starts with eight digits laid
        // out as yyyyMMdd.
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DAY_OF_MONTH);
        String startTime = mEditBegin.getText().toString();
        String endTime = mEditEnd.getText().toString();
        DatePickerDialog dpd = null;
        switch (id) {
            case DIALOG_STARTTIME:
                // The pattern requires eight leading digits, and the parsed month is made 0-based
                // for the picker, so month digits 03 become 2; text that fails the pattern leaves
                // today's date.
                if (startTime != null && startTime.matches("\\d{8}.*")) {
                    y = Integer.parseInt(startTime.substring(0, 4));
                    m = Integer.parseInt(startTime.substring(4, 6)) - 1;
                    d = Integer.parseInt(startTime.substring(6, 8));
                }
                dpd = new DatePickerDialog(getContext(), mStartDateSetListener, y, m, d);
                break;
            case DIALOG_ENDTIME:
                if (endTime != null && endTime.matches("\\d{8}.*")) {
                    y = Integer.parseInt(endTime.substring(0, 4));
                    m = Integer.parseInt(endTime.substring(4, 6)) - 1;
                    d = Integer.parseInt(endTime.substring(6, 8));
                }
                dpd = new DatePickerDialog(getContext(), mEndDateSetListener, y, m, d);
                break;
            default:
                break;
        }
        // dpd stays null only when the id matches neither case.
        if (dpd != null) {
            dpd.show();
        }
    }

    /**
     * The year is appended unpadded and the month is shifted from 0-based, so (y, 0, 5) gives y
     * followed by 0105.
     */
    private String parseToDisplayDateString(int year, int month, int day) {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append(pad(month + 1));
        sb.append(pad(day));
        return sb.toString();
    }

    /**
     * Adds a leading zero below 10 so month and day stay two digits: 7 gives 07, 12 stays 12.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    public int OnNotifyProcess(String str) {
        return 0;
    }

    public void onActivity() {

    }

    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus opens a picker; losing focus does nothing.
        if (hasFocus) {
            if (v == mEditBegin) {
                showDatePickerDialog(DIALOG_STARTTIME);
            } else if (v == mEditEnd) {
                showDatePickerDialog(DIALOG_ENDTIME);
            }
        }
    }

    public void onForeground() {
        // Theme values are read each time the page comes to the foreground, so a theme change made
        // while the page was away shows on return.
        initTheme();
    }

    private void initTheme() {
        // Each themed view is looked up by id on every call; the edit fields and refreshButton
        // come from init, so this must run after inflation.
        final int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        (findViewById(R.id.aligntop)).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_chaxun_shuru_content_bg));
        ((RelativeLayout) findViewById(com.evtanix.gmg.optimize.R.id.content)).setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.weituo_chaxun_shuru_outside_bg));
        ((ImageView) findViewById(R.id.start_end_img)).setImageResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.start_end_time_img));
        mEditBegin.setTextColor(textColor);
        mEditBegin.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chaxun_edit_bg));
        mEditEnd.setTextColor(textColor);
        mEditEnd.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chaxun_edit_bg));
        ((TextView) findViewById(R.id.start_time_str)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        ((TextView) findViewById(R.id.end_time_str)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        ((TextView) findViewById(R.id.weituo_history_split1)).setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.list_divide_color));
        ((TextView) findViewById(R.id.weituo_history_split2)).setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.list_divide_color));
        refreshButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.refresh_button_img));
    }

    public void onRemove() {
        // On removal, this page passes itself to QueueManagement.remove.
        QueueManagement.remove(this);
    }

    public void parseRuntimeParam(EQParam param) {

    }

    public void receive(StuffBaseStruct arg0) {

    }

    public void request() {

    }

    public void onBackground() {

    }

    public void lock() {

    }

    public void unlock() {

    }

    /**
     * Left empty because this page does its setup from onFinishInflate through init.
     */
    @Override
    public void onPageFinishInflate() {

    }

}
