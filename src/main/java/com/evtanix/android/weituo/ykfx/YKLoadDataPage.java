/*
 * Loading screen for the account's data, shown before the next page opens. request chooses one of
 * two paths: for job status "1" it follows a job status query and reacts in notifyJobStatus;
 * otherwise it starts a user data client that reports through the page's handler. On the status
 * path, success runs the EQGotoFrameAction taken from the runtime parameter, and failure switches
 * from the loading view to the error view, with a dialog when there is a message. onRemove
 * detaches and cancels whichever job is live.
 */
package com.evtanix.android.weituo.ykfx;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import unnamed.LoadDataPageDialogListener;
import unnamed.LoadDataPageHandler;
import unnamed.LoadDataPageRetryListener;
import unnamed.LogUtils;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.SafeDialog;
import unnamed.UserDataLoadClient;
import unnamed.YkManager;
import unnamed.YKQueryJobStatusClient;

public class YKLoadDataPage extends LinearLayout implements Component, NetWorkClinet, YKQueryJobStatusClient.JobStatusListener {

    private UserDataLoadClient loadUserDataJob;
    private View loadingView;
    private View errorView;
    private ImageView iconView;
    private Button retryButton;
    private EQGotoFrameAction nextPageAction;
    private YKQueryJobStatusClient statusJob;
    private YKAccount userInfo;
    /**
     * Main-looper handler passed to the user data client. The helper handler and listeners reach
     * this page's private members through the static accessors below.
     */
    private Handler handler = new LoadDataPageHandler(this, Looper.getMainLooper());

    public static Handler getHandler(YKLoadDataPage page) {
        return page.handler;
    }

    public static void showDialogFor(YKLoadDataPage page, String errorMessage) {
        page.showErrorDialog(errorMessage);
    }

    public static View getLoadingView(YKLoadDataPage page) {
        return page.loadingView;
    }

    public static View getErrorView(YKLoadDataPage page) {
        return page.errorView;
    }

    public YKLoadDataPage(Context context) {
        super(context);
    }

    public YKLoadDataPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.bindViews();
        // Read after the views are bound. request uses it to pick a path, and a null account goes
        // to the user data client.
        this.userInfo = YKAccountFactory.getInstance().getYKAccountWithCurrentWeituoAccount();
    }

    private void bindViews() {
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);
        iconView = (ImageView) findViewById(R.id.img_load_failed);
        iconView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.yk_icon_no_wifi));

        retryButton = (Button) findViewById(R.id.btn_load_data_retry);
        retryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.yk_btn_bg_color));
        retryButton.setOnClickListener(new LoadDataPageRetryListener(this));
    }

    private void applyTheme() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_bg_color));
        ((TextView) findViewById(R.id.tv_loading)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        retryButton.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    public void showErrorView() {
        // Swaps the loading view for the error view; the tip colour is set on every call.
        loadingView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        TextView tips = (TextView) errorView.findViewById(R.id.tv_tips);
        tips.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    @Override
    public void receive(StuffBaseStruct message) {

    }

    @Override
    public void request() {
        // Only one of the two jobs is started per call; the other field stays as it was.
        if (userInfo != null && "1".equals(userInfo.mJobStatus)) {
            LogUtils.logInfo("ykfx_", "YKLoadDataPage request JobStatus");
            statusJob = YkManager.getInstance().obtainJobStatusQuery(this.userInfo);
            statusJob.setListener(this);
        } else {
            LogUtils.logInfo("ykfx_", "YKLoadDataPage request LoadUserData");
            loadUserDataJob = YkManager.getInstance().obtainUserDataClient(this.userInfo);
            loadUserDataJob.setHandler(handler);
        }
    }

    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String txtContent) {

        return 0;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        applyTheme();
    }

    public void gotoNextPage() {
        if (nextPageAction != null) {
            // Does nothing when parseRuntimeParam supplied no action.
            MiddlewareProxy.executorAction(nextPageAction);
        }
    }

    private void showErrorDialog(String errMsg) {
        String singleBtnText = getResources().getString(R.string.known_label);
        String dialogTitle = getResources().getString(R.string.notice);
        SafeDialog errDialog = DialogFactory.createSingleButtonDialog(getContext(), dialogTitle, errMsg, singleBtnText);
        // The click listener goes on the dialog's view with id btn_left and receives both this
        // page and the dialog.
        View rightBtn = errDialog.findViewById(R.id.btn_left);
        rightBtn.setOnClickListener(new LoadDataPageDialogListener(this, errDialog));
        errDialog.show();
    }

    @Override
    public void onRemove() {
        // The handler is cleared before the client is removed and released, so no further message
        // reaches this page. The status job is likewise removed from the manager before its
        // listener is cleared and its query cancelled.
        if (this.loadUserDataJob != null) {
            this.loadUserDataJob.clearHandler();
            YkManager.getInstance().removeUserDataClient(loadUserDataJob);
            loadUserDataJob.release();
            loadUserDataJob = null;
        }
        if (statusJob != null) {
            YkManager.getInstance().removeJobStatusQuery(this.statusJob);
            statusJob.clearListener();
            statusJob.cancelQuery();
            statusJob = null;
        }
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 53 carrying an EQGotoFrameAction sets the target. Anything else leaves
        // the previous action in place, which may be null.
        if (param != null && param.getValueType() == 53) {
            Object targetAction = param.getValue();
            if (targetAction instanceof EQGotoFrameAction) {
                nextPageAction = (EQGotoFrameAction) targetAction;
            }
        }
    }

    @Override
    public void notifyJobStatus(String status, String stepName) {
        LogUtils.logInfo("ykfx_", "YKLoadDataPage notifyJobStatus status=" + status + ",stepName=" + stepName);
        // "0" opens the next page and "-1" or "2" shows the error view. Any other status leaves
        // the loading view up.
        if ("0".equals(status)) {
            // job success, goto next page
            gotoNextPage();
        } else if ("-1".equals(status) || "2".equals(status)) {
            // job failed, show error view
            showErrorView();
        }
    }

    @Override
    public void notifyJobStatusError(String errorMessage) {
        // handle error
        LogUtils.logInfo("ykfx_", "YKLoadDataPage notifyJobStatusError errorMessage=" + errorMessage);
        // The error view always shows; the dialog is added only for a non-empty message.
        showErrorView();
        if (!TextUtils.isEmpty(errorMessage)) {
            showErrorDialog(errorMessage);
        }
    }
}
