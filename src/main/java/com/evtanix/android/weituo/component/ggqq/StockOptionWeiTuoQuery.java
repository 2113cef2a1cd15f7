/*
 * Order query page for stock options: it keeps a start and end date, lets the user change them in
 * a drop-down popup with date pickers, and asks the embedded list for either today's orders or
 * history over the range. Dates are held as yyyy/MM/dd strings; today, a week ago and a month ago
 * are fixed once at inflation and are what judgeDateType matches to recognise presets. Tapping the
 * date bar opens the popup, picker requests pass through MyHandler, and confirm validates, closes
 * the popup, relabels the bar and calls request. Coming to the foreground resets the list and
 * requests again.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDateChoiceExpandView;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 委托查询页面
 *
 */
public class StockOptionWeiTuoQuery extends LinearLayout implements Component, View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener, HexinDateChoiceExpandView.IHexinDateChoiceExpandListOnClickLister, ComponentContainer {
    private RelativeLayout mLayoutWtDate; // 选择日期布局
    private StockOptionQueryStockList mStockOptionQueryStockList; // 委托列表
    private TextView dateTv; // 时间
    private MyHandler mHandler = null;
    private DatePickerDialog.OnDateSetListener mStartDateSetListener; // 开始日期
    private DatePickerDialog.OnDateSetListener mEndDateSetListener; //结束日期
    private HexinDateChoiceExpandView hexinDateChoiceExpandView; // 日期弹出的浮动框
    private ImageView mImageArrow; //箭头的ImageView
    private PopupWindow popupWindow;
    /**
     * The display dates use the same yyyy/MM/dd form as todyStr, which is what lets judgeDateType
     * and updateDateTv compare them by plain string equality.
     */
    private String displayStartDate = null; //起始日期(用于展示的字符串)
    private String displayEndDate = null; //结束日期(用于展示的字符串)
    private String displayTodayDate = null; //今日日期(用于展示的字符串)
    private String todyStr = ""; //今天的日期（用于请求数据的字符串）
    private String aWeekTimeStr;//一周前日期（用于请求数据的字符串）
    private String aMothTimeStr;//一个月前前日期（用于请求数据的字符串）
    private View refreshView = null;

    /**
     * handler参数
     */
    private static final int HANDLER_SHOW_START_TIME_DIALOG = 1;
    /**
     * Codes MyHandler switches on; any other value reaches the default branch and is ignored.
     */
    private static final int HANDLER_SHOW_END_TIME_DIALOG = 2;

    public StockOptionWeiTuoQuery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StockOptionWeiTuoQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockOptionWeiTuoQuery(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // init must run first because initDateStr writes to dateTv, which init looks up.
        init();
        initDateStr();
        super.onFinishInflate();
    }

    private void init() {
        mHandler = new MyHandler();
        mLayoutWtDate = (RelativeLayout) findViewById(R.id.weituo_date_layout);
        mLayoutWtDate.setOnClickListener(this);
        mLayoutWtDate.setOnTouchListener(this);
        dateTv = (TextView) findViewById(R.id.weituo_query_date);
        mImageArrow = (ImageView) findViewById(R.id.arrow_image);
        // Inflated without a parent so it can become the popup's content; the same instance is
        // reused for every popup.
        hexinDateChoiceExpandView = (HexinDateChoiceExpandView) LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_stock_option_date_choice, null);
        // Each picker listener stores the chosen date and echoes it into the popup's matching
        // field; nothing is requested until confirm.
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                displayStartDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                hexinDateChoiceExpandView.setStartDateEt(displayStartDate);
            }
        };
        mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                displayEndDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                hexinDateChoiceExpandView.setEndDateEt(displayEndDate);
            }
        };

        mStockOptionQueryStockList = (StockOptionQueryStockList) findViewById(R.id.weituo_stock_list);
    }

    /**
     * 初始化当前日期以及日期选择View默认显示的日期
     */
    private void initDateStr() {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based and parseToDisplayDateString adds one, so 5 January 2012
        // gives 2012/01/05, the same text dft produces for todyStr.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        displayTodayDate = parseToDisplayDateString(year, month, day);
        dateTv.setText("今日  " + displayTodayDate);
        // Both range ends start as today, so the first request is the today query.
        todyStr = dft.format(calendar.getTime());
        // 开始时间默认为当天;
        displayEndDate = displayStartDate = todyStr;

        //一周前日期
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        // Seven days back, e.g. 2012/01/05 gives 2011/12/29; calendar is then reset to the
        // original date before the month is subtracted.
        aWeekTimeStr = dft.format(calendar.getTime());

        //一月前日期
        calendar.setTime(date);
        // Month arithmetic clamps to the shorter month: 2012/03/31 minus one month gives
        // 2012/02/29.
        calendar.add(Calendar.MONTH, -1);
        aMothTimeStr = dft.format(calendar.getTime());
    }

    /**
     * Builds yyyy/MM/dd from picker-style fields, where monthOfYear is 0-based as DatePicker and
     * Calendar supply it.
     */
    private String parseToDisplayDateString(int year, int monthOfYear, int dayOfMonth) {
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("/");
        sb.append(pad(monthOfYear + 1));
        sb.append("/");
        sb.append(pad(dayOfMonth));
        return sb.toString();
    }

    /**
     * Left-pads to two digits: 7 becomes 07, while 12 stays 12.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * 显示日期选择控件
     *
     * @param str 时间字符串 2012/1/1
     */
    private void showDatePickerDialog(String str, DatePickerDialog.OnDateSetListener onDateSetListener) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // With null the dialog opens on today; otherwise str needs at least three slash-separated
        // numbers, or split and valueOf throw.
        if (null != str) {
            String[] arr = str.split("/");
            // 2012
            year = Integer.valueOf(arr[0]);
            // 12
            month = Integer.valueOf(arr[1]) - 1;
            // 12
            day = Integer.valueOf(arr[2]);
        }

        // month was turned back to 0-based above, as the dialog expects; 2012/12/12 opens on month
        // index 11.
        DatePickerDialog dialog = new DatePickerDialog(getContext(), onDateSetListener, year, month, day);
        dialog.setTitle("选择日期");
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == mLayoutWtDate) {
            showWindowSelectDate();
        }
    }

    /**
     * 选择查询时间（日期），开始时间、结束时间
     */
    @Override
    public void onDateChoiceClick(View v, String dateStr) {
        int id = v.getId();
        // Both branches only queue a message, and the picker opens when MyHandler handles it;
        // clicks on other ids leave the obtained message unsent.
        Message msg = Message.obtain();
        if (id == R.id.start_date_iv || id == R.id.start_date_et) {
            msg.what = HANDLER_SHOW_START_TIME_DIALOG;
            msg.obj = dateStr;
            mHandler.sendMessage(msg);

        } else if (id == R.id.end_date_iv || id == R.id.end_date_et) {
            msg.what = HANDLER_SHOW_END_TIME_DIALOG;
            msg.obj = dateStr;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 确认按钮
     */
    @Override
    public void onComfinButtonClick(String start, String end) {
        // The fields take the new values before validation, so a rejected range stays stored while
        // the popup remains open for correction.
        displayStartDate = start;
        displayEndDate = end;

        // 对时间准确性的判断
        if (!checkQueryDate()) {
            return;
        }

        // popupWindow is set only in showWindowSelectDate, so this depends on the popup having
        // been opened.
        popupWindow.dismiss();

        updateDateTv();
        request();

    }

    /**
     * 对时间准确性的判断
     */
    private boolean checkQueryDate() {
        boolean isCorrect = true;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String title = getResources().getString(R.string.system_info);//系统信息
        Date sDate, eDate; //开始时间 结束时间
        try {
            sDate = simpleDateFormat.parse(displayStartDate);
        } catch (ParseException e) {
            String message = getResources().getString(R.string.start_date_error); //查询开始日期格式错误
            showDialog(title, message);
            isCorrect = false;
            return isCorrect;
        }
        try {
            eDate = simpleDateFormat.parse(displayEndDate);
        } catch (ParseException e) {
            //查询结束日期格式错误
            String message = getResources().getString(R.string.end_date_error);
            showDialog(title, message);
            isCorrect = false;
            return isCorrect;
        }
        // Both dates parse to local midnight, so the difference splits into whole days: 2012/01/05
        // to 2012/01/03 gives -2 and is rejected, while equal dates give 0 and pass.
        long theTime = eDate.getTime() - sDate.getTime();
        int days = (int) (theTime / (24 * 60 * 60 * 1000));
        if (days < 0) {//时间错误   结束时间要比开始时间大
            String message = getResources().getString(R.string.date_is_error);
            showDialog(title, message);
            isCorrect = false;
        }
        return isCorrect;
    }

    /**
     * 错误提示弹出框
     *
     * @param message
     */
    public void showDialog(String title, String message) {
        // Posted to the view's queue so the dialog is built on the UI thread after the current
        // callback returns; its OK button only dismisses it.
        post(new Runnable() {

            @Override
            public void run() {
                final Dialog tipDialog = DialogFactory.getOneBtnDialog(getContext(), title, message, getResources().getString(R.string.button_ok));
                tipDialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
                tipDialog.show();
            }
        });
    }

    /**
     * 判断开始日期,结束时间的类型
     *
     * @param startStr 开始日期
     * @param endStr   结束日期
     * @return TODAY："今天" WEEK：“过去一周”，MONTH：“过去一个月”, COMMON:"通常样式"
     */
    @Override
    public int judgeDateType(String startStr, String endStr) {
        // Null on either side or an empty start gives COMMON; start equal to end and todyStr gives
        // TODAY, and start equal to aWeekTimeStr with end todyStr gives WEEK.
        if (startStr == null || endStr == null || "".equals(startStr)) {
            return HexinDateChoiceExpandView.COMMON;
        }
        if (startStr.equals(endStr) && startStr.equals(todyStr)) {
            return HexinDateChoiceExpandView.TODAY;
        }
        if (startStr.equals(this.aWeekTimeStr) && endStr.equals(todyStr)) {
            return HexinDateChoiceExpandView.WEEK;
        }
        if (startStr.equals(this.aMothTimeStr) && endStr.equals(todyStr)) {
            return HexinDateChoiceExpandView.MONTH;
        }
        return HexinDateChoiceExpandView.COMMON;
    }

    /**
     * 根据类型，返回开始日期
     *
     * @param type 日期类型
     * @return
     */
    @Override
    public String getStartDateWithType(int type) {
        // Any type other than TODAY or WEEK, COMMON included, yields the month-ago date.
        if (type == HexinDateChoiceExpandView.TODAY)
            return todyStr;
        if (type == HexinDateChoiceExpandView.WEEK)
            return aWeekTimeStr;
        else
            return aMothTimeStr;
    }

    /**
     * 根据类型，返回结束日期
     */
    @Override
    public String getEndDateWithType() {
        return todyStr;
    }

    /**
     * 选择好日期之后更新日期tTextView
     */
    private void updateDateTv() {
        // Shows the range unless both ends equal today; null on either side also falls back to the
        // today label.
        if (displayStartDate != null && displayEndDate != null) {
            if (!displayStartDate.equals(displayEndDate) || !displayStartDate.equals(todyStr)) {
                dateTv.setText(displayStartDate + "-" + displayEndDate);
                return;
            }
        }
        dateTv.setText("今日  " + displayTodayDate);
    }

    /**
     * 选择时间
     */
    private void showWindowSelectDate() {
        // The arrow points down while the popup is open, and the dismiss listener turns it back to
        // the right.
        mImageArrow.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.stock_option_arrow_down));

        hexinDateChoiceExpandView.initTheme();
        hexinDateChoiceExpandView.setListeners(this);
        // 设置默认日期
        hexinDateChoiceExpandView.setDate(displayStartDate, displayEndDate);

        // A new PopupWindow is created on each open, so popupWindow always refers to the latest
        // one.
        popupWindow = new PopupWindow(mLayoutWtDate);

        float popupWindowLeft = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
        float popupWindowTop = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
        // The width adds the left margin on both sides of the bar, and the drop-down is shifted
        // left by that margin and up by the top margin, so it overhangs the bar equally on each
        // side.
        popupWindow.setWidth(mLayoutWtDate.getWidth() + (int) (2 * popupWindowLeft));
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // or the back key close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(hexinDateChoiceExpandView);
        popupWindow.showAsDropDown(mLayoutWtDate, -(int) popupWindowLeft, -(int) popupWindowTop);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mImageArrow.setImageResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.stock_option_arrow_right));
                // The outer onDismiss is called by name because inside this anonymous listener a
                // bare onDismiss() would mean the listener's own method.
                StockOptionWeiTuoQuery.this.onDismiss();

            }
        });
    }

    @Override
    public void onDismiss() {
        // 清空hexinDateChoiceExpandView中的时间
        if (null != hexinDateChoiceExpandView) {
            // Clears the popup's fields on every close; showWindowSelectDate refills them from the
            // stored dates through setDate.
            hexinDateChoiceExpandView.clearData();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
        // 窗口消失
        if (popupWindow != null) {
            // Closes the popup when the page goes to the background, which also runs the dismiss
            // listener and resets the arrow.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }


    }

    @Override
    public void onForeground() {
        // Relabels the bar, reapplies the list's theme, calls setDatas(0) on it and requests again
        // for the stored range.
        updateDateTv();
        if (mStockOptionQueryStockList != null) {
            mStockOptionQueryStockList.initTheme();
            mStockOptionQueryStockList.setDatas(0);
            request();
        }
    }

    @Override
    public void onRemove() {
        if (mStockOptionQueryStockList != null) {
            // Releases the list and drops the reference; onForeground skips its list work once it
            // is null.
            mStockOptionQueryStockList.onRemove();
            mStockOptionQueryStockList = null;
        }

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }


    /**
     * 数据请求
     */
    private void request() {
        /**
         * 请求表格数据
         */
        int type = judgeDateType(displayStartDate, displayEndDate);//判断时间类型
        // TODAY asks for live orders; any other range sends both dates with the slashes removed,
        // e.g. 2012/01/05 becomes 20120105.
        if (type == HexinDateChoiceExpandView.TODAY) {//请求即时
            mStockOptionQueryStockList.requestTodayData();
        } else {//委托查询请求
            mStockOptionQueryStockList.requestHistoryData(displayStartDate.replace("/", ""), displayEndDate.replace("/", ""));
        }
    }

    /**
     * Created in init on the thread that inflates the view, so picker dialogs open from that
     * thread's looper; msg.obj carries the date text passed in, possibly null.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 开始日期
                case HANDLER_SHOW_START_TIME_DIALOG:
                    String sTime = (String) msg.obj;
                    showDatePickerDialog(sTime, mStartDateSetListener);
                    break;
                // 结束时间
                case HANDLER_SHOW_END_TIME_DIALOG:
                    String eTime = (String) msg.obj;
                    showDatePickerDialog(eTime, mEndDateSetListener);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }


    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }


    @Override
    public TitleBarStruct getTitleStruct() {
        // Each call builds a new refresh button that reruns request for the stored range and keeps
        // it in refreshView.
        TitleBarStruct titleStruct = new TitleBarStruct();
        titleStruct.setRightView(refreshView = TitleBarViewBuilder.createImageView(getContext(), R.drawable.hk_refresh_img));
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        titleStruct.setTitle(this.getContext().getResources().getString(R.string.ggqq_weituo_query_title));
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    // Accessors for the page's date and popup helpers in package unnamed
    public static String formatDate(StockOptionWeiTuoQuery query, int year, int monthOfYear, int dayOfMonth) {
        // These public static helpers expose the page's private date fields, date view, arrow and
        // popup opener; the setters change only the stored strings, not the label or the list.
        return query.parseToDisplayDateString(year, monthOfYear, dayOfMonth);
    }

    public static String getStartDate(StockOptionWeiTuoQuery query) {
        return query.displayStartDate;
    }

    public static void setStartDate(StockOptionWeiTuoQuery query, String date) {
        query.displayStartDate = date;
    }

    public static String getEndDate(StockOptionWeiTuoQuery query) {
        return query.displayEndDate;
    }

    public static void setEndDate(StockOptionWeiTuoQuery query, String date) {
        query.displayEndDate = date;
    }

    public static HexinDateChoiceExpandView getDateSelectView(StockOptionWeiTuoQuery query) {
        return query.hexinDateChoiceExpandView;
    }

    public static ImageView getArrowImage(StockOptionWeiTuoQuery query) {
        return query.mImageArrow;
    }

    public static void handleQueryClick(StockOptionWeiTuoQuery query) {
        // Follows the same path as tapping the date bar.
        query.showWindowSelectDate();
    }
}
