/*
 * Adapter that fills a 42-cell month grid (six weeks of seven days, Sunday first) for a GridView.
 * setCalendarShowDate works out the year and month and calls getCalendar, which finds the month
 * length and the weekday of the 1st, then getweek, which writes one "day.lunar[.占]" string per
 * cell and records the cell indexes of the configured date, today and the 可取 date. getView only
 * reads those strings and indexes to set each cell's text, colours and background. The dates, the
 * calendar type and the 占 range are read only while the grid is built, so they must be set before
 * setCalendarShowDate for the grid to show them.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历Adapter
 */
public class CalendarAdapter extends BaseAdapter {
    /**
     * Supplies the lunar text appended after each day number.
     */
    private LunarCalendar mLunarCalendar = null;
    
    /**
     * Month fields here and below are 1-based (Calendar.MONTH + 1).
     */
    private int mInitShowYear;//配置初始时间显示-年
    private int mInitShowMonth;//配置初始时间显示-月
    private int mInitShowDay;//配置初始时间显示-日
    
    private int mTodayShowYear;//当天日期显示-年
    private int mTodayShowMonth;//当天日期显示-月
    private int mTodayShowDay;//当天日期显示-日
    
    private int currentYear; // 当前年
    private int currentMonth; // 当前月

    /**
     * Grid indexes, or -1 when the date is not on the shown grid; getweek resets them on each
     * build.
     */
    private int currentFlag = -1; // 当前标识日期显示位置
    private int todayFlag = -1; // 当天标识日期显示位置
    private int kequFlag = -1; // 可取日期显示位置

    private int mKeQuSHowYear;//可取日期
    private int mKeQuShowMonth;//可取日期
    private int mKeQuShowDay;//可取日期
    private int daysOfMonth = 0; // 当月天数
    /**
     * Number of leading cells taken by the previous month, 0 when the 1st is a Sunday, up to 6, or
     * up to 13 after the one-week shift in getCalendar.
     */
    private int startday = 0;// 每个月的第一天的标示
    /**
     * Length of the previous month, used to number the leading cells.
     */
    private int lastDaysOfMonth = 0;
    private Context mContext;

    /**
     * 42 cells covers any month: at most 6 leading cells plus 31 days still fits in six rows.
     */
    private String[] mGridViewDayStr = new String[42]; // 用来显示每月天数的文本
    
    private Date mInitDateValue = new Date();//配置初始时间显示
    private int mTextDarkColor;//字体颜色 深
    private int mTextLightColor;//字体颜色 浅
    
    /**
     * Start is inclusive and end exclusive, as isZhanYongDate compares them.
     */
    private Calendar zhanYongStartDate;//占用开始时间
    private Calendar zhanYongEndDate;//占用结束时间
    /**
     * Matched against the last dot-separated segment of a cell string.
     */
    private String ZHANTAG="占";//占用
    /** 日历显示类型 **/
    private int mCalendarType = 0;
    
    
    /**
     * 构造函数
     * @param context
     */
    public CalendarAdapter(Context context) {
        mContext = context;
        // 本类内部创建一个LunarCalendar实例
        mLunarCalendar = new LunarCalendar(mContext);
        mTextDarkColor = ThemeManager.getColor(mContext, R.color.text_dark_color);
        mTextLightColor = ThemeManager.getColor(mContext, R.color.text_light_color);
        
    }

    /**
     * 设置日历显示的年月
     */
    public void setCalendarShowDate(int position, int value, int initShowYear, int initShowMonth, int initShowDay) {
 
        // Example: initShowMonth 11, position 3 gives iMonth 14, remainder 2, so February of
        // initShowYear + 1; position 1 gives 12, remainder 0, so December of initShowYear itself.
        int iMonth = initShowMonth + position;
        int month = -1;
        int year = -1;
        if (iMonth > 0) {
            int temp;
            if (((temp = iMonth % 12) == 0)) {
                year = initShowYear + iMonth / 12 - 1;
                month = 12;
            }
            else {
                year = initShowYear + iMonth / 12;
                month = temp;
            }
        }
        else {
            // For iMonth 0 or less, Java's remainder is not positive: iMonth 0 gives December of
            // the year before, and -1 gives 12 + -1 = 11 with year initShowYear - 1.
            month = 12 + iMonth % 12;
            year = initShowYear + iMonth / 12 - 1;

        }
        currentYear = year;
        currentMonth = month;
        getCalendar(currentYear, currentMonth);
    }
    
    /**
     * 显示阴历 或 公历
     * @param type 阴历 或 公历
     */
    public void setCalendarType(int type){
        mCalendarType=type;
    }

    /**
     * 设置日历当前显示的年月
     * @param year
     * @param month
     */
    public void setCalendarShowDate(int year, int month, int day) {
        currentYear = year;
        currentMonth = month;
        getCalendar(currentYear, currentMonth);
    }
    
    /**
     * 设置配置初始日期显示
     * @param value
     */
    public void setCalendarDate(Date value){
        // Sets only the configured date; a null value leaves the previous year, month and day in
        // place.
        mInitDateValue = value;
        initCalendarDate();
    }

    /**
     * 设置当天日期、配置初始日期和可取日期
     * @param todayShowDate 当天日期显示
     * @param configShowDate 初始日期显示
     * @param kequDate 可取日期显示
     */
    public void setCalendarDate(Date todayShowDate,Date configShowDate,Date kequDate){
        mInitDateValue = configShowDate;
        // All three dates must be non-null, because Calendar.setTime reads each one.
        initAllCalendarDate(todayShowDate, configShowDate, kequDate);
    }
    /**
     * 设置当前显示日期，可取日期
     * @param todayShowDate 当天日期显示
     * @param configShowDate 初始日期显示
     * @param kequDate 可取日期显示
     */
    private void initAllCalendarDate(Date todayShowDate, Date configShowDate, Date kequDate) {
        // One Calendar is reused, so each date's fields are read right after its own setTime.
        Calendar calendar = Calendar.getInstance();
        
        calendar.setTime(configShowDate);
        mInitShowYear = calendar.get(Calendar.YEAR);
        mInitShowMonth = calendar.get(Calendar.MONTH)+1;
        mInitShowDay = calendar.get(Calendar.DATE);
        
        calendar.setTime(todayShowDate);
        mTodayShowYear = calendar.get(Calendar.YEAR);
        mTodayShowMonth = calendar.get(Calendar.MONTH)+1;
        mTodayShowDay = calendar.get(Calendar.DATE);
        
        calendar.setTime(kequDate);
        mKeQuSHowYear = calendar.get(Calendar.YEAR);
        mKeQuShowMonth = calendar.get(Calendar.MONTH)+1;
        mKeQuShowDay = calendar.get(Calendar.DATE);
    }

    /**
     * 设置占用日期时间段
     * @param startTime 开始时间
     * @param intervalDay 时间跨度
     */
    public void setZhanDate(Date startTime,int intervalDay){
        Calendar cale = Calendar.getInstance();
        cale.setTime(startTime);
        zhanYongStartDate = cale;
        // A second Calendar keeps the end from sharing the start instance. Example: a start on the
        // 10th with intervalDay 3 gives an end on the 13th, so the 10th to the 12th count as
        // occupied.
        cale = Calendar.getInstance();
        cale.setTime(startTime);
        // A DAY_OF_YEAR past the year's length rolls into the next year, since Calendar is lenient
        // by default.
        cale.set(Calendar.DAY_OF_YEAR, cale.get(Calendar.DAY_OF_YEAR)+intervalDay);
        zhanYongEndDate  = cale;
    }
    
    @Override
    public int getCount() {
        // Always 42, whatever month is shown.
        return mGridViewDayStr.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * 为每一个day创建专门的View
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, so the text colours and the background are all
        // set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_item, null);
            convertView.setBackgroundColor(ThemeManager.getColor(mContext, R.color.global_bg));
        }

        TextView textDayView = (TextView) convertView.findViewById(R.id.tvtext);
        textDayView.setTextColor(mTextLightColor);
        TextView tv_chinesedate = (TextView) convertView.findViewById(R.id.info_text);
        tv_chinesedate.setTextColor(mTextLightColor);

        String strdate = mGridViewDayStr[position];
        // split takes a regex, so the dot is escaped.
        String date[] = strdate.split("\\.");
        String day = mGridViewDayStr[position].split("\\.")[0];

        /**
         * 农历日期显示
         */
        if (date.length > 1) {
            String chinesedate = mGridViewDayStr[position].split("\\.")[1];
            // 周末不显示农历
            int pos = position % 7;
            if (pos != 0 && pos != 6) {
                textDayView.setBackgroundResource(ThemeManager.getDrawableRes(mContext, R.drawable.guozhai_calender_bg));
                tv_chinesedate.setText(chinesedate);
            } else {
                tv_chinesedate.setText("");
            }
        }

        // Only cells of the shown month get the dark colour; cells from the neighbouring months
        // keep the light one set above.
        if ((position < daysOfMonth + startday) && position >= startday) {
            // 当前月信息显示
            textDayView.setTextColor(mTextDarkColor);
            tv_chinesedate.setTextColor(mTextDarkColor);
            // 周末使用浅色字体
            int pos = position % 7;
            if (pos == 0 || pos == 6) {
                textDayView.setTextColor(mTextLightColor);
                tv_chinesedate.setTextColor(mTextLightColor);
            }
        }

        textDayView.setText(day);

        // 当前选中日期显示状态，以下状态可能出现交叉
        if (currentFlag == position) {
            tv_chinesedate.setText("可用");
            tv_chinesedate.setTextColor(ThemeManager.getColor(mContext, R.color.new_blue));
            
            if (date != null && ZHANTAG.equals(date[date.length - 1])) {
                ThemeManager.setBackgroundDrawableRes(textDayView, R.drawable.gz_zy_bg);
            } else {
                textDayView.setBackgroundResource(ThemeManager.getDrawableRes(mContext, R.drawable.guozhai_blue_corners_bg));
            }
        }
        // 当前时间显示状态
        else if (todayFlag == position) {
            tv_chinesedate.setText("今日");
            
            if (date != null && ZHANTAG.equals(date[date.length - 1])) {
                ThemeManager.setBackgroundDrawableRes(textDayView, R.drawable.gz_zy_bg);
            } else {
                textDayView.setBackgroundResource(ThemeManager.getDrawableRes(mContext, R.drawable.guozhai_calender_bg));
            }
        }
        // 当前可取日期
        else if (kequFlag == position) {
            tv_chinesedate.setText("可取");
            tv_chinesedate.setTextColor(ThemeManager.getColor(mContext, R.color.new_red));
            
            if (date != null && ZHANTAG.equals(date[date.length - 1])) {
                ThemeManager.setBackgroundDrawableRes(textDayView, R.drawable.gz_zy_bg);
            } else {
                textDayView.setBackgroundResource(ThemeManager.getDrawableRes(mContext, R.drawable.guozhai_red_corners_bg));
            }
        }
        // 当前占用日期
        else if (date != null && ZHANTAG.equals(date[date.length - 1])) {
            ThemeManager.setBackgroundDrawableRes(textDayView, R.drawable.gz_zy_bg);
        }
        else {
            // The transparent background clears whatever a recycled view showed before.
            textDayView.setBackgroundResource(R.color.transparent);
        }
        return convertView;
    }

    /**
     * 得到当前点击位置的日期文本，格式为：日.农历[.占]
     * 
     * @return
     */
    public String getDateByClickItem(int position) {
        // Returns the raw cell string, which the caller splits itself.
        return mGridViewDayStr[position];
    }

    /**
     * 得到当前的年份
     * 
     * @return
     */
    public int getShowYear() {
        return currentYear;
    }

    /**
     * 得到本月的month
     * 
     * @return
     */
    public int getShowMonth() {
        return currentMonth;
    }
    /**
     * 根据配置初始日期设置年、月、日
     */
    private void initCalendarDate(){
        Calendar mCalendar = Calendar.getInstance();
        if(mInitDateValue!=null){
            mCalendar.setTime(mInitDateValue);
            mInitShowYear = mCalendar.get(Calendar.YEAR);
            mInitShowMonth = mCalendar.get(Calendar.MONTH)+1;
            mInitShowDay = mCalendar.get(Calendar.DATE);
        }
    }
    /**
     * 计算指定年月的日历显示数据
     * @param year
     * @param month
     */
    private void getCalendar(int year, int month) {
        // For January, month - 1 is 0, which lenient Calendar reads as December of the year
        // before.
        daysOfMonth = getDaysOfMonth(year, month);
        startday = getWeekDayOfMonth(year, month);
        lastDaysOfMonth = getDaysOfMonth(year, month - 1);
        // The year wrap works because (12 + 1) % 12 is 1: today in December of 2023 and a
        // configured and 可取 month of January 2024 both match.
        if (mInitShowYear==mKeQuSHowYear
                    &&mInitShowMonth==mKeQuShowMonth && 
                     ((mTodayShowYear==mInitShowYear 
                            && mTodayShowMonth+1==mInitShowMonth
                            ) || (mTodayShowYear+1 ==mInitShowYear  && ( mTodayShowMonth+1)%12 == mInitShowMonth))
                ){//配置月份为当天的下一月且与可取月份相同时，首行空出一周
            // Example: startday 2 plus 30 days is 32, which needs 5 rows < 6, so startday becomes 9 and
            // the whole first row shows the previous month.
            int erows = (startday + daysOfMonth + 6) / 7 ;
            if(erows<6){
                startday = startday+7;
            }
        }
        getweek(year, month);
    }

    /**
     * 
     * @param year
     * @param month
     * @return
     */
    private int getDaysOfMonth(int year, int month) {
        Calendar canlendar = Calendar.getInstance();
        // Day 1 is set so that getActualMaximum gives that month's real length, for example 29 for
        // February of a leap year.
        canlendar.set(year, month - 1, 1);
        int num = canlendar.getActualMaximum(Calendar.DATE);
        return num;
    }

    /**
     * 
     * @param year
     * @param month
     */
    private int getWeekDayOfMonth(int year, int month) {
        Calendar canlendar = Calendar.getInstance();
        canlendar.set(year, month - 1, 1);
        int dayIndex = canlendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives 0 to 6 leading
        // cells.
        return dayIndex - 1;
    }

    /**
     * 为mGridViewDayStr赋值
     * @param year
     * @param month
     */
    private void getweek(int year, int month) {
        currentFlag = -1;
        todayFlag = -1;
        kequFlag = -1;
        int j = 1;
        for (int i = 0; i < mGridViewDayStr.length; i++) {
            if (i < startday) {
                /**
                 * 上个月 前面的空白部分
                 */
                int day;
                String chinesedate;

                // Example: lastDaysOfMonth 30 and startday 3 give 28, 29 and 30 in cells 0 to 2.
                day = lastDaysOfMonth - startday + 1 + i;
                chinesedate = mLunarCalendar.getLunarDate(year, month - 1, day, mCalendarType);
                mGridViewDayStr[i] = day + "." + chinesedate;
                // 设置当天
                if ((month == 1 ? mTodayShowYear == year - 1 && mTodayShowMonth == 12 : mTodayShowYear == year && mTodayShowMonth == month - 1) && mTodayShowDay == day) {
                    todayFlag = i;
                }
                // 占用时间追加 "占" 标识
                if (isZhanYongDate(year, month - 1, day)) {
                    mGridViewDayStr[i] = mGridViewDayStr[i] + "." + ZHANTAG;
                }
            }
            else if (i < daysOfMonth + startday) {
                /**
                 * 本月
                 */
                int day = i - startday + 1;
                String chinesedate = mLunarCalendar.getLunarDate(year, month, i - startday + 1, mCalendarType);
                // 日期与农历以点分隔
                mGridViewDayStr[i] = (i - startday + 1) + "." + chinesedate;
                // In the shown month a cell gets at most one flag, and the configured date wins
                // over today and today over 可取.
                if (mInitShowYear == year && mInitShowMonth == month && mInitShowDay == day) {
                    currentFlag = i;
                }
                else
                    if (mTodayShowYear == year && mTodayShowMonth == month && mTodayShowDay == day) {
                        todayFlag = i;
                    }
                    else
                        if (mKeQuSHowYear == year && mKeQuShowMonth == month && mKeQuShowDay == day) {
                            kequFlag = i;
                        }
                // 占用时间追加 "占" 标识
                if (isZhanYongDate(year, month, day)) {
                    mGridViewDayStr[i] = mGridViewDayStr[i] + "." + ZHANTAG;
                }

            }
            else {
                /**
                 * 下个月 后面空白部分
                 */
                String chinesedate = mLunarCalendar.getLunarDate(year, month + 1, j, mCalendarType);
                mGridViewDayStr[i] = j + "." + chinesedate;
                // Trailing cells can hold the 可取 date, with December rolling over to January of
                // the next year.
                if ((month == 12 ? mKeQuSHowYear == year + 1 && mKeQuShowMonth == 1 : mKeQuSHowYear == year && mKeQuShowMonth == month + 1) && mKeQuShowDay == j) {
                    kequFlag = i;
                }
                // 占用时间追加 "占" 标识
                if (isZhanYongDate(year, month + 1, j)) {
                    mGridViewDayStr[i] = mGridViewDayStr[i] + "." + ZHANTAG;
                }
                j++;
            }
        }
    }

    /**
     * 判断是否在占用时间段内
     * @param year
     * @param month
     * @param day
     * @return
     */
    private boolean isZhanYongDate(int year,int month,int day){
        
        // With no range set by setZhanDate, no day is occupied.
        if(zhanYongStartDate==null||zhanYongEndDate==null)
            return false;
        
        Calendar temp = (Calendar) zhanYongStartDate.clone();
        // temp takes the start's time of day, so the comparison works on whole days.
        temp.set(year, month-1, day);
        // The start day compares equal and counts as occupied, while the end day compares equal
        // and does not.
        if(zhanYongStartDate.compareTo(temp)<=0
                 && zhanYongEndDate.compareTo(temp)>0)
            return true;
        return false;
    }
}
