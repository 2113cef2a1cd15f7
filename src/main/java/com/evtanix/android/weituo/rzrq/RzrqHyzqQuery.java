/*
 * Runs a date-range query for a margin-trading table: the user picks a preset range from a popup
 * dropdown, or enters custom start and end dates through DatePickerDialog, and every path ends in
 * requestQuery, which sends both dates as yyyyMMdd text under two control ids. initQueryViews runs
 * from onPageFinishInflate and binds all views, themes them, creates the two date listeners and
 * reads two config switches that decide whether the dropdown, dividers and query button show.
 * Presets are requested as soon as they are picked, while a custom range is requested only from
 * the query button and only after validateDateRange passes. request(), the page's own load, asks
 * for today to today.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.evtanix.app.FunctionManager;
import unnamed.QueryEndDateListener;
import unnamed.QueryStartDateListener;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.util.EQUtils;

/**
 * 融资融券按日期区间查询
 */
public class RzrqHyzqQuery extends WeiTuoColumnDragableTable implements View.OnClickListener,
        View.OnFocusChangeListener, HexinSpinnerExpandViewWeiTuo.OnSpinnerItemClickListener {

    /** 查询页面号 */
    public static final int HYZQ_QUERY_PAGEID = 20038;

    /** 下拉选项文字 */
    private String[] dateOptions = {"今天", "近一周", "近一个月", "自定义"};

    /** 日期下拉布局 */
    private LinearLayout spinnerAnchor;
    /** 日期选择文字 */
    private TextView dateSelectorText;
    /** 日期输入布局（仅自定义时显示） */
    private LinearLayout customDateLayout;
    /**
     * Bound in initQueryViews; the hint label and both dividers are only recoloured in applyTheme,
     * and the dividers are also shown or hidden by the first config switch.
     */
    private TextView dateSelectorHint;
    private View topDivider;
    private View bottomDivider;
    /** 查询按钮 */
    private Button queryButton;
    /** 开始日期输入框 */
    private EditText startDateEdit;
    /** 结束日期输入框 */
    private EditText endDateEdit;

    /** 下拉弹出窗口 */
    private PopupWindow spinnerPopup;
    /** 下拉选项视图 */
    private HexinSpinnerExpandViewWeiTuo spinnerView;

    /** 开始日期选择监听 */
    private DatePickerDialog.OnDateSetListener startDateListener;
    /** 结束日期选择监听 */
    private DatePickerDialog.OnDateSetListener endDateListener;

    /** 功能开关状态 */
    private int functionState;
    /** 是否默认隐藏查询按钮 */
    private boolean hideButtonDefault;

    /** 供日期选择监听读取开始日期输入框 */
    public static EditText getStartDateEdit(RzrqHyzqQuery query) {
        // The static accessors expose the private edit boxes and formatter to code outside the
        // class, such as the date listeners that are built with this instance.
        return query.startDateEdit;
    }

    /** 供日期选择监听格式化日期 */
    public static String buildDateText(RzrqHyzqQuery query, int year, int month, int day) {
        // Takes a zero-based month, as DatePickerDialog reports it: buildDateText(q, y, 8, 3)
        // yields y followed by "0903".
        return query.formatDate(year, month, day);
    }

    /** 供日期选择监听读取结束日期输入框 */
    public static EditText getEndDateEdit(RzrqHyzqQuery query) {
        return query.endDateEdit;
    }

    @Override
    public void onPageFinishInflate() {
        // Every view field is null until this runs, so anything that touches views, applyTheme
        // included, depends on this hook having fired.
        initQueryViews();
    }

    public RzrqHyzqQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every view touched here is bound in initQueryViews, so this must not run before
     * onPageFinishInflate.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        // The same title colour goes to the selector text, its hint label and both date boxes; the
        // hint colour is used only for the boxes' hint text.
        int title = ThemeManager.getColor(getContext(), 2131493832);
        int hint = ThemeManager.getColor(getContext(), 2131493841);
        int divider = ThemeManager.getColor(getContext(), 2131493505);
        spinnerAnchor.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130840108));
        customDateLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130840108));
        dateSelectorText.setTextColor(title);
        dateSelectorHint.setTextColor(title);
        topDivider.setBackgroundColor(divider);
        bottomDivider.setBackgroundColor(divider);
        startDateEdit.setTextColor(title);
        endDateEdit.setTextColor(title);
        startDateEdit.setHintTextColor(hint);
        endDateEdit.setHintTextColor(hint);
    }

    /** 初始化视图控件和事件监听 */
    private void initQueryViews() {
        spinnerAnchor = (LinearLayout) findViewById(R.id.rzrq_hyzq_query_spinner);
        dateSelectorText = (TextView) findViewById(R.id.date_selector_text);
        dateSelectorHint = (TextView) findViewById(R.id.rzrq_hyzq_date_select);
        topDivider = findViewById(R.id.rzrq_hyzq_top_divider);
        bottomDivider = findViewById(R.id.divider);
        // Both the whole selector layout and its text route to onClick, so a tap on either one
        // opens the dropdown.
        findViewById(R.id.date_selector_layout).setOnClickListener(this);
        customDateLayout = (LinearLayout) findViewById(R.id.custom_date_layout);
        dateSelectorText.setOnClickListener(this);
        // The custom date inputs stay hidden until the "自定义" option is chosen.
        customDateLayout.setVisibility(View.GONE);

        // 查询按钮
        queryButton = (Button) findViewById(R.id.rzrq_hyzq_btn_query);
        queryButton.setOnClickListener(this);

        // 开始日期输入框
        startDateEdit = (EditText) findViewById(R.id.rzrq_hyzq_input_date_begin);
        startDateEdit.setOnFocusChangeListener(this);
        startDateEdit.setOnClickListener(this);

        // 结束日期输入框
        endDateEdit = (EditText) findViewById(R.id.rzrq_hyzq_input_date_end);
        endDateEdit.setOnFocusChangeListener(this);
        endDateEdit.setOnClickListener(this);

        // 默认日期选择文字
        dateSelectorText.setText(dateOptions[0]);
        // Must follow the findViewById calls above, because applyTheme dereferences every bound
        // view.
        applyTheme();

        // 初始化日期监听
        startDateListener = new QueryStartDateListener(this);
        // One listener per box, created once and reused by every DatePickerDialog that
        // showDatePicker opens.
        endDateListener = new QueryEndDateListener(this);

        // 读取功能开关
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // Only a value of exactly 10000 shows the dropdown, button and dividers; the default of 0
        // hides them.
        functionState = functionManager.getConfigValue("rzrq_hyzq_query", 0);
        if (functionState == 10000) {
            spinnerAnchor.setVisibility(View.VISIBLE);
            queryButton.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            spinnerAnchor.setVisibility(View.GONE);
            queryButton.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        }

        // This second switch overrides the button's visibility regardless of the first one: with
        // both values at 0, the button is hidden at the first switch and then made visible again
        // here.
        int buttonState = functionManager.getConfigValue("rzrq_hyzq_query_hide_button_default", 0);
        if (buttonState == 10000) {
            hideButtonDefault = true;
            queryButton.setVisibility(View.GONE);
        } else {
            hideButtonDefault = false;
            queryButton.setVisibility(View.VISIBLE);
        }
        // With the soft keyboard off, the date boxes are filled only through the pickers, which
        // write yyyyMMdd text.
        HexinUtils.disableSoftKeyBoradByView(startDateEdit);
        HexinUtils.disableSoftKeyBoradByView(endDateEdit);
    }

    /** 弹出日期下拉选项 */
    private void showSpinnerPopup() {
        // The popup and its content are rebuilt on every open, and the width is copied from the
        // anchor so the list lines up under it.
        spinnerView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(2130903239, null);
        spinnerView.setAdapter(getContext(), dateOptions, 1, this);
        spinnerPopup = new PopupWindow(getContext());
        spinnerPopup.setWidth(spinnerAnchor.getWidth());
        spinnerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for outside touches to dismiss it.
        spinnerPopup.setBackgroundDrawable(new BitmapDrawable());
        spinnerPopup.setOutsideTouchable(true);
        spinnerPopup.setFocusable(true);
        spinnerPopup.setContentView(spinnerView);
        spinnerPopup.showAsDropDown(spinnerAnchor, 0, 0);
    }

    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout view, int position, long id, int selectedIndex) {
        // position indexes dateOptions: 0 is today, 1 and 2 are preset ranges, and 3 is custom.
        switch (position) {
            case 0:
                // 今天：请求查询
                if (hideButtonDefault) {
                    queryButton.setVisibility(View.GONE);
                }
                customDateLayout.setVisibility(View.GONE);
                // Today is sent as both the start and the end of the range.
                requestQuery(EQUtils.getDateToString(), EQUtils.getDateToString());
                break;
            case 1:
            case 2:
                // 近一周/近一个月：请求查询
                if (hideButtonDefault) {
                    queryButton.setVisibility(View.GONE);
                }
                customDateLayout.setVisibility(View.GONE);
                // For example, position 2 gives 30, so the start is getDateDistanceToString(30,
                // false) and the end is today.
                int days = position == 1 ? 7 : 30;
                requestQuery(EQUtils.getDateDistanceToString(days, false), EQUtils.getDateToString());
                break;
            case 3:
                // 自定义：显示日期输入
                if (hideButtonDefault) {
                    // The button is forced visible only when it is hidden by default; otherwise it
                    // keeps its current visibility.
                    queryButton.setVisibility(View.VISIBLE);
                }
                customDateLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The label is updated for every position, and onClick compares it with "自定义" before
        // querying from the button.
        dateSelectorText.setText(dateOptions[position]);
        // spinnerPopup is non-null here because this callback only comes from the list that
        // showSpinnerPopup installed.
        spinnerPopup.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_selector_text:
            case R.id.date_selector_layout:
                // 点击下拉：弹出选项
                showSpinnerPopup();
                break;
            case R.id.rzrq_hyzq_input_date_begin:
                // 开始日期：弹出日期选择
                showDatePicker(1);
                break;
            case R.id.rzrq_hyzq_input_date_end:
                // 结束日期：弹出日期选择
                showDatePicker(2);
                break;
            case R.id.rzrq_hyzq_btn_query:
                // 查询按钮：需选中自定义
                if (dateSelectorText.getText().toString().trim().equals(dateOptions[3])
                        && validateDateRange()) {
                    // A tap with a preset label does nothing, and an invalid range stops here
                    // after validateDateRange has shown its toast.
                    requestQuery(startDateEdit.getText().toString(), endDateEdit.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /** 校验日期范围 */
    private boolean validateDateRange() {
        // Returns true only when both boxes parse as yyyyMMdd and the end date is not before the
        // start date; each failure shows its own toast and returns false.
        boolean valid = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        getResources().getString(2131168468);
        Date startDate;
        try {
            // An empty box throws ParseException, and SimpleDateFormat's default lenient mode
            // rolls an out-of-range day over instead of rejecting it.
            startDate = dateFormat.parse(startDateEdit.getText().toString());
        } catch (ParseException e) {
            String msg = getResources().getString(2131168369);
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            return valid;
        }
        Date endDate;
        try {
            endDate = dateFormat.parse(endDateEdit.getText().toString());
        } catch (ParseException e) {
            String msg = getResources().getString(2131166124);
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            return valid;
        }
        // 86400000 is the number of milliseconds in a day, and the division truncates: an end date
        // one day after the start gives 1, and equal dates give 0, which passes.
        int dayDiff = (int) ((endDate.getTime() - startDate.getTime()) / 86400000L);
        if (dayDiff < 0) {
            String msg = getResources().getString(2131165844);
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // This branch is reached only when dayDiff is at least 0, so valid becomes true.
            valid = dayDiff >= 0;
        }
        return valid;
    }

    /** 显示系统日期选择器 */
    private void showDatePicker(int mode) {
        // The picker opens on today unless the chosen box already holds an all-digit date.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String startStr = startDateEdit.getText().toString();
        String endStr = endDateEdit.getText().toString();
        DatePickerDialog datePicker = null;
        // Mode 1 edits the start date and mode 2 the end date; any other mode leaves datePicker
        // null, so nothing is shown.
        if (mode == 1) {
            if (!TextUtils.isEmpty(startStr) && TextUtils.isDigitsOnly(startStr)) {
                // Reads the text as yyyyMMdd, as formatDate writes it; the month has 1 subtracted
                // because Calendar months are zero-based, so "…0315" opens with month 2.
                year = Integer.parseInt(startStr.substring(0, 4));
                month = Integer.parseInt(startStr.substring(4, 6)) - 1;
                day = Integer.parseInt(startStr.substring(6, 8));
            }
            datePicker = new DatePickerDialog(getContext(), startDateListener, year, month, day);
        } else if (mode == 2) {
            if (!TextUtils.isEmpty(endStr) && TextUtils.isDigitsOnly(endStr)) {
                year = Integer.parseInt(endStr.substring(0, 4));
                month = Integer.parseInt(endStr.substring(4, 6)) - 1;
                day = Integer.parseInt(endStr.substring(6, 8));
            }
            datePicker = new DatePickerDialog(getContext(), endDateListener, year, month, day);
        }
        if (datePicker != null) {
            datePicker.show();
        }
    }

    /** 格式化日期 */
    private String formatDate(int year, int month, int day) {
        // The month is shifted back to one-based before padding.
        return year + padTwoDigits(month + 1) + padTwoDigits(day);
    }

    private static String padTwoDigits(int value) {
        // 9 becomes "09" and 12 stays "12"; there is no handling of negative values.
        return value >= 10 ? String.valueOf(value) : "0" + String.valueOf(value);
    }

    /** 请求查询 */
    private void requestQuery(String startDate, String endDate) {
        // The two control ids carry the start date and the end date, in the same order as the
        // values.
        int[] ids = {36633, 36634};
        String[] values = {startDate, endDate};
        RequestParam param = RequestParamFactory.create(ids, values);
        MiddlewareProxy.request(2693, HYZQ_QUERY_PAGEID, getInstanceId(), param.build());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int selectedItem, long id) {
        if (model != null && selectedItem >= model.scrollPos && selectedItem < model.scrollPos + model.rows) {
            int colCount = model.getCols();
            if (colCount > 0) {
                int row = selectedItem - colCount;
            }
        }
    }

    @Override
    public void request() {
        // Same range as the "今天" preset.
        requestQuery(EQUtils.getDateToString(), EQUtils.getDateToString());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus opens the picker too, not only a click, so focus moving into either box
        // brings up its picker.
        if (hasFocus) {
            if (v == startDateEdit) {
                showDatePicker(1);
            } else if (v == endDateEdit) {
                showDatePicker(2);
            }
        }
    }
}
