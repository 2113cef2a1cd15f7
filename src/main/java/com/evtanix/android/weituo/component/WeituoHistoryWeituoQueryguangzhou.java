/*
 * Query screen for a history list over a date range entered as yyyyMMdd text in two fields. After
 * inflation, init wires the views and fills the fields with a default one-week window, then
 * initTheme colours them. Tapping a field opens a date picker seeded from its text, and the picked
 * date is written back in the same format. The query and refresh buttons first validate both
 * fields with checkQueryDate, which shows an alert on failure. Only after that do they pass a
 * request built from the raw field text to the list view.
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
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeituoHistoryWeituoQueryguangzhou extends WeiTuoActionbarFrame
        implements Component, NetWorkClinet, View.OnFocusChangeListener, View.OnClickListener
{

    public static final String TAG = "WeituoHistoryQuery";

    /**
     * Frame and page ids sent with every list request; FRAMEID also tags the dialog-dismiss
     * records.
     */
    public static final int PAGEID = 20507;
    public static final int FRAMEID = 2611;

    private EditText mEditBegin;
    private EditText mEditEnd;
    private Button mButton;
    private Button back;
    private static final int DIALOG_STARTTIME = 1;
    private static final int DIALOG_ENDTIME = 2;
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;

    private Button refreshButton;

    private ListBase listBase;

    /**
     * Id recorded together with FRAMEID when an alert from showDialog is dismissed.
     */
    private int DIALOGID_0 = 0;
    private Typeface mFace;

    public WeituoHistoryWeituoQueryguangzhou(Context context)
    {
        super(context);
    }

    public WeituoHistoryWeituoQueryguangzhou(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Posts the dialog to the view's message queue, so it can be called from any thread and is
     * still built on the UI thread; checkQueryDate calls it just before returning false.
     */
    public void showDialog(final String title, final String content)
    {
        post(new Runnable()
        {
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(title);
                builder.setMessage(content);
                builder.setPositiveButton(R.string.button_ok, null);

                Dialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    public void onDismiss(DialogInterface dialog)
                    {
                        MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(
                                FRAMEID, DIALOGID_0);// 记录对话框关闭操作
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The field text is inserted without further checks, so callers run checkQueryDate first;
     * begin goes under control id 36633 and end under 36634, each entry ending in CRLF.
     */
    public void requestRefresh()
    {
        StringBuilder sb = new StringBuilder("\r\n" + "ctrlid_2=36633\r\nctrlvalue_2="
                + mEditBegin.getText() + "\r\nctrlid_3=36634\r\nctrlvalue_3=" + mEditEnd.getText()
                + "\r\nreqctrl=2025\r\n");
        listBase.requestRefresh(FRAMEID, PAGEID, 2, sb.toString());
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // init assigns mEditBegin, mEditEnd and refreshButton, which initTheme dereferences, so
        // swapping these two calls would throw NullPointerException.
        init();
        initTheme();
    }

    private void init()
    {

        back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        listBase = (ListBase) findViewById(R.id.page_list_base);
        mEditBegin = (EditText) findViewById(R.id.history_begin);
        mEditBegin.setOnFocusChangeListener(this);
        mEditBegin.setOnClickListener(this);
        mEditEnd = (EditText) findViewById(R.id.history_end);
        mEditEnd.setOnFocusChangeListener(this);
        mEditEnd.setOnClickListener(this);
        // Both listeners write the picked date in the same yyyyMMdd form that checkQueryDate
        // parses, so picked dates pass its parse step.
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener()
        {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                String str = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                mEditBegin.setText(str);

            }
        };
        mEndDateSetListener = new DatePickerDialog.OnDateSetListener()
        {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                String str = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                mEditEnd.setText(str);

            }
        };
        mButton = (Button) findViewById(R.id.btn_query);
        mButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (!checkQueryDate())
                    return;
                requestRefresh();
                // Only the query button hides the soft keyboard; the refresh button below
                // validates and requests the same way without doing so.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((Button) v).getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        refreshButton = (Button) findViewById(R.id.confirm);
        refreshButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (!checkQueryDate())
                    return;
                requestRefresh();
            }
        });

        if (null != mFace)
        {
            mEditBegin.setTypeface(mFace);
            mEditEnd.setTypeface(mFace);
        }

        // Runs last in init because it writes into the two fields found above.
        setQueryTime();
    }

    private void initTheme()
    {
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        findViewById(R.id.aligntop).setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.weituo_chaxun_shuru_content_bg));
        ((RelativeLayout) findViewById(com.evtanix.gmg.optimize.R.id.content)).setBackgroundColor(ThemeManager.getColor(
                getContext(), R.color.weituo_chaxun_shuru_outside_bg));
        ((ImageView) findViewById(R.id.start_end_img)).setImageResource(ThemeManager
                .getDrawableRes(getContext(), R.drawable.start_end_time_img));
        mEditBegin.setTextColor(textColor);
        mEditBegin.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.weituo_chaxun_edit_bg));
        mEditEnd.setTextColor(textColor);
        mEditEnd.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.weituo_chaxun_edit_bg));
        ((TextView) findViewById(R.id.start_time_str)).setTextColor(ThemeManager.getColor(
                getContext(), R.color.text_light_color));
        ((TextView) findViewById(R.id.end_time_str)).setTextColor(ThemeManager.getColor(
                getContext(), R.color.text_light_color));

        ((TextView) findViewById(R.id.weituo_history_split1)).setBackgroundColor(ThemeManager
                .getColor(getContext(), R.color.list_divide_color));
        ((TextView) findViewById(R.id.weituo_history_split2)).setBackgroundColor(ThemeManager
                .getColor(getContext(), R.color.list_divide_color));

        refreshButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.refresh_button_img));
    }

    /**
     * Builds yyyyMMdd from DatePicker values, where the month is zero-based, hence month + 1;
     * month 0 and day 5 give the year followed by "0105".
     */
    private String parseToDisplayDateString(final int year, final int month, final int day)
    {
        final StringBuilder sb = new StringBuilder().append(year).append(pad(month + 1)).append(
                pad(day));
        return sb.toString();
    }

    /**
     * Left-pads to two digits: 7 becomes "07", while 12 is returned unchanged.
     */
    private static String pad(int c)
    {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Returns true only when both fields parse as real yyyyMMdd dates and end is not before begin;
     * each failure shows one alert and returns at once, so only the first problem found is
     * reported.
     */
    private boolean checkQueryDate()
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects out-of-range parts such as month 13 or day 32 instead of rolling
        // them into the next month or year.
        df.setLenient(false);
        Date beginDate = null;
        Date endDate = null;
        String info = getResources().getString(R.string.system_info);
        try
        {
            beginDate = df.parse(mEditBegin.getText().toString());
        }
        catch (ParseException e)
        {
            showDialog(info, getResources().getString(R.string.start_date_error));
            return false;
        }
        try
        {
            endDate = df.parse(mEditEnd.getText().toString());
        }
        catch (ParseException e)
        {
            showDialog(info, getResources().getString(R.string.end_date_error));
            return false;
        }
        long tempDate = endDate.getTime() - beginDate.getTime();
        // Millisecond difference turned into whole days; equal dates give 0 and pass, while an end
        // one day before the begin gives -1 and fails.
        int interval = (int) (tempDate / (1000 * 60 * 60 * 24L));
        if (interval < 0)
        {
            showDialog(info, getResources().getString(R.string.date_is_error));
            return false;
        }
        return true;
    }

    /**
     * 进入页面是 设置查询条件为一周 起始日期--结束日期
     */
    private void setQueryTime()
    {
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(currentDate);
        calendar.add(Calendar.DATE, -7);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String beginDate = dateFormat.format(calendar.getTime());
        // Moves forward 6 days from the begin date, so the end lands on yesterday, not today: for
        // today D the fields read D-7 and D-1, a span of seven calendar days counting both ends.
        calendar.add(Calendar.DATE, 6);
        String endDate = dateFormat.format(calendar.getTime());
        mEditEnd.setText(endDate);
        mEditBegin.setText(beginDate);

    }

    @Override
    public void onClick(View v)
    {
        // init registers this listener on these three views only; the back button dispatches a
        // back action, and each date field opens its own picker.
        if (v == back)
        {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
        else if (v == mEditBegin)
        {
            showDatePickerDialog(DIALOG_STARTTIME);
        }
        else if (v == mEditEnd)
        {
            showDatePickerDialog(DIALOG_ENDTIME);
        }
    }

    /**
     * Shows a date picker for the start or end date field
     * 
     * @param type
     *            DIALOG_STARTTIME : start date, DIALOG_ENDTIME : end date
     */
    private void showDatePickerDialog(int type)
    {
        // Today's date is the fallback whenever the field text is not exactly 8 digits.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = null;
        String sTime = mEditBegin.getText().toString();
        String eTime = mEditEnd.getText().toString();
        switch (type)
        {
            case DIALOG_STARTTIME:
                // getText().toString() is not null here. The text is read as yyyyMMdd only when
                // it is exactly 8 digits; otherwise the picker opens on today's date.
                if (sTime != null && sTime.matches("\\d{8}"))
                {
                    year = Integer.parseInt(sTime.substring(0, 4));
                    // The field holds a 1-based month while DatePickerDialog expects 0-based, so
                    // "03" becomes 2.
                    month = Integer.parseInt(sTime.substring(4, 6)) - 1;
                    day = Integer.parseInt(sTime.substring(6, 8));
                }
                dialog = new DatePickerDialog(getContext(), mStartDateSetListener, year, month, day);
                break;
            case DIALOG_ENDTIME:
                if (eTime != null && eTime.matches("\\d{8}"))
                {
                    year = Integer.parseInt(eTime.substring(0, 4));
                    month = Integer.parseInt(eTime.substring(4, 6)) - 1;
                    day = Integer.parseInt(eTime.substring(6, 8));
                }
                dialog = new DatePickerDialog(getContext(), mEndDateSetListener, year, month, day);
                break;
            default:
                break;
        }
        if (null != dialog)
        {
            dialog.show();
        }
    }

    @Override
    public void onForeground()
    {

    }

    @Override
    public void onBackground()
    {

    }

    @Override
    public void onRemove()
    {
        // Drops this component from QueueManagement when the page is removed.
        QueueManagement.remove(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {

    }

    @Override
    public void parseRuntimeParam(EQParam param)
    {

    }

    @Override
    public void onActivity()
    {

    }

    @Override
    public void request()
    {

    }

    /**
     * Left empty; this screen's own queries are sent through listBase.requestRefresh, not through
     * MiddlewareProxy.
     */
    @Override
    public void receive(StuffBaseStruct stuffBaseStruct)
    {

    }

    /**
     * Returns 0 without reading the JSON.
     */
    @Override
    public int OnNotifyProcess(String json)
    {
        return 0;
    }

    @Override
    public void lock()
    {

    }

    @Override
    public void unlock()
    {

    }

    @Override
    public void onPageFinishInflate()
    {

    }
}
