/*
 * Base Android view for a brokerage trading login screen, whose subclasses supply the controls
 * through the abstract hooks called from onFinishInflate and the response handlers. Before login
 * it checks that the app user is signed in and has a bound mobile number; if needed it sends a
 * bind query, then asks for the branch list keyed by that number. loginWeiTuo sends the login
 * request and starts a timeout task. handleTextStruct and handleResStruct turn server replies into
 * navigation, dialogs or follow-up requests. onLayout and the inner handler share static state to
 * hide the bottom tab bar while the soft keyboard takes screen space and show it again afterwards.
 */
package com.evtanix.android.weituo.component.hkustrade;

import unnamed.PageData;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.BindMobile;
import com.evtanix.android.view.TabWidget;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfo;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoLoginManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.exception.handler.ExceptionHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public abstract class AbstractWeituoLogin extends RelativeLayout {
    private static final String TAG = "AbstractWeituoLogin";
    protected static final String QSID = "qsid";
    protected static final String QSTYPE = "qstype";
    public static final int SHOUYE = 0;
    private static final int QUERY_BIND_MOBILE_FRAMEID = 2016;
    private static final int QUERY_BIND_MOBILE_PAGEID = 1002;
    protected static final int QUERY_YYB_INDEX = 6;
    protected static final int UPDATE_EDITTEXT = 1;
    protected static final int UPDATE_3RDQS_LAYOUT = 2;
    protected static final int SHOW_ADDQS_LAYOUT = 3;
    protected static final int HIDE_ADDQS_LAYOUT = 4;
    protected static final int UPDATE_WEITUO_EVNET = 5;
    protected static final int DEFAULT_LOGIN = 0;
    protected static final int WEBVIEW_LOGIN = 3;
    protected static final int TYPE_SETCTRL_VISIBLE = 0;
    protected static final int INVAILD_LOGIN = -1;
    /**
     * Static, so every instance shares it; the inner handler and resetKeyBoardValues write it, and
     * onLayout reads it to take the tab bar height out of the measured bottom.
     */
    private static boolean isTabWidgetHiden = false; // 底部工具栏是否已经隐藏
    /**
     * Never assigned in this class; a subclass must set it before showAddQsLayout or
     * hideAddQsLayout run, since both send to it without a null check.
     */
    protected Handler uiHandler;
    private Dialog mDialog;

    /**
     * Created on the first loginWeiTuo call and reused after that; stopWtlTimerTask cancels only
     * the task, never this timer.
     */
    protected Timer wtlgTimer = null;
    protected TimerTask wtlgTimerTask = null;

    protected NetWorkClinet mClient = null;
    /**
     * Static and not assigned in this class, yet gotoAddYYB and createBindMobileDialog build
     * dialogs and read theme colours with it, so a subclass must set it first.
     */
    protected static Context context;
    // 当前选中账号
    protected BaseAccount mCurrentAccount;
    // 当前账号账户性质[香港/美国]
    protected int mAccountNatureType;
    private final String title = "公告";
    protected HkUsYYBInfoManager weituoInfoManager;
    /**
     * Counts requestDecision calls made while isgoToUserLogin is true, so the login screen opens
     * only on the first call that finds a temporary user.
     */
    private int count = 0;
    /**
     * checkUserLogin can clear this; nothing in this class sets it back to true.
     */
    protected boolean isgoToUserLogin = true;// 配置默认进用户登录

    public AbstractWeituoLogin(Context context, AttributeSet as) {
        super(context, as);
    }

    public AbstractWeituoLogin(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 用户登录成功后 请求同花顺登录接口
     */
    protected abstract void loginThs();

    /**
     * 检查登录参数合法性
     */
    protected abstract boolean checkLoginPrameter();

    /**
     * 清除所有控件的焦点
     */
    protected abstract void clearAllCtrlFocus();

    /**
     * 交易登录状态的记录值
     */
    protected abstract void saveState();

    /**
     * 帐号改变时 清空控件内容
     */
    protected abstract void setCtrlEmpty();

    /**
     * 更新营业部选择控件
     */
    protected abstract void updateYYBCtrl();

    /**
     * 设置当前选中证券账号
     */
    protected void setCurrentAccount(BaseAccount account) {
        // A null account leaves mAccountNatureType at its old value rather than resetting it.
        mCurrentAccount = account;
        if (mCurrentAccount != null) {
            mAccountNatureType = mCurrentAccount.getAccountNatureType();
        }
    }

    /**
     * 当前是否需要登录
     */
    protected boolean isNeedLogin(UserInfo userInfo) {
        // Returns true after starting a side action: either it opens the user login activity, or
        // it sends the bind query, whose reply arrives later in handleResStruct type 4. A false
        // result means the user has a stored phone number or logs in with one as the user name.
        if (userInfo == null || userInfo.isTemporary() || HexinApplication.getHxApplication().isPayforRelogin()) {
            // 未登录 临时登录 强制用户登录
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            return true;
        }
        if (userInfo.getPhoneNum() == null || userInfo.getPhoneNum().length() == 0) {
            if (!HexinUtils.checkMobilePhonenumber(userInfo.getUserName())) {
                doSpecialRequest(); // 发送绑定手机号查询
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized on this view, the same lock loginWeiTuo and the timer task hold, so checking
     * and clearing wtlgTimerTask happens as one step.
     */
    protected synchronized void stopWtlTimerTask() {
        if (wtlgTimerTask != null) {
            wtlgTimerTask.cancel();
            wtlgTimerTask = null;
        }
    }

    protected String requestUserBindInfo(String account) {
        String name = account;
        try {
            // Trims, then URL-encodes in GB2312; if that charset is not supported, the raw account
            // is sent untrimmed and unencoded.
            name = URLEncoder.encode(account.trim(), "GB2312");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The request body is newline-separated key=value lines; the account goes last, as the
        // account query parameter of the url line.
        return "host=auth\r\nurl=verify?reqtype=query_account&fieldid=110&notcheck=1&account=" + name;
    }

    /**
     * Every guard logs or toasts and returns before anything is sent, so a null manager, no
     * selected branch, a branch that supports neither HK nor US trading, or a missing
     * WeituoLoginManager leaves both the request and the timer untouched.
     */
    protected void loginWeiTuo(String pwd, int jsRequestYybCode, int accounttype, String dynamicToken, String yzm, String ykKey, String Number) {
        StringBuilder builder = new StringBuilder();
        if (weituoInfoManager == null) {
            ExceptionHandler.postCBASErrorMsg("2.3 loginWeiTuo error weituoInfoManager is null");
            return;
        }

        HkUsYYBInfo yybInfo = weituoInfoManager.getCurrentSelectYYB();
        if (yybInfo == null) {
            ExceptionHandler.postCBASErrorMsg("2.3 loginWeiTuo error yybInfo is null");
            return;
        }

        // Only branches whose yybfunc supports HK or US trading go on; any other branch gets a
        // toast and no request.
        if (HkUsYYBInfoManager.isYYBSupportedHK(yybInfo.yybfunc) || HkUsYYBInfoManager.isYYBSupportedUS(yybInfo.yybfunc)) {
            // 支持交易的营业部
        } else {
            Toast.makeText(getContext(), R.string.hkus_yyb_notsupport_tip, Toast.LENGTH_LONG).show();
            return;
        }

        WeituoLoginManager manager = WeituoLoginManager.getInstance();
        if (manager == null) {
            ExceptionHandler.postCBASErrorMsg("2.3 loginWeiTuo error instance is null");
            return;
        }

        // A non-empty number becomes "PHONE=" plus the number; null or an empty string passes on
        // unchanged.
        if (Number != null && !("".equals(Number))) {
            Number = "PHONE=" + Number;
        }

        // Each argument passes through TransReloginInfo, and buildRequestBuffer then reads its
        // fields; the yybinfo argument is builder.toString(), an empty string, because nothing is
        // appended to builder.
        WeituoLoginManager.TransReloginInfo info = manager.new TransReloginInfo(yzm, ykKey, pwd, jsRequestYybCode + "", accounttype + "", dynamicToken, builder.toString(), Number);
        byte[] tx = manager.buildRequestBuffer(info.strAccount, info.strPwdJY, info.strPwdTX, info.strYyb, info.strAccountType, info.strDynamicToken, info.yybinfo, getInstanceid() + "", "1", info.phoneNum);
        int transId = 1803;
        MiddlewareProxy.request(2602, transId, 70024, tx, 0, tx.length, false, false, true);

        // The previously logged-in branch is marked not logged in as soon as a new attempt is
        // sent; handleResStruct type 1 records the new one on success.
        if (HkUsYYBInfoManager.getInstance().getCurrentLoginYYB() != null) {
            HkUsYYBInfoManager.getInstance().getCurrentLoginYYB().isLogin = false;
        }

        if (wtlgTimer == null) {
            wtlgTimer = new Timer("timer_WeituoLogin");
        }
        synchronized (this) {
            // A task still pending means an earlier attempt got no reply; it is cancelled and the
            // event is recorded before the new task replaces it.
            if (wtlgTimerTask != null) {
                stopWtlTimerTask();
                MiddlewareProxy.recordWeituoException(2, -1);
            }
            // When the timer fires, the task records a timeout event. It clears the field only if
            // it is still the current task, so a late-firing old task cannot wipe a newer
            // attempt's task.
            wtlgTimerTask = new TimerTask() {
                @Override
                public void run() {
                    MiddlewareProxy.recordWeituoException(3, -1);
                    synchronized (AbstractWeituoLogin.this) {
                        if (wtlgTimerTask == this) {
                            stopWtlTimerTask();
                        }
                    }
                }
            };
            //默认使用20秒倒计时
            wtlgTimer.schedule(wtlgTimerTask, 20 * 1000);
        }
    }

    private static int mCurrentBottomposition;
    private boolean mKeyBoardNotHaveOpend = true;
    private int mTabWidgeHight = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, final int left, final int top, final int right, final int bottom) {
        // The first layout's bottom is kept as the reference "keyboard closed" bottom, although
        // the field name speaks of the tab widget.
        if (mTabWidgeHight == 0) {
            mTabWidgeHight = bottom;
        }
        int currentBottomposition = bottom;
        int tabWidgeHight = mTabWidgeHight;
        // With no earlier layout recorded (0), nothing is compared and only the current bottom is
        // stored.
        if (mCurrentBottomposition != 0) {
            // 底部工具栏已隐藏时扣除其高度
            if (isTabWidgetHiden) {
                // While the tab bar is hidden the view grows by its height, so that height is
                // taken off to compare like with like. Example: reference bottom 1800 and
                // tabbar_height 100; a hidden-bar bottom of 1900 becomes 1800.
                currentBottomposition = bottom - MiddlewareProxy.getUiManager().getActivity().getResources().getDimensionPixelSize(R.dimen.tabbar_height);
            }
            // A smaller bottom than last time is taken as the keyboard opening, e.g. 1800 to 1000,
            // and the bar is hidden once. Getting back exactly to the reference bottom counts as
            // closing and shows the bar again; the flag keeps each message from repeating.
            if (mCurrentBottomposition > currentBottomposition && mKeyBoardNotHaveOpend) {
                mKeyBoardNotHaveOpend = false;
                handler.sendEmptyMessage(0);
            } else if (currentBottomposition == tabWidgeHight && !mKeyBoardNotHaveOpend) {
                mKeyBoardNotHaveOpend = true;
                handler.sendEmptyMessage(1);
            }
        }
        mCurrentBottomposition = currentBottomposition;
        // The adjusted bottom, not the raw one, goes to the parent layout.
        super.onLayout(changed, left, top, right, mCurrentBottomposition);
    }

    /**
     * Runs layout changes for the tab bar: message 0 sets the bar's height to 0, and message 1
     * restores it to tabbar_height. Each case acts only when the bar is in the opposite state, so
     * repeated messages do nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 隐藏底部工具条
                    TabWidget tabWidget = MiddlewareProxy.getUiManager().getTabWidget();
                    ViewGroup.LayoutParams p = tabWidget != null ? tabWidget.getLayoutParams() : null;
                    if (tabWidget != null && p.height > 0) {
                        p.height = 0;
                        tabWidget.setLayoutParams(p);
                        isTabWidgetHiden = true;
                    }
                    break;
                case 1:
                    // 显示底部工具条
                    tabWidget = MiddlewareProxy.getUiManager().getTabWidget();

                    p = tabWidget != null ? tabWidget.getLayoutParams() : null;
                    if (tabWidget != null && p.height == 0) {
                        p.height = MiddlewareProxy.getUiManager().getActivity().getResources().getDimensionPixelSize(R.dimen.tabbar_height);
                        tabWidget.setLayoutParams(p);
                        isTabWidgetHiden = false;
                    }
                    break;
            }
        }
    };

    protected void handleTextStruct(StuffTextStruct stuffTableStruct) {
        final int id = stuffTableStruct.getId();
        String caption = stuffTableStruct.getCaption();
        String content = stuffTableStruct.getContent();
        Log.e(TAG, "handleTextStruct##" + content);
        // Only replies tagged with one of these frame ids take the login, navigation and
        // emergency-notice branches; the id 0 dialog further down applies to any frame.
        if (stuffTableStruct.getFrameId() == 2012 || stuffTableStruct.getFrameId() == 2616
                || stuffTableStruct.getFrameId() == 2602
                || stuffTableStruct.getFrameId() == 1803
                || stuffTableStruct.getFrameId() == 1818
                || stuffTableStruct.getFrameId() == 1817) {
            // These ids need a signed-in user with a bound phone. Without a login it opens the
            // login activity. With a phone, 3026 shows the add layout and clears the inputs, while
            // 1026 and 1013 offer to add a branch. A signed-in user with no phone falls through
            // with no action.
            if (id == 3026 || id == 1026 || id == 1013) {
                UserInfo userInfo = MiddlewareProxy.getUserInfo();
                if (userInfo == null || userInfo.isTemporary()) {
                    // 未登录. 临时登录. 强制用户登录
                    MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
                } else if (HexinUtils.checkMobilePhonenumber(userInfo.getUserName())
                        || userInfo.getPhoneNum() != null && userInfo.getPhoneNum().length() != 0) {
                    // 已绑定手机号
                    if (id == 3026) {
                        showAddQsLayout();
                        setCtrlEmpty();
                    } else {
                        // 提示用户添加-- 第3方服务器逻辑
                        gotoAddYYB(caption, content);
                    }
                }
            }
            if (id == 3045) {
                // Posted to the view's message queue so the frame change runs on the UI thread
                // rather than the reply thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 3074));
                    }
                });
            }
            if (id == 3046) {
                showEmergyDialog(content);
            }
        }
        // Falls back to a plain one-button dialog for id 0, whatever the frame; a null caption or
        // content shows nothing.
        if (id == 0 && caption != null && content != null) {
            showDialog(caption, content);
        }
        Log.speedRecord(stuffTableStruct.getFrameId(), stuffTableStruct.getPageId(), stuffTableStruct.getInstanceId(),
                10, "COMPONENT_SHOW_ENTILY");
    }

    /**
     * Returns true only for type 1, the login success, after state is saved and navigation
     * started. Type 4 and every other type return false.
     */
    protected boolean handleResStruct(StuffResourceStruct stuffResStruct, String name) {
        int dataId = stuffResStruct.getType();
        switch (dataId) {
            case 1:
                saveState();
                // 存储当前登录营业部的数据 以保证 下次访问直接使用
                HkUsYYBInfoManager.getInstance().setCurrentLoginYYB(HkUsYYBInfoManager.getInstance().getCurrentSelectYYB());
                Log.speedRecord(2602, 1803, stuffResStruct.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
                gotoWeituoHost(stuffResStruct, name);
                return true;
            case 4:
                PageData pr = new PageData();
                // Parses the reply XML into PageData; only a query_account reply with at least one
                // item is handled, and only the first item's ckmobile value is used.
                HexinUtils.stuffXml(new ByteArrayInputStream(stuffResStruct.getBuffer()), pr);
                String type;
                if ((type = pr.type) != null && type.equals("query_account")) {
                    Vector<HashMap<String, String>> vector = pr.items;
                    if (vector != null && vector.size() > 0) {
                        String TAG_MOBILE = "ckmobile";
                        HashMap<String, String> temp = vector.get(0);
                        String cellphoneNum = temp.get(TAG_MOBILE);

                        UserInfo userInfo = MiddlewareProxy.getUserInfo();
                        if (userInfo != null) {
                            // The number is written to the user info even when it is null or
                            // empty, which overwrites any earlier value.
                            userInfo.setPhoneNum(cellphoneNum);
                        }

                        if (cellphoneNum == null || cellphoneNum.length() == 0) {
                            RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
                            // If the runtime data says a valid mobile was already entered, a plain
                            // notice is shown; otherwise the bind-mobile dialog opens so the user
                            // can enter one.
                            if (dataManager != null && dataManager.isHasInputRightMobile()) {
                                showDialog(getResources().getString(R.string.mobile_bind_title)
                                        , getResources().getString(R.string.mobile_bind_content));
                            } else {
                                createBindMobileDialog(getContext().getResources().getString(R.string.mobile_bind_title));
                            }
                        } else {
                            // With a bound number the branch list is requested at once rather than
                            // buffered.
                            handleUpdateYyb(true, cellphoneNum);
                        }
                    }
                }
                Log.speedRecord(QUERY_BIND_MOBILE_FRAMEID, QUERY_BIND_MOBILE_PAGEID, stuffResStruct.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
                break;
            default:
                break;
        }
        return false;
    }

    protected void gotoWeituoHost(final StuffResourceStruct stuffResStruct, String name) {
        // A success reply with no buffer is not treated as logged in: a system notice is shown and
        // an exception event recorded instead.
        if (stuffResStruct != null && stuffResStruct.getBuffer() != null) {
            gotoHKUSWeiTuoFirstpage();
        } else {
            showDialog(getContext().getResources().getString(R.string.system_info),
                    getContext().getResources().getString(R.string.weituo_notice));
            // 记录 异常操作 日志
            MiddlewareProxy.recordWeituoException(4, -1);
        }
    }

    protected void gotoHKUSWeiTuoFirstpage() {
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2932);
        // The frame change is marked not to run on the UI thread.
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    protected void gotoAddYYB(final String title, final String content) {
        // Nothing is shown if the title or content is null.
        if (title == null || content == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                String ok = getResources().getString(R.string.button_ok);
                String cancel = getResources().getString(R.string.button_cancel);
                // Built with the static context field, not getContext(); OK opens frame 2015 and
                // then dismisses the dialog, while Cancel only dismisses it.
                final Dialog dialog = DialogFactory.getTwoBtnDialog(context, title, content, cancel, ok);
                Button mDialogOk = (Button) dialog.findViewById(R.id.ok_btn);
                mDialogOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2015);
                        gotoFrameAction.setRuningInUIThread(false);
                        MiddlewareProxy.executorAction(gotoFrameAction);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                });

                Button mDialogCancel = (Button) dialog.findViewById(R.id.cancel_btn);
                mDialogCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Only mDialog, the bind-mobile dialog, is tracked here; the other dialogs in this class are
     * local and close from their own buttons.
     */
    protected void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * The argument is set as the dialog's title text. Any earlier bind dialog is dismissed first,
     * so at most one is tracked, and nothing is shown once the Activity is finishing.
     */
    public void createBindMobileDialog(final String content) {
        post(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                //如果当前Activity已经关闭，则不弹出提示框
                if (((Activity) getContext()).isFinishing()) {
                    return;
                }
                final View view;
                int textColor = ThemeManager.getColor(context, R.color.text_light_color);
                int dividerColor = ThemeManager.getColor(context, R.color.new_blue);
                mDialog = new Dialog(getContext(), R.style.JiaoYiDialog);
                view = LayoutInflater.from(context).inflate(R.layout.page_bind_mobile, null);
                view.setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg));

                TextView title = (TextView) view.findViewById(R.id.title);
                title.setTextColor(textColor);
                title.setText(content);
                TextView phoneNotice = (TextView) view.findViewById(R.id.phone_notice);
                phoneNotice.setTextColor(textColor);

                Button bindBtn = (Button) view.findViewById(R.id.btn_bind);
                bindBtn.setBackgroundResource(ThemeManager
                        .getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
                bindBtn.setTextColor(ThemeManager.getColor(context, R.color.new_blue));
                Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
                cancelBtn.setBackgroundResource(ThemeManager
                        .getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
                cancelBtn.setTextColor(textColor);

                View divider0 = view.findViewById(R.id.bindmobile_divider0);
                View divider1 = view.findViewById(R.id.bindmobile_divider1);
                View divider2 = view.findViewById(R.id.bindmobile_divider2);
                divider0.setBackgroundColor(dividerColor);
                divider1.setBackgroundColor(dividerColor);
                divider2.setBackgroundColor(dividerColor);

                mDialog.setContentView(view);
                // Only if the inflated root is a BindMobile view does it get a reference to the
                // dialog.
                if (view instanceof BindMobile) {
                    ((BindMobile) view).setDialog(mDialog);
                }
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                mDialog.show();
            }
        });
    }

    /**
     * Posted to the view's queue, so reply handlers on other threads can call it; the dialog is
     * built and shown on the UI thread.
     */
    public void showDialog(final String title, final String notice) {
        post(new Runnable() {
            @Override
            public void run() {
                String ok = getResources().getString(R.string.button_ok);
                final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, notice, ok);
                Button mDialogOk = (Button) dialog.findViewById(R.id.ok_btn);
                mDialogOk.setOnClickListener(new OnClickListener() {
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
     * Sends the bind query at once; requestBindMobile sends the same query through the request
     * buffer. Users who are not signed in, or are temporary, are skipped.
     */
    public void doSpecialRequest() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo == null || userInfo.isTemporary()) {
            return;
        }

        String request = requestUserBindInfo(userInfo.getUserName());
        MiddlewareProxy.request(QUERY_BIND_MOBILE_FRAMEID, QUERY_BIND_MOBILE_PAGEID, getInstanceid(), request);
    }

    /**
     * Shows the content in a WebView as HTML, after trimming whitespace, under the fixed title
     * field; a null data string would fail only once the runnable runs.
     */
    public void showEmergyDialog(final String data) {
        post(new Runnable() {
            @Override
            public void run() {
                String content = data.trim();
                final Dialog dialog = new Dialog(getContext(), R.style.JiaoYiDialog);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                final View ll = inflater.inflate(R.layout.view_emergy_notice, null);
                ll.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

                TextView mDialogTitle = (TextView) ll.findViewById(R.id.dialog_title);
                mDialogTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                ll.findViewById(R.id.top_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
                ll.findViewById(R.id.bottom_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                WebView webView = (WebView) ll.findViewById(R.id.webviewnotice);
                Button okButton = (Button) ll.findViewById(R.id.ok_btn);
                okButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_dialog_btn_bg));
                okButton.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                mDialogTitle.setText(title);
                // Empty base URL and history URL, with utf-8 encoding, so the HTML is rendered
                // straight from the string.
                webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
                okButton.setText(R.string.button_ok);
                okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setContentView(ll);
                dialog.show();
            }
        });
    }

    /**
     * Returns -1 when QueueManagement reports a full queue; that -1 is then passed on as the
     * instance id of any request built with it.
     */
    protected int getInstanceid() {
        int instanceId = -1;

        try {
            instanceId = QueueManagement.getId(mClient);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }

        return instanceId;
    }

    protected void showAddQsLayout() {
        uiHandler.sendEmptyMessage(SHOW_ADDQS_LAYOUT);
    }

    protected void hideAddQsLayout() {
        uiHandler.sendEmptyMessage(HIDE_ADDQS_LAYOUT);
    }

    /**
     * Deferred by 10 ms on the view's queue, and always asks for the branch list with the same
     * fixed frame, page and control ids.
     */
    protected void handleUpdateYyb(final boolean isRequestDirect, final String mobileNumber) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                requestYyb(isRequestDirect, 2616, 1803, 1803, mobileNumber,
                        MiddlewareProxy.getHdInfo());
            }
        }, 10);
    }

    /**
     * The body is CRLF-separated, for example "reqctrl=1803", "mobile=" plus the number, and an
     * optional "yyblist=" line added only when hdInfo is non-empty. Direct mode sends it now;
     * otherwise it is queued with addRequestToBuffer.
     */
    private void requestYyb(boolean isRequestDirect, int frameid, int pageid, int ctrlid, String mobileNumber, String hdInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append("reqctrl=").append(ctrlid);
        builder.append("\r\nmobile=").append(mobileNumber);
        if (hdInfo != null && hdInfo.length() > 0) {
            builder.append("\r\nyyblist=").append(hdInfo);
        }
        if (isRequestDirect) {
            MiddlewareProxy.request(frameid, pageid, getInstanceid(), builder.toString());
        } else {
            MiddlewareProxy.addRequestToBuffer(frameid, pageid, getInstanceid(), builder.toString());
        }
    }

    /**
     * Picks how to get the phone number for the branch request: the stored phone number, or the
     * user name if it is itself a mobile number; failing both, it clears the inputs and queues a
     * bind query. A temporary user goes to login only on the first counted call. When user login
     * is disabled, the stored phone number is used directly.
     */
    protected void requestDecision() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (isgoToUserLogin) {
            count++;
            // 绑定手机号后获取营业部集合
            if (!MiddlewareProxy.isUserInfoTemp()) {
                // 手机号码的获取
                if (userInfo.getPhoneNum() == null || userInfo.getPhoneNum().length() == 0) {
                    // 判断用户名是否为手机号登录
                    if (HexinUtils.checkMobilePhonenumber(userInfo.getUserName())) {
                        handleUpdateYyb(true, userInfo.getUserName());
                    } else {
                        // 为容错处理
                        setCtrlEmpty();
                        requestBindMobile(userInfo.getUserName());
                    }
                } else {
                    handleUpdateYyb(true, userInfo.getPhoneNum());
                }
            } else {
                if (count == 1) {
                    // 进入登录界面
                    MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
                }
            }
        } else {
            handleUpdateYyb(true, userInfo.getPhoneNum());
        }

    }

    /**
     * Builds one HkUsYYBInfo per qid; only the entry at index qsBuildInPos gets a yybfunc, and
     * that value comes from titles[0], not titles[i].
     */
    protected void saveYybData(String[] qids, String[] titles, int qsBuildInPos) {
        if (qids != null && titles != null) {
            ArrayList<HkUsYYBInfo> yybQsRecords = new ArrayList<HkUsYYBInfo>();
            for (int i = 0; i < qids.length; ++i) {
                HkUsYYBInfo qsRecord = new HkUsYYBInfo();
                qsRecord.qsname = qids[i];

                if (qsBuildInPos == i) {
                    qsRecord.yybfunc = parseYybFunc(titles[0]);
                }

                // ArrayList.remove uses HkUsYYBInfo.equals, so an equal earlier entry is dropped
                // and the list keeps one copy placed last.
                yybQsRecords.remove(qsRecord);
                yybQsRecords.add(qsRecord);
            }

            weituoInfoManager.loadYYB(yybQsRecords);
        }
    }

    /**
     * 返回 yybfunc
     */
    private String parseYybFunc(String qsid) {
        final String HK = "0";
        final String US = "1";
        return qsid.startsWith(HK) ? HK : US;
    }

    protected void saveYybIndex(int itemId) {
        SPHelper.saveIntSPValue(getContext(), "weituo_login_index", "_key_gmg_wt_yyb_index", itemId);
    }

    /**
     * Reads the index written by saveYybIndex; it is 0 when nothing has been saved yet.
     */
    protected int getYybIndex() {
        return SPHelper.getIntSPValue(getContext(), "weituo_login_index", "_key_gmg_wt_yyb_index", 0);
    }

    protected void checkUserLogin() {
        // Only the value 10000 disables going to user login; any other value leaves the current
        // setting as it is.
        int type = MiddlewareProxy.getFunctionManager().getProperty("weituo_login_to_user_login", 0);
        if (type == 10000) {
            isgoToUserLogin = false;
        }
    }

    protected void requestBindMobile(String userName) {
        String request = requestUserBindInfo(userName);
        MiddlewareProxy.addRequestToBuffer(QUERY_BIND_MOBILE_FRAMEID, QUERY_BIND_MOBILE_PAGEID, getInstanceid(), request);
    }

    /**
     * Restores the keyboard-closed state; because isTabWidgetHiden is static, this also affects
     * other instances.
     */
    protected void resetKeyBoardValues() {
        mKeyBoardNotHaveOpend = true;
        isTabWidgetHiden = false;
    }

    /**
     * Resize mode keeps the keyboard hidden at first and shrinks the window, which is what drives
     * the bottom changes onLayout watches; otherwise the window pans and keyboard visibility is
     * unspecified.
     */
    protected void setInputMethod(boolean isResize) {
        AbstractUIManager manager = MiddlewareProxy.getUiManager();
        if (manager == null) {
            return;
        }
        Activity activity = manager.getActivity();
        if (activity != null) {
            if (isResize) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    }
}
