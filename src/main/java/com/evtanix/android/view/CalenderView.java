package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历控件: the month of the configured (usable) date as a 6 x 7 day grid from CalendarAdapter,
 * under a month title and a week header, with today, the usable and the take-out days and the
 * occupied span marked. The layout gives its close and head rows; the grid is added after them.
 * When shown as turnable, a sideways fling moves to the month before or after.
 */
public class CalenderView extends LinearLayout {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int FLING_DISTANCE_DIP = 60;

    private TextView monthTitle;
    private GridView dayGrid;
    private CalendarAdapter adapter;
    private GestureDetector gestureDetector;

    private int calendarType = 0;
    private Date configDate;
    private Date todayDate;
    private Date keQuDate;
    private Date zhanStartDate;
    private int zhanDays;
    /** months away from the configured date's month */
    private int monthOffset = 0;
    private boolean turnable;

    public CalenderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CalenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        Context context = getContext();
        int textColor = ThemeManager.getColor(context, R.color.text_dark_color);
        int bgColor = ThemeManager.getColor(context, R.color.global_bg);
        int padding = dip(8);

        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setPadding(0, padding, 0, padding);
        monthTitle.setTextColor(textColor);
        monthTitle.setBackgroundColor(bgColor);
        addView(monthTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekRow = new LinearLayout(context);
        weekRow.setOrientation(HORIZONTAL);
        weekRow.setBackgroundColor(bgColor);
        int weekendColor = ThemeManager.getColor(context, R.color.text_light_color);
        for (int i = 0; i < WEEK_NAMES.length; i++) {
            TextView week = new TextView(context);
            week.setText(WEEK_NAMES[i]);
            week.setGravity(Gravity.CENTER);
            week.setPadding(0, padding / 2, 0, padding / 2);
            week.setTextColor(i == 0 || i == 6 ? weekendColor : textColor);
            weekRow.addView(week, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        dayGrid = new GridView(context);
        dayGrid.setNumColumns(7);
        dayGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        dayGrid.setBackgroundColor(bgColor);
        addView(dayGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!turnable || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                if (Math.abs(dx) < dip(FLING_DISTANCE_DIP) || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // A fling to the left shows the next month.
                monthOffset += dx < 0 ? 1 : -1;
                refreshMonth();
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (turnable && gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 显示阴历 或 公历 (LunarCalendar.TYPE_LUNAR shows the lunar day under each date)
     */
    public void setCalendarType(int type) {
        calendarType = type;
    }

    /**
     * 设置配置初始日期 (the usable date, whose month is shown first)
     */
    public void setCalendarDate(Date date) {
        configDate = date;
    }

    /**
     * 设置占用日期时间段: intervalDay days from startTime are marked occupied.
     */
    public void setZhanDate(Date startTime, int intervalDay) {
        zhanStartDate = startTime;
        zhanDays = intervalDay;
    }

    /**
     * 显示日历
     *
     * @param turnable     whether a sideways fling may move to other months
     * @param keQu         可取日
     * @param keYong       可用日 (the configured date)
     * @param today        当天 (借入日)
     */
    public void show(boolean turnable, Date keQu, Date keYong, Date today) {
        this.turnable = turnable;
        this.keQuDate = keQu;
        this.configDate = keYong;
        this.todayDate = today;
        monthOffset = 0;
        refreshMonth();
    }

    /**
     * Drops the shown month and the dates; show builds them again.
     */
    public void clearData() {
        if (dayGrid != null) {
            dayGrid.setAdapter(null);
        }
        adapter = null;
        configDate = null;
        todayDate = null;
        keQuDate = null;
        zhanStartDate = null;
        zhanDays = 0;
        monthOffset = 0;
    }

    /**
     * A fresh adapter per month, since the adapter keeps the cells it marked.
     */
    private void refreshMonth() {
        if (dayGrid == null || configDate == null) {
            return;
        }
        Date today = todayDate != null ? todayDate : new Date();
        Date keQu = keQuDate != null ? keQuDate : configDate;
        adapter = new CalendarAdapter(getContext());
        adapter.setCalendarType(calendarType);
        if (zhanStartDate != null) {
            adapter.setZhanDate(zhanStartDate, zhanDays);
        }
        adapter.setCalendarDate(today, configDate, keQu);
        Calendar config = Calendar.getInstance();
        config.setTime(configDate);
        adapter.setCalendarShowDate(monthOffset, 0, config.get(Calendar.YEAR),
                config.get(Calendar.MONTH) + 1, config.get(Calendar.DATE));
        dayGrid.setAdapter(adapter);
        monthTitle.setText(adapter.getShowYear() + "年" + adapter.getShowMonth() + "月");
    }

    private int dip(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
