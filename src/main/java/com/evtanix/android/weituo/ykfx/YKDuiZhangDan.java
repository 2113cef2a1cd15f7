/*
 * Shows a month-by-month statement of fund movements for the current account, paging by a month
 * offset from the current month. Clicking the month buttons or pulling up the list changes the
 * offset, rebuilds the month label and sends a query whose start and end dates come from that
 * offset, and the reply's table_data goes to YKDuiZhangDanPullRefreshListView. While a
 * button-driven query is in flight, both buttons are unclickable and a wait dialog shows. A
 * delayed message 5 arms a timeout that receive cancels. If the account's job status is "1",
 * request also starts a job status query and queries again once that job reports "0".
 */
package com.evtanix.android.weituo.ykfx;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.DateUtil;
import unnamed.DuiZhangDanHandler;
import unnamed.DuiZhangDanRefreshListener;
import unnamed.LoadingDialog;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.TitleBarViewFactory;
import unnamed.YKQueryJobStatusClient;
import unnamed.YkManager;

public class YKDuiZhangDan extends YKBasePage implements View.OnClickListener, YKDuiZhangDanPullRefreshListView.NextPageListener, YKQueryJobStatusClient.JobStatusListener {
    /**
     * Message codes for the page's handler. Of these, only HANDLER_HIDE_WAIT_DIALOG is sent from
     * this class, alongside the bare code 5 used as the request timeout.
     */
    public static final int SHOW_REFRESH_TIME_VIEW = 1;
    public static final int SHOW_DATA_MATHING_VIEW = 2;
    public static final int HIDE_REFRESH_TIME_VIEW = 3;
    public static final int HANDLER_SHOW_WAIT_DIALOG = 10;
    public static final int HANDLER_HIDE_WAIT_DIALOG = 11;
    /**
     * Months relative to now: 0 is the current month and -1 the one before. refreshMonthLabel
     * hides the next button once this reaches 0, so clicks keep it at or below 0.
     */
    private int monthOffset = 0;
    private TextView dateView;
    private TextView nextMonthButton;
    private TextView prevMonthButton;
    private YKDuiZhangDanPullRefreshListView listView;
    private Drawable leftDrawable = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.ykcwbb_month_left_btn_cfg));
    private Drawable rightDrawable = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.ykcwbb_month_right_btn_cfg));
    /**
     * Screen density parsed from a string resource; onFinishInflate divides the drawables' minimum
     * sizes by it.
     */
    private float density = Float.valueOf(getContext().getResources().getString(R.string.display_density)).floatValue();
    private YKAccount userInfo;
    private YKQueryJobStatusClient statusJob;
    private LoadingDialog waitDialog;
    /**
     * Bound to the main looper so handled messages, such as hiding the wait dialog, run on the UI
     * thread even when posted from receive.
     */
    private Handler handler = new DuiZhangDanHandler(this, Looper.getMainLooper());

    // Accessors used by the page's handler and title bar listener
    public static void enableMonthButtonsOf(YKDuiZhangDan page) {
        // Static bridges so the handler and title bar listener, which live in another package, can
        // reach these private members.
        page.enableMonthButtons();
    }

    public static void dismissWaitDialogOf(YKDuiZhangDan page) {
        page.dismissWaitDialog();
    }

    public static String getRequestStrOf(YKDuiZhangDan page) {
        return page.getRequestStr();
    }

    public YKDuiZhangDan(Context context) {
        super(context);
    }

    public YKDuiZhangDan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.dateView = (TextView) findViewById(R.id.yk_duizhang_date);
        this.nextMonthButton = (TextView) findViewById(R.id.btn_next_month);
        this.nextMonthButton.setOnClickListener(this);
        this.prevMonthButton = (TextView) findViewById(R.id.btn_prev_month);
        this.prevMonthButton.setOnClickListener(this);
        this.listView = (YKDuiZhangDanPullRefreshListView) findViewById(R.id.pull_to_refresh_expand_list_view);
        this.listView.setNextPageRequestListener(this);
        // Bounds must be set explicitly because setCompoundDrawables in applyTheme uses whatever
        // bounds the drawable already has; here they are the minimum size scaled by density.
        this.leftDrawable.setBounds(0, 0, (int) (this.leftDrawable.getMinimumWidth() / density),
                (int) (this.leftDrawable.getMinimumHeight() / density));
        this.rightDrawable.setBounds(0, 0, (int) (this.rightDrawable.getMinimumWidth() / density),
                (int) (this.rightDrawable.getMinimumHeight() / density));
        // Loaded once after inflation. getRequestStr and request both read it, and request skips
        // the job status query when it is null.
        userInfo = YKAccountFactory.getInstance().getYKAccountWithCurrentWeituoAccount();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_bg_color));
        this.dateView.setTextColor(this.mTextDarkColor);
        this.nextMonthButton.setTextColor(this.mTextDarkColor);
        this.prevMonthButton.setTextColor(this.mTextDarkColor);

        this.prevMonthButton.setCompoundDrawables(this.leftDrawable, null, null, null);
        this.nextMonthButton.setCompoundDrawables(null, null, this.rightDrawable, null);
        ((TextView) findViewById(R.id.col1)).setTextColor(this.mTextLightColor);
        ((TextView) findViewById(R.id.col2)).setTextColor(this.mTextLightColor);
        ((TextView) findViewById(R.id.col3)).setTextColor(this.mTextLightColor);
        ((TextView) findViewById(R.id.col4)).setTextColor(this.mTextLightColor);
        findViewById(R.id.li).setBackgroundColor(this.mDiviserColor);
        findViewById(R.id.li2).setBackgroundColor(this.mDiviserColor);
        findViewById(R.id.li3).setBackgroundColor(this.mDiviserColor);
        findViewById(R.id.li4).setBackgroundColor(this.mDiviserColor);
        findViewById(R.id.li5).setBackgroundColor(this.mDiviserColor);
        findViewById(R.id.den).setBackgroundColor(mTitleBarBgCol);
        findViewById(R.id.listview_bottom_layout).setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.yk_fetch_list_footer_panel_bg));
    }

    private void showWaitDialog() {
        // dismissWaitDialog discards the dialog, so each loading cycle builds a fresh one; an
        // existing dialog that is not showing is only shown again.
        if (this.waitDialog == null) {
            this.waitDialog = new LoadingDialog(getContext(), R.style.loadingDlg_style);
            this.waitDialog.show();
        } else if (this.waitDialog != null && !this.waitDialog.isShowing()) {
            this.waitDialog.show();
        }
    }


    private void dismissWaitDialog() {
        if (this.waitDialog != null && this.waitDialog.isShowing()) {
            this.waitDialog.dismiss();
            // Nulled so the next showWaitDialog creates a new dialog.
            this.waitDialog = null;
        }
    }

    private void enableMonthButtons() {
        this.nextMonthButton.setClickable(true);
        this.prevMonthButton.setClickable(true);
    }

    private void startLoading() {
        // Locks both buttons until receive re-enables them, then clears the list by parsing a null
        // array (an empty record list) before showing the wait dialog.
        this.nextMonthButton.setClickable(false);
        this.prevMonthButton.setClickable(false);
        listView.parseReceiveData(null);
        showWaitDialog();
    }

    @Override
    public void onClick(View v) {
        if (v == nextMonthButton) {
            // The offset and label are updated before getRequestStr runs, so the query covers the
            // newly shown month.
            monthOffset++;
            refreshMonthLabel();
            startLoading();
            MiddlewareProxy.request(2154, 1101, getIntanceId(),
                    getRequestStr(), true, true, true);
            // 发请求、用户看不见之前激活请求超时
            handler.sendEmptyMessageDelayed(5, 20000);
        } else if (v == prevMonthButton) {
            // Same sequence as the next-month branch, moving one month back.
            monthOffset--;
            refreshMonthLabel();
            startLoading();
            MiddlewareProxy.request(2154, 1101, getIntanceId(),
                    getRequestStr(), true, true, true);
            // 发请求、用户看不见之前激活请求超时
            handler.sendEmptyMessageDelayed(5, 20000);

        }
    }

    private void refreshMonthLabel() {
        // Formats the current month shifted by monthOffset; for example, an offset of -2 labels
        // the month two before now. The next button is hidden for an offset of 0 or more, so the
        // user cannot page past the current month.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, monthOffset);
        String monthLabel = dateFormat.format(calendar.getTime());
        dateView.setText(monthLabel);

        if (monthOffset >= 0) {
            nextMonthButton.setVisibility(View.GONE);
        } else {
            nextMonthButton.setVisibility(View.VISIBLE);
        }
    }

    // date_type 1 is the first day of the month, 2 the last day (or today for the current month)
    private String getQueryDate(int date_type) {
        // Type 1 moves the calendar by the offset and snaps to day 1. Type 2 with offset 0 returns
        // today; otherwise it moves offset+1 months, snaps to day 1 and steps back one day. For
        // offset -1 that is a 0-month move, day 1 of this month, minus one day, giving the last
        // day of last month. Any other type returns an empty string.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String queryDate = "";
        Calendar calendar = Calendar.getInstance();
        if (date_type == 1) {
            calendar.add(Calendar.MONTH, monthOffset);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            String monthLabel = dateFormat.format(calendar.getTime());
            queryDate = monthLabel;
        } else if (date_type == 2) {
            if (monthOffset == 0) {
                queryDate = dateFormat.format(calendar.getTime());
            } else {
                calendar.add(Calendar.MONTH, monthOffset + 1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.DATE, -1);
                String lastdate = dateFormat.format(calendar.getTime());
                queryDate = lastdate;
            }
        }
        return queryDate;
    }

    @Override
    public void receive(StuffBaseStruct message) {
        // Any reply cancels the pending timeout message 5 and asks the handler to hide the wait
        // dialog. The buttons are unlocked before the base class processes the data.
        if (handler != null) {
            handler.removeMessages(5);
            handler.sendEmptyMessage(HANDLER_HIDE_WAIT_DIALOG);
        }
        enableMonthButtons();
        super.receive(message);
    }

    @Override
    public boolean isDataNeedUnPress() {

        return true;
    }

    @Override
    public void parseDataCalExData(JSONObject jsonObject) {
        // This reply type hides the list; parseSuccessExData makes it visible again.
        listView.setVisibility(View.GONE);
    }

    @Override
    public void parseSuccessExData(JSONObject jsonObject) {
        listView.setVisibility(View.VISIBLE);
        JSONArray recordList = jsonObject.optJSONArray("table_data");
        // A missing or empty table_data switches the list to its single no-data row instead of
        // parsing.
        if (recordList != null && recordList.length() > 0) {
            listView.parseReceiveData(recordList);
        } else {
            listView.changeDataView(false);
        }
    }

    @Override
    public void notifyRequestNextPage() {
        // Pulling up pages back one month, and the reply replaces the list's records rather than
        // adding to them. Unlike onClick, this path neither locks the buttons nor shows the wait
        // dialog.
        monthOffset--;
        refreshMonthLabel();
        MiddlewareProxy.request(2154, 1101, getIntanceId(), getRequestStr());
    }

    @Override
    public void request() {
        // The data query is sent in every case, before the job status check.
        MiddlewareProxy.request(2154, 1101, getIntanceId(), getRequestStr());
        // With job status "1", a job status query is started. The job's end date, converted from
        // yyyyMMdd to yyyy/MM/dd, is shown with the loading indicator until notifyJobStatus
        // reports "0".
        if (userInfo != null && "1".equals(userInfo.mJobStatus)) {
            statusJob = YkManager.getInstance().obtainJobStatusQuery(this.userInfo);
            statusJob.setListener(this);
            String dateStr = DateUtil.transformDateFormat(userInfo.mEndDate, "yyyyMMdd", "yyyy/MM/dd");
            showLoading(dateStr);
        }
    }

    private String getRequestStr() {
        // Produces a two-line request: a Host line, then the job URL with startdate, enddate and
        // encode=snappy parameters, followed by a flag=post line. With offset 0, startdate is the
        // first day of this month and enddate is today.
        StringBuffer request = new StringBuffer();
        String url = YkManager.getInstance().buildJobUrl(this.userInfo);
        request.append("Host=dataserver_zijinliushui\n").append(url).append("&startdate=").append(getQueryDate(1))
                .append("&enddate=").append(getQueryDate(2)).append("&encode=snappy").append("\nflag=post");
        return request.toString();
    }

    @Override
    public void onForeground() {
        applyTheme();
        refreshMonthLabel();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Listeners are dropped before the query is cancelled, so the removed page gets no further
        // next-page or job status callbacks.
        listView.onRemoveNextPageReqListener();
        if (statusJob != null) {
            statusJob.clearListener();
            statusJob.cancelQuery();
            statusJob = null;
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        View down = TitleBarViewFactory.createIconView(getContext(), R.drawable.titlebar_refresh_icon_cfg);
        config.setRightView(down);
        // The refresh icon is the only custom title view. Its click handling lives in
        // DuiZhangDanRefreshListener, which can reach this page through getRequestStrOf.
        down.setOnClickListener(new DuiZhangDanRefreshListener(this));
        return config;
    }

    @Override
    public void notifyJobStatus(String status, String stepName) {
        // Status "0" re-sends the query and hides the loading indicator. Status "1" is ignored.
        // Any other status, like notifyJobStatusError, asks YkManager for a user data client for
        // this account.
        if ("0".equals(status)) {
            // success, to query data
            MiddlewareProxy.request(2154, 1101, getIntanceId(), getRequestStr());
            hideLoading();
        } else if (!"1".equals(status)) {
            // something goes wrong, handle error
            YkManager.getInstance().obtainUserDataClient(userInfo);
        }
    }

    @Override
    public void notifyJobStatusError(String errorMessage) {
        YkManager.getInstance().obtainUserDataClient(userInfo);
    }

}
