/*
 * Abstract base for a trading-login screen, built on RelativeLayout and carrying empty defaults
 * for every listener and container callback it implements. Subclasses supply the view setup,
 * password, state saving and control clearing; this class supplies shared helpers. It checks that
 * the session user has a usable phone number or username, and sends the user to the login activity
 * when not. It packs account fields into a keyed binary login request, sends it and starts a
 * 20-second watchdog timer. It also turns server text and resource replies into dialogs or
 * navigation, posting all dialog work to the UI thread.
 */
package com.evtanix.android.weituo.hkustrade;

import unnamed.PageData;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfo;
import com.evtanix.android.weituo.hkustrade.LoginData.HkUsLoginTradeConfigDataManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.IWeituoAccountListener;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every interface callback gets an empty or constant default here, so a subclass overrides only
 * the ones it needs. The timer fields are guarded by this instance's monitor, and the tracked
 * dialog lives in mDialog.
 */
public abstract class AbstractWeituoLoginNew extends RelativeLayout implements IWeituoAccountListener, Component,
        NetWorkClinet, ComponentContainer, View.OnClickListener, View.OnTouchListener, OnThemeChangeListener,
        HexinSpinnerExpandView.IHexinSpinnerExpandListOnItemClickLister,
        HexinSpinnerExpandView.IHexinSpinnerDismissListener, PopupWindow.OnDismissListener {
    /**
     * Field count written at the head of a non-simulated login buffer when hdInfo is present: keys
     * 0 to 6, instanceId, announcement and hdInfo. Without hdInfo it drops to 9.
     */
    private static final int ACTUAL_PARAM_COUNT = 10;
    /**
     * Field count used when moniId is non-null: the 10 base fields plus 7 simulated-trade fields.
     * As with the base count, it is reduced by one when hdInfo is absent, giving 16.
     */
    private static final int MONI_PARAM_COUNT = 17;
    /**
     * Used here only as the index 0, to read the first element of a list or array.
     */
    private static final int DIALOGID_0 = 0;
    /**
     * Title text shown at the top of the emergency-notice dialog built in showEmergyDialog.
     */
    private static final String title = "公告";
    private static final String TAG = "AbstractWeituoLogin";
    protected static final int TYPE_SETCTRL_VISIBLE = 0;
    protected static final int UPDATE_EDITTEXT = 1;
    protected static final int UPDATE_3RDQS_LAYOUT = 2;
    /** 展示添加券商button */
    protected static final int SHOW_ADDQS_LAYOUT = 3;
    /** 隐藏添加券商button */
    protected static final int HIDE_ADDQS_LAYOUT = 4;
    protected static final int UPDATE_WEITUO_EVNET = 5;
    protected static final int UPDATE_WEITUO_UI = 6;

    protected static final String QSID = "qsid";
    protected static final String QSTYPE = "qstype";

    public static final int SHOUYE = 0;
    protected static final int QUERY_YYB_INDEX = 6;

    /**
     * Static, so it is shared by every instance. gotoAddYYB and gotoAcitiveAccount use it instead
     * of getContext().
     */
    protected static Context context;

    /**
     * The account being logged in. buildWeituoLoginInfo reads its sync flag from it, and
     * getLoginingWeityoYYBInfo reads its branch info from it; null means neither has an account to
     * use.
     */
    protected BaseAccount mCurrentAccount;

    /* 帐号性质 */
    protected int mAccountNatureType;

    protected com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager weituoInfoManager;
    protected WeituoAccountManager weituoAccountManager;
    /**
     * Starts true and is cleared only by checkUserLogin. While it is true, requestDecision runs
     * its redirect checks.
     */
    protected boolean isgoToUserLogin = true;
    protected Handler uiHandler;

    /**
     * Created lazily by loginWeiTuo and discarded by clearTimerResource. All access happens under
     * this instance's lock, either through synchronized methods or a synchronized block.
     */
    protected Timer wtlgTimer;// 记时器
    /**
     * Holds the current login watchdog. A task that finds it no longer matches this field returns
     * without acting.
     */
    protected TimerTask wtlgTimerTask; // 记时任务

    /**
     * Assigned in onFinishInflate only after initView has returned, so it is still null while
     * initView runs.
     */
    protected HkUsLoginTradeConfigDataManager mConfigDataManager;

    /** 默认登陆 **/
    protected static final int DEFAULT_LOGIN = 0;

    protected static final int WEBVIEW_LOGIN = 3;
    protected static final int INVAILD_LOGIN = -1;

    /**
     * handleTextStruct shows the account-activation dialog only when a message contains both this
     * label and "90005".
     */
    protected static final String LOGIN_ERROR_LOGINOUT_LABEL = "注销";

    /** 查询绑定手机request的id号 **/
    private static final int QUERY_BIND_MOBILE_FRAMEID = 2016;
    /**
     * This frame and page pair tags only the speed-log record of the bind-mobile reply. The
     * request itself is sent on frame 4209, page 1101.
     */
    private static final int QUERY_BIND_MOBILE_PAGEID = 1002;

    /**
     * The one dialog this class tracks. createBindMobileDialog replaces it after dismissing the
     * old one, and dismissDialog clears it. The other dialog helpers keep their dialogs local.
     */
    private Dialog mDialog;
    /**
     * Counts calls to requestDecision made while isgoToUserLogin is true. A temporary user is
     * redirected to login only when it reaches 1.
     */
    private int count = 0;

    /**
     * Key passed to QueueManagement.getId to obtain the request instance id. With no client
     * assigned, the result depends on how the queue treats that key.
     */
    protected NetWorkClinet mClient;

    /**
     * Delegates with null attributes, as for code-created views.
     */
    public AbstractWeituoLoginNew(Context context) {
        this(context, null);
    }

    public AbstractWeituoLoginNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch event unconsumed, so normal view handling continues.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View parent, int position, long id, int popMenuId) {
    }

    @Override
    public void closePopupWindow() {
    }

    public void deleteSpinnerItem() {
    }

    @Override
    public void notifyThemeChanged() {
    }

    /**
     * Empty here. handleTextStruct and handleResStruct run only if a subclass's receive passes
     * replies to them.
     */
    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
    }

    @Override
    public void request() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onBackground() {
    }

    public void onComponentContainerForeground() {
    };

    public void onComponentContainerBackground() {
    };

    @Override
    public void onForeground() {
    }

    public void onComponentContainerRemove() {
    };

    public void parseRuntimeParam(EQParam param) {

    };

    public void lock() {
    };

    public void unlock() {
    };

    @Override
    public int OnNotifyProcess(String flag) {
        return 0;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // A null title struct from this default; subclasses that need a title bar override it.
        return null;
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * initView runs first so the inflated children exist; the config manager singleton is fetched
     * only after it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        mConfigDataManager = HkUsLoginTradeConfigDataManager.getInstance();
    }

    /**
     * 初始化view
     */
    protected abstract void initView();

    protected abstract String getCurrentShowingAccountName();

    protected abstract String getTradePassword();

    /**
     * 保存状态
     */
    protected abstract void saveState();

    /**
     * 清空控件
     */
    protected abstract void setCtrlEmpty();

    @Override
    public void onWeituoAccountInfoChange(BaseAccount account) {
    }

    @Override
    public void onWeituoAccountListArrive(boolean result) {
    }

    @Override
    public void onWeituoAccountListChange() {
    }

    /**
     * Returns true and starts the login activity in any of three cases: there is no user, the user
     * is temporary, or the application flags a pay-for-relogin. It also does so when the user has
     * no stored phone and the username is not a valid mobile number, or when the username is
     * empty. Otherwise it returns false with no side effect.
     */
    protected boolean isNeedLogin(UserInfo userInfo) {
        boolean isNeedLogin = true;
        if (userInfo == null || userInfo.isTemporary() || HexinApplication.getHxApplication().isPayforRelogin()) {
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
        }
        // 判断个人信息中是否存有正确手机号码
        else if ((userInfo.getPhoneNum() == null || userInfo.getPhoneNum().length() == 0)
                && !checkMobilePhonenumber(userInfo.getUserName())) {
            // 重新登录,获取手机号码
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
        } else if (TextUtils.isEmpty(userInfo.getUserName())) {
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
        } else {
            isNeedLogin = false;
        }
        return isNeedLogin;
    }

    /**
     * 检查输入的手机号的合法性
     */
    private boolean checkMobilePhonenumber(String mobilePhoneNumbers) {
        // Returns true only for a non-empty string that matches the mobile number pattern.
        if (mobilePhoneNumbers == null || mobilePhoneNumbers.length() == 0) {
            // Null and empty input are rejected before a Pattern is compiled.
            return false;
        }
        // Accepts exactly eleven digits starting with 1. "13800000000" matches, while "1380000000"
        // (ten digits) and "23800000000" do not.
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(mobilePhoneNumbers);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Cancels only the task. The Timer thread stays alive for reuse until clearTimerResource runs.
     */
    protected synchronized void stopWtlTimerTask() {
        if (wtlgTimerTask != null) {
            wtlgTimerTask.cancel();
            wtlgTimerTask = null;
        }
    }

    /**
     * Subclass hook for the login action; nothing in this class calls it.
     */
    protected abstract void loginThs();

    /**
     * cancel ends the timer thread and purge drops cancelled tasks. Nulling the field makes the
     * next loginWeiTuo create a fresh Timer, since a cancelled Timer cannot schedule again.
     */
    protected synchronized void clearTimerResource() {
        // 定时任务参数
        if (wtlgTimer != null) {
            wtlgTimer.cancel();
            wtlgTimer.purge();
            wtlgTimer = null;
        }
    }

    /**
     * Sends the account-binding query at once, and only for a logged-in, non-temporary user with a
     * non-empty user id. requestBindMobile sends the same query through the buffered path instead.
     */
    public void doSpecialRequest() {
        UserInfo info = MiddlewareProxy.getUserInfo();
        if (info != null && !info.isTemporary() && !TextUtils.isEmpty(MiddlewareProxy.getUserId())) {
            String reqString = requestUserBindInfo(MiddlewareProxy.getUserId());
            MiddlewareProxy.request(4209, 1101, getInstanceid(), reqString);
        }
    }

    /**
     * The user id is appended unencoded. For user id "42" the string ends in
     * "...&notcheck=1&userid=42", and the "query_account" reqtype is what handleResStruct later
     * matches.
     */
    protected String requestUserBindInfo(String userId) {
        return "host=auth\r\nurl=verify?reqtype=query_account&fieldid=110&notcheck=1&userid=" + userId;
    }

    /**
     * Does nothing for null info. Otherwise it packs the fields with buildRequestBuffer, resets
     * the runtime simulated account, sends on frame 2602 page 1803 and arms a watchdog under this
     * instance's lock.
     */
    protected void loginWeiTuo(TransLoginInfo mTransLoginInfo, int typeProcess) {
        if (mTransLoginInfo == null) {
            return;
        }
        byte[] ret = buildRequestBuffer(mTransLoginInfo.strAccount, mTransLoginInfo.strPwdJY,
                mTransLoginInfo.strPwdTX, mTransLoginInfo.strYyb, mTransLoginInfo.strAccountType,
                mTransLoginInfo.strDynamicToken, mTransLoginInfo.strYybinfo, "" + getInstanceid(),
                mTransLoginInfo.strAnnouncement, mTransLoginInfo.strMoniId);
        // 这里恢复模拟登陆保存key的通用服务账户为null
        RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
        if (runtime != null) {
            runtime.setMoniAccount(null);
        }

        // DEFAULT_LOGIN is passed as a request argument, and ret.length gives the payload size.
        MiddlewareProxy.request(2602, 1803, 70024, ret, DEFAULT_LOGIN, ret.length, false, false,
                true);
        // The lock keeps the timer fields consistent with stopWtlTimerTask, clearTimerResource and
        // the running task, all of which lock this same instance.
        synchronized (this) {
            if (wtlgTimer == null) {
                wtlgTimer = new Timer("timer_WeituoLogin");
            }
            // A leftover task means an earlier login never finished or timed out. It is cancelled
            // and code 2 is recorded before the new task replaces it.
            if (wtlgTimerTask != null) {
                stopWtlTimerTask();
                MiddlewareProxy.recordWeituoException(2, -1);
            }
            // The watchdog fires after 20 seconds unless it has been replaced first. The identity
            // check inside stops a task that was superseded just as it fired from cancelling its
            // replacement.
            wtlgTimerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (AbstractWeituoLoginNew.this) {
                        if (wtlgTimerTask != this) {
                            return;
                        }
                        // On timeout, code 3 is recorded and both the task and the timer are
                        // released, so the next login builds a new Timer.
                        MiddlewareProxy.recordWeituoException(3, -1);
                        stopWtlTimerTask();
                        clearTimerResource();
                    }
                }
            };
            // 20秒后停止记时
            wtlgTimer.schedule(wtlgTimerTask, 20000);
        }
    }

    /**
     * [描述]:组装登陆用的bean
     * @param instanceId ：当前component id号
     * @param yybIndex ： 哪个营业部
     * @param accountType ：帐号类型
     * @param accountEdit ：客户账号
     * @param pwdEdit : 客户密码
     * @param accountNatureType : 帐号性质
     */
    protected TransLoginInfo buildWeituoLoginInfo(String instanceId, int yybIndex, int accountType, String accountEdit,
            String pwdEdit, String announcement, int accountNatureType, boolean gotoTg) {
        // Resetting the runtime simulated account here also happens in loginWeiTuo, so both
        // building and sending start from a cleared state.
        RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
        if (runtime != null) {
            runtime.setMoniAccount(null);
        }
        TransLoginInfo retTransLoginInfo = null;
        // Numbers become strings by concatenation: a yybIndex of 2 yields "2", and an accountType
        // of 1 yields "1".
        String yyb = yybIndex + "";
        String substring = "";
        String strAccountType = accountType + "";
        // Without a current account the sync flag defaults to false.
        boolean isSynccc = false;
        if (mCurrentAccount != null) {
            isSynccc = mCurrentAccount.isSynccc();
        }
        retTransLoginInfo = new TransLoginInfo(pwdEdit, announcement, instanceId, yyb, strAccountType, accountEdit,
                substring, null, gotoTg, "1", isSynccc);
        // The account nature is not a constructor argument, so it is set on the built bean
        // afterwards.
        retTransLoginInfo.accountNatureType = accountNatureType;
        return retTransLoginInfo;
    }

    protected abstract boolean checkLoginPrameter();

    /**
     * [描述]:获得当前正在登陆的营业部
     */
    protected WeituoYYBInfo getLoginingWeityoYYBInfo() {
        // Returns null when no account is selected; callers must handle that case.
        if (mCurrentAccount != null) {
            return mCurrentAccount.getWeituoYYBInfo();
        }
        return null;
    }

    /**
     * Acts on the reply id when the frame is 2012, 2602, 1803 or 1817. Separately and regardless
     * of frame, id 0 with a caption and content opens a message dialog. Every call ends with a
     * speed-log record.
     */
    protected void handleTextStruct(StuffTextStruct stuffTextStruct) {
        int dialogId = stuffTextStruct.getId();
        String content = stuffTextStruct.getCaption();
        String notice = stuffTextStruct.getContent();
        Log.e("AbstractWeituoLogin","handleTextStruct##"+notice);
        if (stuffTextStruct.getFrameId() == 2012
                || stuffTextStruct.getFrameId() == 2602
                || stuffTextStruct.getFrameId() == 1803
                || stuffTextStruct.getFrameId() == 1817) {
            // For ids 3026, 1026 and 1013 with no user or a temporary user, the login activity
            // opens. If the user has a phone, 3026 clears the input controls and the other two
            // offer to add a branch; a user without a phone gets neither.
            if (dialogId == 3026 || stuffTextStruct.getId() == 1026 || stuffTextStruct.getId() == 1013) {
                UserInfo userInfo = MiddlewareProxy.getUserInfo();
                if (userInfo == null || userInfo.isTemporary()) {
                    // 未登录或临时用户时跳转登录界面
                    MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
                } else if (HexinUtils.checkMobilePhonenumber(userInfo.getUserName())
                        || userInfo.getPhoneNum() != null && userInfo.getPhoneNum().length() != 0) {
                    // 手机号存在的情况下进行逻辑切换
                    if (dialogId == 3026) {
                        setCtrlEmpty();
                    } else {
                        gotoAddYYB(content, notice);
                    }
                }
            }

            // Navigation for 3045 is posted, so it runs on the UI thread after the current message
            // handling.
            if (dialogId == 3045) {
                post(new Runnable() {

                    @Override
                    public void run() {
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 3074));
                    }
                });
            }
            // For 3046 the reply content is shown as HTML in the emergency-notice dialog.
            if (dialogId == 3046) {
                showEmergyDialog(notice);

            }

        }

        if (dialogId == 0 && content != null && notice != null) {
            // A message that contains both "90005" and the logout label opens the activation
            // dialog; any other message gets a plain one-button dialog.
            if (notice.contains("90005") && notice.contains(LOGIN_ERROR_LOGINOUT_LABEL)) {
                showAccountActivieDialog(content, notice);
            } else {
                showDialog(content, notice);
            }
        }
        Log.speedRecord(stuffTextStruct.getFrameId(), stuffTextStruct.getPageId(), stuffTextStruct.getInstanceId(), 10,
                "COMPONENT_SHOW_ENTILY");
    }

    /**
     * [描述]:处理服务器返回的数据
     * @return true 表示登陆成功，false反之
     */
    protected boolean handleResStruct(StuffResourceStruct resStruct, String rsaData) {
        // Type 1 is the only result that returns true: state is saved, the reply is logged and
        // passed on. Type 4 is the bind-mobile query reply. Type 4 and any other type return
        // false.
        int resType = resStruct.getType();
        switch (resType) {
        case 1:
            // 保存当前状态
            saveState();

            // The speed record is tagged with the login frame 2602 and page 1803 that loginWeiTuo
            // sent on.
            Log.speedRecord(2602, 1803, resStruct.getInstanceId(), 10,
                    "COMPONENT_SHOW_ENTILY");
            // This overload takes the resource struct and reacts only when it or its buffer is
            // null, by showing the notice.
            gotoWeituoHost(resStruct, rsaData);

            return true;

        case 4:
            // 查询是否绑定手机结果
            PageData result = new PageData();
            // The reply buffer is parsed as XML into PageData, and only a "query_account" result
            // is acted on.
            InputStream in = new ByteArrayInputStream(resStruct.getBuffer());
            HexinUtils.stuffXml(in, result);
            if (result.type != null && result.type.equals("query_account")) {
                Vector<HashMap<String, String>> dataList = result.items;
                if (dataList != null && dataList.size() > 0) {
                    // Only the first item is read, and its "ckmobile" value is the bound phone.
                    HashMap<String, String> map = dataList.get(DIALOGID_0);
                    String mobileBind = map.get("ckmobile");
                    UserInfo userInfo = MiddlewareProxy.getUserInfo();
                    // The phone is stored even when empty, so a later isNeedLogin sees that no
                    // phone is bound.
                    if (userInfo != null)
                        userInfo.setPhoneNum(mobileBind);
                    if (mobileBind == null || mobileBind.length() == 0) {
                        RuntimeDataManager runtiome = MiddlewareProxy.getmRuntimeDataManager();
                        // If the runtime says the user already typed a valid mobile, a plain
                        // notice dialog is shown; otherwise the two-button bind dialog appears.
                        if (runtiome != null && runtiome.isHasInputRightMobile()) {
                            // 当前用户是手机号码登陆，不需要进行一键验证
                            this.showDialog(getResources().getString(R.string.mobile_bind_title),
                                    getResources().getString(R.string.mobile_bind_content));
                        } else {
                            createBindMobileDialog(getContext().getResources().getString(R.string.mobile_bind_title));
                        }
                    }
                }
            }
            Log.speedRecord(QUERY_BIND_MOBILE_FRAMEID, QUERY_BIND_MOBILE_PAGEID, resStruct.getInstanceId(), 10,
                    "COMPONENT_SHOW_ENTILY");
            break;
        }
        return false;
    }

    /**
     * 返回数据为空时提示用户
     */
    protected void gotoWeituoHost(StuffResourceStruct resStruct, String rsaData) {
        // Shows the system notice and records code 4 only for a missing reply or buffer. A reply
        // that has a buffer produces no action here.
        if (resStruct == null || resStruct.getBuffer() == null) {
            showDialog(getContext().getResources().getString(R.string.system_info), getContext().getResources().getString(
                    R.string.weituo_notice));
            MiddlewareProxy.recordWeituoException(4, -1);
        }
    }

    /**
     * 跳转到交易所属的通用服务
     */
    protected void gotoWeituoHost(StuffCtrlStruct resStruct, String rsaData) {
        // A null struct gives the same notice and code 4 as the resource overload. Otherwise the
        // jump to the trading host is posted with the subclass's password.
        if (resStruct == null) {
            showDialog(getContext().getResources().getString(R.string.system_info), getContext().getResources().getString(
                    R.string.weituo_notice));
            MiddlewareProxy.recordWeituoException(4, -1);
        } else {
            post(new Runnable() {

                @Override
                public void run() {
                    HkUsJumptoWeituoManager.loginWeituo(true, AbstractWeituoLoginNew.this.getTradePassword());
                }
            });
        }
    }

    /**
     * 解析登录策略返回的营业部信息
     */
    protected void saveYybData(String[] qsname, String[] yybfunc, int index) {
        // Does nothing unless both arrays are non-null. The loop runs over qsname only, and the
        // finished list is handed to weituoInfoManager in one call.
        if (qsname != null && yybfunc != null) {
            ArrayList<HkUsYYBInfo> weituoInfoList = new ArrayList<HkUsYYBInfo>();
            for (int i = 0; i < qsname.length; i++) {
                HkUsYYBInfo info = new HkUsYYBInfo();
                String qs = qsname[i];
                info.qsname = qs;
                // 上次记录的营业部状态
                if (index == i) {
                    // Only the entry at position index gets a function flag, and it is always
                    // parsed from the first yybfunc element.
                    info.yybfunc = parseYybFunc(yybfunc[DIALOGID_0]);
                }
                // Removing before adding keeps one entry per element equal under
                // HkUsYYBInfo.equals, with the newest at the end.
                weituoInfoList.remove(info);
                weituoInfoList.add(info);
            }
            // 集中保存营业部
            weituoInfoManager.loadYYB(weituoInfoList);
        }
    }

    /**
     * Reduces the value to a flag from its first character: "01" gives "0", while "10" or "x"
     * gives "1".
     */
    private String parseYybFunc(String value) {
        if (value.startsWith("0")) {
            return "0";
        }
        return "1";
    }

    /**
     * 请求增加用户的交易所属
     */
    protected void gotoAddYYB(final String content, final String notice) {
        // Shows no dialog when either string is null.
        if (content == null || notice == null) {
            return;
        }
        post(new Runnable() {

            @Override
            public void run() {
                final String sign = getResources().getString(R.string.button_ok);
                String cancel = getResources().getString(R.string.button_cancel);
                // Built from the static context field, not getContext().
                final Dialog dialog = DialogFactory.getTwoBtnDialog(context, content, notice, cancel, sign);

                Button ok = (Button) dialog.findViewById(R.id.ok_btn);
                ok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EQGotoFrameAction action = new EQGotoFrameAction(0, 2015);// 跳转到增加交易所属的页面
                        // The frame-2015 jump is marked as not needing the UI thread before it is
                        // executed, and the dialog is dismissed after it.
                        action.setRuningInUIThread(false);
                        MiddlewareProxy.executorAction(action);

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
                cancel_btn.setOnClickListener(new OnClickListener() {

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

    protected void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 提示用户进行手机绑定
     */
    public void createBindMobileDialog(final String titile) {

        // Posting keeps the dialog work on the UI thread. The previous tracked dialog is dismissed
        // first so at most one is held.
        post(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                // getContext() must be an Activity, because of the cast; no dialog is shown once
                // the Activity is finishing.
                if (!((Activity) getContext()).isFinishing()) {
                    mDialog = DialogFactory.getTwoBtnDialog(getContext(), titile,
                            getResources().getString(R.string.bind_mobile_benifits_weituo),
                            getResources().getString(R.string.button_cancel),
                            getResources().getString(R.string.button_ok));
                    mDialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling the tracked dialog before jumping keeps it from being
                            // left over the bind page.
                            mDialog.cancel();
                            HexinUtils.jumpToBindMobilePage(getContext());
                        }
                    });
                    mDialog.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialog.cancel();
                        }
                    });
                    mDialog.show();
                }

            }
        });
    }

    /**
     * 展示只有确定按钮的弹框
     * 
     * @param content 标题
     * @param notice 消息
     */
    public void showDialog(final String content, final String notice) {
        // Only the tracked mDialog is dismissed. The new dialog stays local and is not stored in
        // mDialog, so dismissDialog cannot close it later.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        post(new Runnable() {
            public void run() {
                final String btn = getResources().getString(R.string.button_ok);
                // The null check allows the factory to return no dialog, in which case nothing is
                // shown.
                final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), content, notice, btn);
                if (dialog != null) {
                    ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * [描述]: 账号注销时，激活账号的提示框
     * @param content 标题
     * @param notice 消息
     */
    public void showAccountActivieDialog(final String content, final String notice) {
        // Two-button prompt whose confirm button dismisses and then opens the activation intent;
        // cancel only dismisses.
        post(new Runnable() {
            public void run() {
                final String sign = getResources().getString(R.string.button_activie);
                String cancel = getResources().getString(R.string.button_cancel);
                
                final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), content, notice, cancel, sign);

                Button ok = (Button) dialog.findViewById(R.id.ok_btn);
                ok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                            gotoAcitiveAccount();
                        }
                    }
                });
                Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
                cancel_btn.setOnClickListener(new OnClickListener() {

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

    /**
     * Starts a bare Intent flagged FLAG_ACTIVITY_NO_USER_ACTION through the static context.
     */
    private void gotoAcitiveAccount() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

    /**
     * 紧急公告
     */
    public void showEmergyDialog(final String notice) {
        post(new Runnable() {

            @Override
            public void run() {
                // The notice is trimmed before loading; a null notice would fail here on the UI
                // thread.
                String strNotice = notice.trim();
                // The layout is inflated by hand, and each colour and drawable comes from
                // ThemeManager so the dialog follows the current theme.
                final Dialog dialog = new Dialog(getContext(), R.style.JiaoYiDialog);
                View vEmergyNotice = LayoutInflater.from(getContext()).inflate(R.layout.view_emergy_notice, null);
                vEmergyNotice.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
                TextView tv = ((TextView) vEmergyNotice.findViewById(R.id.dialog_title));
                tv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                vEmergyNotice.findViewById(R.id.top_line).setBackgroundColor(
                        ThemeManager.getColor(getContext(), R.color.list_divide_color));
                vEmergyNotice.findViewById(R.id.bottom_line).setBackgroundColor(
                        ThemeManager.getColor(getContext(), R.color.new_blue));
                WebView wv = (WebView) vEmergyNotice.findViewById(R.id.webviewnotice);
                Button btn = ((Button) vEmergyNotice.findViewById(R.id.ok_btn));
                btn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_dialog_btn_bg));
                btn.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                tv.setText(title);
                // Loaded as UTF-8 HTML with empty base and history URLs.
                wv.loadDataWithBaseURL("", strNotice, "text/html", "utf-8", "");
                btn.setText(R.string.button_ok);
                btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                dialog.setContentView(vEmergyNotice);
                dialog.show();
            }
        });
    }

    /**
     * Returns -1 when QueueManagement throws QueueFullException; the stack trace is logged and the
     * caller still gets -1.
     */
    protected int getInstanceid() {
        int instanceID = -1;
        try {
            instanceID = QueueManagement.getId(mClient);
        } catch (QueueFullException e) {
            Log.printStackTrace(e);
        }
        return instanceID;
    }

    /**
     * 请求登陆
     */
    protected void requestDecision() {
        // Does nothing once isgoToUserLogin is false. Otherwise count goes up on every call. A
        // non-temporary user lacking a usable phone is redirected each time, while a temporary
        // user is redirected only on the first call (count equal to 1).
        UserInfo info = MiddlewareProxy.getUserInfo();
        if (isgoToUserLogin) {

            count += 1;
            if (!MiddlewareProxy.isUserInfoTemp()) {
                // 判断个人信息中是否存有正确手机号码
                if ((info.getPhoneNum() == null || info.getPhoneNum().length() == 0)
                        && !checkMobilePhonenumber(info.getUserName())) {
                    // 重新登录,获取手机号码
                    MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
                }
            } else if (count == 1) {
                // 处理临时用户跳转登录界面
                MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            }
        }
    }

    /**
     * The 10 ms delay posts the request onto the message queue instead of sending it inside the
     * caller. It targets frame 2616, page 1803, control 1803.
     */
    protected void handleUpdateYyb(final boolean show, final String mobileNum) {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                requestYyb(show, 2616, 1803, 1803, mobileNum, MiddlewareProxy.getHdInfo());

            }
        }, 10L);
    }

    /**
     * 带手机号请求营业部
     */
    private void requestYyb(boolean show, int frameId, int pageId, int ctrlId, String mobileNum, String hdInfo) {
        // With ctrlId 1803, mobile "m" and hdInfo "h" the body is
        // "reqctrl=1803\r\nmobile=m\r\nyyblist=h". The yyblist line is left out when hdInfo is
        // null or empty.
        StringBuilder req = new StringBuilder();
        req.append("reqctrl=").append(ctrlId).append("\r\nmobile=").append(mobileNum);
        if (hdInfo != null && hdInfo.length() > 0) {
            req.append("\r\nyyblist=").append(hdInfo);
        }
        // show sends the request directly; otherwise it is only added to the request buffer.
        if (show) {
            MiddlewareProxy.request(frameId, pageId, getInstanceid(), req.toString());
        } else {
            // 拿营业部的请求走后台请求，这个请求不用管返回帧
            MiddlewareProxy.addRequestToBuffer(frameId, pageId, getInstanceid(), req.toString());
        }
    }

    protected void checkUserLogin() {
        // The property defaults to 0. Only the exact value 10000 turns off the redirects in
        // requestDecision.
        int goToUserLogin = MiddlewareProxy.getFunctionManager().getProperty("weituo_login_to_user_login", 0);
        if (goToUserLogin == 10000) {
            isgoToUserLogin = false;
        }
    }

    protected void requestBindMobile(String userid) {
        String reqString = AbstractWeituoLoginNew.this.requestUserBindInfo(userid);
        // Buffered variant of the bind query sent immediately by doSpecialRequest, using the same
        // request string.
        MiddlewareProxy.addRequestToBuffer(4209, 1101, AbstractWeituoLoginNew.this
                .getInstanceid(), reqString);
    }

    /**
     * 构造请求的字节数组
     */
    protected byte[] buildRequestBuffer(String account, String pwdJY, String pwdTX, String yyb, String accountType,
            String dynamicToken, String yybInfo, String instanceId, String announcement, String moniId) {
        // 申请内存
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Layout: a count byte, a byte 2 that is not counted, then fields each written as a key
        // byte, a short byte length and the bytes. The lengths come from getBytes(), so they count
        // encoded bytes, not characters.
        HXDataOutputStream dos = new HXDataOutputStream(bos);

        // 新增加的参数，key值从7开始
        int startNo = 7;
        // Example: non-simulated with hdInfo gives 10 fields (keys 0 to 9). Simulated without
        // hdInfo gives 17 - 1 = 16, and the simulated keys then run 9 to 15.
        int actualNum = ACTUAL_PARAM_COUNT;
        boolean isMoni = false;
        if (moniId != null) {
            actualNum = MONI_PARAM_COUNT;
            isMoni = true;
        }
        String hdInfo = MiddlewareProxy.getHdInfo();
        boolean isHdInfo = true;
        // With hdInfo absent its field is skipped and the count is lowered to match, keeping the
        // count byte equal to the fields written.
        if (hdInfo == null || hdInfo.length() == 0) {
            isHdInfo = false;
            actualNum--;
        } else {
            isHdInfo = true;
        }

        try {
            // 参数个数
            dos.writeByte(actualNum);

            dos.writeByte(2);

            // 0营业部
            dos.writeByte(0);
            // A null optional field is still written with its key and a zero length, so keys 0 to
            // 6 are always present.
            if (yyb != null) {
                dos.writeShort(yyb.getBytes().length);
                dos.write(yyb.getBytes());
            } else {
                dos.writeShort(0);
            }

            // 1帐号类型
            dos.writeByte(1);
            if (accountType != null) {
                dos.writeShort(accountType.getBytes().length);
                dos.write(accountType.getBytes());
            } else {
                dos.writeShort(0);
            }

            // 2客户帐号
            dos.writeByte(2);
            if (account != null) {
                dos.writeShort(account.getBytes().length);
                dos.write(account.getBytes());
            } else {
                dos.writeShort(0);
            }

            // 3交易密码
            dos.writeByte(3);
            if (pwdJY != null) {
                dos.writeShort(pwdJY.getBytes().length);
                dos.write(pwdJY.getBytes());
            } else {
                dos.writeShort(0);
            }

            // 4通讯密码
            dos.writeByte(4);
            if (pwdTX != null) {
                dos.writeShort(pwdTX.getBytes().length);
                dos.write(pwdTX.getBytes());
            } else {
                dos.writeShort(0);
            }
            // 动态令牌
            dos.write(5);
            // Keys 5 and 6 are written with write rather than writeByte, but follow the same key,
            // length and bytes format.
            if (dynamicToken != null) {
                dos.writeShort(dynamicToken.getBytes().length);
                dos.write(dynamicToken.getBytes());
            } else {
                dos.writeShort(0);
            }

            // 发送通用服务过来的yybinfo
            dos.write(6);
            if (yybInfo != null) {
                dos.writeShort(yybInfo.getBytes().length);
                dos.write(yybInfo.getBytes());
            } else {
                dos.writeShort(0);
            }

            // 发送instanceid
            dos.write(startNo++);
            // instanceId and announcement have no null branch, so both must be non-null.
            dos.writeShort(instanceId.getBytes().length);
            dos.write(instanceId.getBytes());

            // 发送公告
            dos.write(startNo++);
            dos.writeShort(announcement.getBytes().length);
            dos.write(announcement.getBytes());

            if (isHdInfo) {
                dos.write(startNo++);
                dos.writeShort(hdInfo.getBytes().length);
                dos.write(hdInfo.getBytes());
            }

            // Adds seven keyed fields after hdInfo, or after announcement when hdInfo is absent.
            // The first six are empty and the seventh carries moniId. With hdInfo present, keys 10
            // to 15 are empty and key 16 holds moniId.
            if (isMoni) {
                // 模拟交易参数，前六项为空
                dos.write(startNo++);
                dos.writeShort(0);
                dos.write(startNo++);
                dos.writeShort(0);
                dos.write(startNo++);
                dos.writeShort(0);
                dos.write(startNo++);
                dos.writeShort(0);
                dos.write(startNo++);
                dos.writeShort(0);

                dos.write(startNo++);
                dos.writeShort(0);
                dos.write(startNo++);
                dos.writeShort(moniId.getBytes().length);
                dos.write(moniId.getBytes());
            }

            // Returns the bytes gathered so far; the finally block closes the stream afterwards.
            return bos.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                dos.close();
            } catch (IOException e) {

            }
        }

        // Reached only after a caught exception, so a failed build returns null.
        return null;
    }

    /**
     * Reads the saved branch index from the "weituo_login_index" preferences, returning 0 when
     * nothing is stored.
     */
    protected int getYybIndex() {
        return SPHelper.getIntSPValue(getContext(), "weituo_login_index",
                "_key_gmg_wt_yyb_index", 0);
    }

    /**
     * Popup dismissal needs no action in this base class.
     */
    @Override
    public void onDismiss() {
    }

}
