/*
 * Drives the moni login flow from the view's lifecycle: attaching registers the login listener,
 * loads local config and posts request(); detaching clears the listener and drops every queued
 * task. request() chooses between resetting to the login layout, logging in a known account, or
 * asking the server through LaunchedQueryRequest, whose reply leads either to onAccountCreated or
 * to OpenAccountRequest and then to onAccountCreated. Network replies arrive in receive(), which
 * posts them as tasks to the main-looper handler and releases the request's instance id. Static
 * methods that take the view as their first argument, plus the static getters, let code outside
 * the class reach its views, handler and steps.
 */
package com.evtanix.android.weituo.moni;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.model.MoniAccount;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AddUserResponseTask;
import unnamed.ConfigManager;
import unnamed.InstanceIdManager;
import unnamed.LaunchedResponseTask;
import unnamed.LoginManager;
import unnamed.LoginMoniDataCallback;
import unnamed.LoginMoniResetTask;
import unnamed.LoginMoniSetTextTask;
import unnamed.LoginResultListenerImpl;
import unnamed.MoniAssetInfo;
import unnamed.PageData;
import unnamed.RefreshAccountTask;
import unnamed.RequestTask;
import unnamed.ShowBindMobileDialogTask;
import unnamed.ShowMessageDialogTask;
import unnamed.ToastWindow;
import unnamed.UpdateAccountViewsTask;
import unnamed.YunyingClickListener;

/**
 * 模拟炒股登录组件: the summary of the user's moni account (name, total assets, funds, profits)
 * inside WeituoLoginMoniContainer. A user without a moni account gets one checked for
 * (islaunched) and, when none is open, opened (add_user); the stored account is then logged in
 * through LoginManager, whose result codes arrive in LoginResultListenerImpl.
 */
public class WeituoLoginMoni extends LinearLayout {

    /** Broker id of a moni trading account */
    private static final String MONI_YYBID = WeituoLoginMoniManager.MONI_YYBID;

    /**
     * Placeholder shown by setValueText for an empty value and written by reset into every value
     * view.
     */
    private static final String EMPTY_VALUE = "--";

    /**
     * The only public view field; the others are reached through the static getters below.
     */
    public ImageView accountIcon;

    private TextView titleView;
    private TextView nicknameView;
    private TextView accountNameView;
    private TextView totalAssetView;
    private TextView marketValueView;
    private TextView availableFundView;
    private TextView dayProfitView;
    private TextView holdProfitView;
    private TextView totalProfitView;
    private TextView profitRateView;
    private TextView alertView;
    private TextView tipView;
    private View refreshView;

    /** The "go to login" layout of the container, shown while nobody is logged in */
    private RelativeLayout loginLayout;

    /**
     * Every UI update and dialog is posted here; onDetachedFromWindow removes every task still
     * queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A single listener per view: registered with LoginManager on attach, passed to every account
     * query, and called directly by handleBinaryResponse.
     */
    private LoginManager.LoginListener loginListener = new LoginResultListenerImpl(this);

    public WeituoLoginMoni(Context context) {
        super(context);
    }

    public WeituoLoginMoni(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up once; a missing id leaves its field null, which setValueText, reset
        // and the refresh binding below all tolerate.
        accountIcon = (ImageView) findViewById(R.id.account_icon);
        titleView = (TextView) findViewById(R.id.title_text);
        nicknameView = (TextView) findViewById(R.id.user_name);
        accountNameView = (TextView) findViewById(R.id.account_name);
        totalAssetView = (TextView) findViewById(R.id.total_assets);
        marketValueView = (TextView) findViewById(R.id.market_value);
        availableFundView = (TextView) findViewById(R.id.keyong);
        dayProfitView = (TextView) findViewById(R.id.today_profit);
        holdProfitView = (TextView) findViewById(R.id.tv_float_profit_loss);
        totalProfitView = (TextView) findViewById(R.id.accumulate_profit);
        profitRateView = (TextView) findViewById(R.id.profit_and_loss_percent);
        alertView = (TextView) findViewById(R.id.weituo_tip_text);
        tipView = (TextView) findViewById(R.id.tip_text);
        refreshView = findViewById(R.id.refresh_view);
        if (refreshView != null) {
            refreshView.setOnClickListener(new RefreshClick());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered before request runs, and request is posted instead of called,
        // so it runs after the current attach pass has finished.
        LoginManager.getInstance().setListener(loginListener);
        // Local config is loaded on every attach, whatever the login state.
        ConfigManager.getInstance().loadLocalConfig(new LoginMoniDataCallback(this));
        handler.post(new RequestTask(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with setListener in onAttachedToWindow, so LoginManager stops reporting to a view
        // that has left the window.
        LoginManager.getInstance().clearListener();
        handler.removeCallbacksAndMessages(null);
    }

    public void setLoginLayout(RelativeLayout layout) {
        this.loginLayout = layout;
    }

    /**
     * Logs in the stored moni account, or, for a user who has none, checks whether one was
     * opened. A user who is not logged in sees the container's login layout instead.
     */
    public void request() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // A temporary user counts the same as no user: the reset is posted and nothing is queried.
        if (userInfo == null || MiddlewareProxy.isUserInfoTemp()) {
            handler.post(new LoginMoniResetTask(this));
            return;
        }
        // Reverse of reset: the login layout is hidden and this summary shown before any query is
        // sent.
        if (loginLayout != null) {
            loginLayout.setVisibility(View.GONE);
        }
        setVisibility(View.VISIBLE);
        MoniAccount account = null;
        RuntimeDataManager r = MiddlewareProxy.getmRuntimeDataManager();
        // Account choice: the stored moni account first, else the first entry of the contest list,
        // else none; for example, no stored account and a list [A, B] logs in A.
        if (r != null) {
            account = r.getMoniAccount();
            List<MoniAccount> list = r.getMoniDasaiList();
            if (account == null && list != null && list.size() > 0) {
                account = list.get(0);
            }
        }
        if (account != null) {
            LoginManager.getInstance().startAccountQueryWithListener(account, loginListener);
        } else {
            // Only name and yybid are set, which are the only fields the islaunched and add_user
            // URLs read.
            MoniAccount query = new MoniAccount();
            query.name = userInfo.getUserName();
            query.yybid = MONI_YYBID;
            new LaunchedQueryRequest(this, query).request();
        }
    }

    public void showDialog(String title, String content) {
        handler.post(new ShowMessageDialogTask(this, title, content));
    }

    public void createBindMobileDialog(String message) {
        handler.post(new ShowBindMobileDialogTask(this, message));
    }

    /** The text of a value; empty shows "--", and unless plain, a signed value takes the rise/fall colour */
    public static void setValueText(WeituoLoginMoni moni, TextView view, String value, boolean plain) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            view.setText(EMPTY_VALUE);
            return;
        }
        view.setText(value);
        if (!plain) {
            int colorId = R.color.text_dark_color;
            // Strips one trailing percent sign so that rates are tested the same way as amounts.
            String number = value.endsWith("%") ? value.substring(0, value.length() - 1) : value;
            if (value.startsWith("-")) {
                colorId = R.color.new_green;
            } else if (HexinUtils.isNumerical(number) && Double.parseDouble(number) > 0) {
                colorId = R.color.new_red;
            }
            view.setTextColor(ThemeManager.getColor(moni.getContext(), colorId));
        }
    }

    /** Shows the login layout and blanks the summary */
    public static void reset(WeituoLoginMoni moni) {
        // Restores the logged-out state: the login layout is shown, this view hidden, and the
        // seven value views set to "--"; the title, name, alert and tip views keep their text.
        if (moni.loginLayout != null) {
            moni.loginLayout.setVisibility(View.VISIBLE);
        }
        moni.setVisibility(View.GONE);
        TextView[] values = {moni.totalAssetView, moni.marketValueView, moni.availableFundView, moni.dayProfitView,
                moni.holdProfitView, moni.totalProfitView, moni.profitRateView};
        for (TextView view : values) {
            if (view != null) {
                view.setText(EMPTY_VALUE);
            }
        }
    }

    /** The moni config: the top entry is the tip line, which opens its page or link */
    public static void applyConfigData(WeituoLoginMoni moni, ConfigManager.ConfigEntity top,
            ArrayList<ConfigManager.ConfigEntity> middle, ArrayList<ArrayList<ConfigManager.ConfigEntity>> bottom) {
        // Nothing changes when there is no top entry or no tip line.
        if (top == null || moni.tipView == null) {
            return;
        }
        // run() is called directly rather than posted, so the tip text is set at once on the
        // calling thread.
        new LoginMoniSetTextTask(moni, top.title).run();
        moni.tipView.setOnClickListener(new YunyingClickListener(moni, top.needTitleBar, top.jumpUrl, top.title, top));
    }

    /** Opens the url in the app's browser page under the title */
    public static void openYunyingPage(WeituoLoginMoni moni, String url, String title) {
        // An empty URL opens nothing; the title may be empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EQAction action = new EQGotoFrameAction(1, 2804);
        action.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url)));
        MiddlewareProxy.executorAction(action);
    }

    /** Opens the url outside the app */
    public static void openYunyingLink(WeituoLoginMoni moni, String url) {
        if (!TextUtils.isEmpty(url)) {
            HexinUtils.openWithExternalWebView(url, moni.getContext());
        }
    }

    /** islaunched answered: an open account is logged in, otherwise one is opened */
    public static void handleQueryResult(WeituoLoginMoni moni, PageData pageData, MoniAccount account) {
        // Only the first row decides: a missing, empty or null first row counts as no account and
        // leads to opening one.
        if (pageData.items != null && pageData.items.size() > 0 && pageData.items.get(0) != null) {
            HashMap<String, String> item = pageData.items.get(0);
            // Fallbacks for fields the row did not fill: the account number comes from the "usrid"
            // column, and the yybid from the query, which request() set to MONI_YYBID.
            MoniAccount opened = LoginManager.fillAccount(new MoniAccount(), item);
            if (opened.zjzh == null) {
                opened.zjzh = item.get("usrid");
            }
            if (opened.yybid == null) {
                opened.yybid = account.yybid;
            }
            onAccountCreated(moni, opened);
        } else {
            // The same query account is reused, so add_user sends the same name and yybid that
            // islaunched sent.
            new OpenAccountRequest(moni, account).request();
        }
    }

    /** Logs in the account just found or opened; it becomes the stored moni account */
    public static void onAccountCreated(WeituoLoginMoni moni, MoniAccount account) {
        // The same LoginManager call that request() makes for a known account, so found, opened
        // and stored accounts all log in the same way.
        LoginManager.getInstance().startAccountQueryWithListener(account, moni.loginListener);
    }

    /** The moni account logged in: it becomes a trade account and the summary shows it */
    public static void onMoniLoginSuccess(WeituoLoginMoni moni) {
        RuntimeDataManager r = MiddlewareProxy.getmRuntimeDataManager();
        MoniAccount account = r != null ? r.getMoniAccount() : null;
        // Without a runtime manager or a stored moni account, nothing is updated.
        if (account == null) {
            return;
        }
        // The two tasks run in the order posted on the main looper: the refresh first, then the
        // summary update, whose asset info carries only the total assets, taken from khzj.
        moni.handler.post(new RefreshAccountTask(moni));
        MoniAssetInfo info = new MoniAssetInfo();
        info.totalAssets = account.khzj;
        moni.handler.post(new UpdateAccountViewsTask(moni, account, info, false));
    }

    /** A text reply of the login: a message with id 0 is shown as a dialog */
    public static void handleTextResponse(WeituoLoginMoni moni, StuffTextStruct text) {
        // All four conditions must hold; any other id, or a missing caption or content, shows
        // nothing.
        if (text != null && text.getId() == 0 && text.getCaption() != null && text.getContent() != null) {
            moni.showDialog(text.getCaption(), text.getContent());
        }
    }

    /** A data reply of the login: account data (type 1) means the account is logged in */
    public static void handleBinaryResponse(WeituoLoginMoni moni, StuffResourceStruct data) {
        // Only type 1 with a non-null buffer counts; it reports code 5 with no data to the same
        // listener that LoginManager results reach.
        if (data != null && data.getType() == 1 && data.getBuffer() != null) {
            moni.loginListener.onResult(5, null);
        }
    }

    public static Handler getHandler(WeituoLoginMoni moni) {
        return moni.handler;
    }

    public static String getMoniYybId(WeituoLoginMoni moni) {
        // Returns the constant whatever view is passed.
        return MONI_YYBID;
    }

    public static View getRefreshView(WeituoLoginMoni moni) {
        return moni.refreshView;
    }

    public static TextView getTipView(WeituoLoginMoni moni) {
        return moni.tipView;
    }

    public static TextView getTitleView(WeituoLoginMoni moni) {
        return moni.titleView;
    }

    public static TextView getNicknameView(WeituoLoginMoni moni) {
        return moni.nicknameView;
    }

    public static TextView getAccountNameView(WeituoLoginMoni moni) {
        return moni.accountNameView;
    }

    public static TextView getTotalAssetView(WeituoLoginMoni moni) {
        return moni.totalAssetView;
    }

    public static TextView getMarketValueView(WeituoLoginMoni moni) {
        return moni.marketValueView;
    }

    public static TextView getAvailableFundView(WeituoLoginMoni moni) {
        return moni.availableFundView;
    }

    public static TextView getDayProfitView(WeituoLoginMoni moni) {
        return moni.dayProfitView;
    }

    public static TextView getHoldProfitView(WeituoLoginMoni moni) {
        return moni.holdProfitView;
    }

    public static TextView getTotalProfitView(WeituoLoginMoni moni) {
        return moni.totalProfitView;
    }

    public static TextView getProfitRateView(WeituoLoginMoni moni) {
        return moni.profitRateView;
    }

    public static TextView getAlertView(WeituoLoginMoni moni) {
        return moni.alertView;
    }

    /**
     * A tap reruns the whole request flow, so it can again check for or open an account, not only
     * refresh the values.
     */
    private class RefreshClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            request();
        }
    }

    /** Sends a "host=trade" verify request for the client; -1 when no instance id is left */
    private static void sendVerifyRequest(NetWorkClinet client, String url) {
        // Stays -1 when allocation throws QueueFullException; the stack trace is printed and the
        // request is still sent.
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(client);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        // The body is two CRLF-separated lines, for example
        // "host=trade\r\nurl=verify/rzrq.php?reqtype=islaunched&p_name=...".
        MiddlewareProxy.request(2110, 1101, instanceId, "host=trade\r\nurl=" + url);
    }

    /** The value as a URL query parameter */
    static String encodeParam(String value) {
        // A null value is returned as null without encoding.
        if (value == null) {
            return null;
        }
        try {
            // Form encoding: "a b&c" becomes "a+b%26c". UTF-8 is a charset every Java runtime must
            // support, so the catch is not reached in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Asks whether the user has opened a moni account (reqtype islaunched) */
    public static class LaunchedQueryRequest implements NetWorkClinet {
        public final WeituoLoginMoni outer;
        private final MoniAccount queryAccount;

        public LaunchedQueryRequest(WeituoLoginMoni moni, MoniAccount account) {
            this.outer = moni;
            this.queryAccount = account;
        }

        public static MoniAccount getQueryAccount(LaunchedQueryRequest request) {
            return request.queryAccount;
        }

        @Override
        public void request() {
            sendVerifyRequest(this, "verify/rzrq.php?reqtype=islaunched&p_name=" + encodeParam(queryAccount.name) + "&p_yybid="
                    + encodeParam(queryAccount.yybid));
        }

        @Override
        public void receive(StuffBaseStruct struct) {
            // Only resource replies are handed on, but the instance id is released after any
            // reply, so the first reply of whatever type ends this request.
            if (struct instanceof StuffResourceStruct) {
                outer.handler.post(new LaunchedResponseTask(this, struct));
            }
            InstanceIdManager.releaseInstanceId(this);
        }
    }

    /** Opens a moni account for the user (reqtype add_user) */
    public static class OpenAccountRequest implements NetWorkClinet {
        public final WeituoLoginMoni outer;
        private final MoniAccount account;

        public OpenAccountRequest(WeituoLoginMoni moni, MoniAccount account) {
            this.outer = moni;
            this.account = account;
        }

        public static MoniAccount getAccount(OpenAccountRequest request) {
            return request.account;
        }

        /** A plain text answer is shown as it is */
        public static void handleTextResponse(OpenAccountRequest request, String text) {
            if (!TextUtils.isEmpty(text)) {
                ToastWindow.makeToast(request.outer.getContext(), text, 2000, 0).show();
            }
        }

        /** The account is open: its title is the new account number */
        public static void handlePageResult(OpenAccountRequest request, PageData pageData, MoniAccount account) {
            // buildAccount turns the reply into an account carrying the query's yybid, and that
            // account is logged in at once.
            onAccountCreated(request.outer, LoginManager.getInstance().buildAccount(pageData, account.yybid));
        }

        @Override
        public void request() {
            // Only the user name and yybid carry values; every other field is sent empty, with
            // init=1.
            sendVerifyRequest(this, "verify/rzrq.php?reqtype=add_user&usrname=" + encodeParam(account.name)
                    + "&pwd=&idcard=&email=&p_realname=&address=&yybid=" + encodeParam(account.yybid) + "&mobile=&init=1");
        }

        @Override
        public void receive(StuffBaseStruct struct) {
            // Same rule as LaunchedQueryRequest: only resource replies are posted, and the
            // instance id is released after any reply.
            if (struct instanceof StuffResourceStruct) {
                outer.handler.post(new AddUserResponseTask(this, struct));
            }
            InstanceIdManager.releaseInstanceId(this);
        }
    }
}
