/*
 * Drives the Hong Kong/US trade login screen: it chooses a broker entry, fills the account field
 * for it, validates the input, starts the login and reacts to server replies. initView wires the
 * views and listeners. parseRuntimeParam sets mUIType, mFromGmgKaihu, mToBeAddYYBInfo or
 * supportWeiTuoInfoList, and onForeground reads these to pick the broker. Each broker change goes
 * through setSelectYYBinfo, which updates the selector, the notice views, the dynamic-password
 * field and the account field together. Server replies arrive in receive or in the LoginClient and
 * AccountClient inner clients, which may store a session id, refresh the broker names, or save the
 * account and open the trade first page.
 */
package com.evtanix.android.weituo.hkustrade;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfo;
import com.evtanix.android.weituo.hkustrade.view.HKUSTradeLoginInputView;
import com.evtanix.android.weituo.hkustrade.view.HKUSWeiTuoYunYingNotice;
import com.evtanix.android.weituo.hkustrade.view.HKUSWeiTuoYunYingText;
import com.evtanix.android.weituo.hkustrade.view.HKUSYYBSelectView;
import com.evtanix.android.weituo.hkustrade.widget.HXCheckBoxWithText;
import com.evtanix.android.weituo.model.HkUsQSInfo;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.JumpToSupportThirdqsControl;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.HxBundleUtil;
import com.evtanix.util.Log;
import com.evtanix.util.business.WeiTuoVerifyPhoneNumManager;
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;
import java.util.List;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager;

public class HkUsTradeLoginNew extends AbstractWeituoLoginNew {

    /**
     * Bundle key for the account name, read by parseRuntimeParam when the runtime parameter has
     * value type 58.
     */
    public static final String ACCOUNT_ID_PARAM = "account";

    /**
     * mUIType value set by parseRuntimeParam when the runtime parameter has value type 45.
     */
    public static final int ADD_PAGE = 1;

    /**
     * Starting value of mUIType; showWindow2SelectYYB also passes it to the spinner adapter.
     */
    public static final int DEFAULT = 0;

    private static final String HK_YYBFUNC = "0010";

    /**
     * Bundle key that holds one broker id for value type 58, or an array of broker ids for value
     * type 61.
     */
    public static final String QSID_PARAM = "qsid";

    private static final String US_YYBFUNC = "0001";

    private RuntimeDataManager dataManager;

    private int fund_account;

    private HexinSpinnerExpandView hexinSpinnerExpandView;

    private LoginClient loginClient;

    private String login_status;

    private TextView mBtnLogin;

    private HXCheckBoxWithText mCheckBox;

    private Dialog mDialog;

    private TextView mForgetPwd;

    private HKUSTradeLoginInputView mHKUSTradeLoginInputView;

    private TextView mIssueTextView;

    /**
     * Reset to DEFAULT on every parseRuntimeParam call, so an earlier ADD_PAGE value does not
     * carry over.
     */
    private int mUIType = 0;

    private HKUSYYBSelectView mLayoutYYB;

    /**
     * True only after parseRuntimeParam built mCurrentAccount from a type-58 bundle. While it is
     * set, setAccountByYYBChange keeps that account instead of replacing it with the first stored
     * account, and onForeground tries initKaihuAccountInfo first.
     */
    private boolean mFromGmgKaihu = false;

    protected TextView mQuickTradeTipsView;

    private ScrollView mScrollView;

    private HexinCommonSoftKeyboard mSoftKeyboard;

    /**
     * Broker entry the screen is working with. saveState falls back to it when there is no
     * mCurrentAccount, and showIssueBottomDialog reads its qsid.
     */
    protected WeituoYYBInfo mToBeAddYYBInfo;

    /**
     * Names shown in the broker popup. setStrsYYBArray builds them from the local broker list and
     * updateYYB builds them from a server reply. Null or empty makes the next selector tap rebuild
     * them.
     */
    private String[] mStrsYYB = null;

    private HKUSWeiTuoYunYingText mWetuoYunyingText;

    private HKUSWeiTuoYunYingNotice mWtYunyingNoticeView;

    private WeiTuoVerifyPhoneNumManager phoneNumManager;

    private PopupWindow popupWindow;

    /**
     * Brokers allowed by a type-61 runtime parameter. When it is non-empty its first entry
     * overrides every other default choice in initSelectAccountInfo. onBackground clears it.
     */
    private List<WeituoYYBInfo> supportWeiTuoInfoList = new ArrayList<WeituoYYBInfo>();

    private List<String> list=new ArrayList<String>();

    public HkUsTradeLoginNew(Context context) {
        this(context, null);
    }

    public HkUsTradeLoginNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * On ACTION_DOWN on the broker selector or the login button, the event is consumed when
     * handleViewGetTouch says login is not possible, so no click follows. A touch on the scroll
     * view hides the custom keyboard and is not consumed, so scrolling still works.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            if (v == mLayoutYYB
                    || v == mBtnLogin) {
                if (!handleViewGetTouch()) {
                    return true;
                }
            }
            if (v == mScrollView) {
                return hideSoftKeyboard();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        clickEvent(view);
    }

    @Override
    public void deleteSpinnerItem() {
        setAccountByYYBChange(mToBeAddYYBInfo);
    }

    /**
     * A null selection is ignored. Otherwise the selector label, the notice views keyed by qsid,
     * the dynamic-password field (chosen by dtkltype) and finally the account field are updated,
     * in that order.
     */
    private void setSelectYYBinfo(WeituoYYBInfo selYYBInfo) {
        if (selYYBInfo == null) {
            return;
        }
        mLayoutYYB.notifyYYBChang(selYYBInfo);

        checkYYBChange(selYYBInfo);
        updateReferenceCtrl(selYYBInfo.dtkltype);

        setAccountByYYBChange(selYYBInfo);
    }

    private void checkYYBChange(WeituoYYBInfo selYYBInfo) {
        mWtYunyingNoticeView.notifyYYBChange(selYYBInfo.qsid);
        mWetuoYunyingText.notifyYYBChange(selYYBInfo.qsid);
    }

    @Override
    public void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Looks up the fixed broker id "90005". parseRuntimeParam uses it as the fallback when none of
     * the type-61 ids match a known broker.
     */
    private WeituoYYBInfo generateLHYYBInfo() {
        WeituoYYBInfo LHyybInfo = HkUsYYBInfoManager
                .getGmgYYBInfoById("90005");
        return LHyybInfo;
    }

    @Override
    public void loginThs() {
        // Login starts only when checkLoginPrameter passes. A failed check has already shown its
        // own dialog.
        if (checkLoginPrameter()) {
            String pinOrPassWord = mHKUSTradeLoginInputView.getPinOrLoginPassword();
            String userId = mHKUSTradeLoginInputView.getAccountName();
            String tradePwd = mHKUSTradeLoginInputView.getTradePassword();
            UserInfo mUserInfo = MiddlewareProxy.getUserInfo();
            String phoneNumber = mUserInfo.getPhoneNum();
            // The first three arguments are fixed as an empty string and zeros. The account nature
            // comes from mAccountNatureType, which parseRuntimeParam or setAccountByYYBChange set.
            TransLoginInfo loginParam = buildWeituoLoginInfo("", 0, 0,
                    pinOrPassWord, userId, tradePwd, mAccountNatureType, false);
            if (loginParam != null) {
                // 设置选中状态
                if (mCheckBox.isChecked()) {
                    SPHelper.saveBooleanSPValue(HexinApplication.getHxApplication(), "_sp_save_hkus_wt_login_account", "_sp_save_hkus_wt_login_account_key", true);

                    SPHelper.saveStringSPValue(HexinApplication.getHxApplication(), "_sp_record_hkus_wt_login_account", "_sp_record_hkus_wt_login_account_key", mHKUSTradeLoginInputView.getAccountName());
                } else {
                    SPHelper.saveBooleanSPValue(HexinApplication.getHxApplication(), "_sp_save_hkus_wt_login_account", "_sp_save_hkus_wt_login_account_key", false);
                }

                loginWeiTuo(loginParam, mAccountNatureType);
            }
        }
    }

    /**
     * 功能:验证登录信息
     */
    protected boolean checkLoginPrameter() {
        boolean isLogin = false;
        if (TextUtils.isEmpty(mHKUSTradeLoginInputView.getAccountName())) {
            showDialog(getResources().getString(R.string.revise_notice),
                    getResources().getString(R.string.wt_notice_account_empty));
        } else if (TextUtils.isEmpty(mHKUSTradeLoginInputView.getTradePassword())) {
            showDialog(getResources().getString(R.string.revise_notice),
                    getResources().getString(R.string.wt_notice_password_empty));
        } else if (mHKUSTradeLoginInputView.getmEditDynamicPassword().isShown()
                && TextUtils.isEmpty(mHKUSTradeLoginInputView.getPinOrLoginPassword())) {
            showDialog(getResources().getString(R.string.revise_notice),
                    getResources().getString(R.string.wt_notice_trade_password_empty));
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    /**
     * Clears supportWeiTuoInfoList, so a later foreground without a new type-61 parameter falls
     * back to the normal broker choice. Also wipes the password fields and closes the broker
     * popup.
     */
    public void onBackground() {
        mWtYunyingNoticeView.onBackground();
        mWetuoYunyingText.onBackground();

        supportWeiTuoInfoList.clear();
        removePassText();
        closePopupWindow();
        clearFocus();
    }

    private void removePassText() {
        mHKUSTradeLoginInputView.resetPasswordEdit();
    }

    /**
     * Drops the keyboard reference so initSoftKeyboard creates a new one on the next foreground.
     * Unregisters this view and any loginClient from QueueManagement, where the clients got their
     * instance ids. Cancels the login timer resources.
     */
    @Override
    public void onRemove() {
        mSoftKeyboard = null;
        QueueManagement.remove(this);
        if (wtlgTimer != null) {
            wtlgTimer.cancel();
            wtlgTimer = null;
        }

        mWetuoYunyingText.onRemove();
        mWtYunyingNoticeView.onRemove();

        if (this.loginClient != null) {
            QueueManagement.remove(loginClient);
        }

        stopWtlTimerTask();
        clearTimerResource();
    }

    @Override
    protected void setCtrlEmpty() {
        // Goes through uiHandler instead of calling resetAll directly, so the reset runs on the
        // looper that uiHandler was created on in initView.
        uiHandler.sendEmptyMessage(UIHandler.NULL_CTRL);
    }

    protected String getCurrentShowingAccountName() {
        return mHKUSTradeLoginInputView.getAccountName();
    }

    protected String getTradePassword() {
        return mHKUSTradeLoginInputView.getTradePassword();
    }

    /**
     * 获取登录yyb名
     *
     * @return
     */
    private String[] getYYBArrs() {
        List<WeituoYYBInfo> weituoYYBInfoList = HkUsYYBInfoManager.getGMGYYBInfoList();
        int yybCount = 0;
        if (weituoYYBInfoList != null) {
            yybCount = weituoYYBInfoList.size();
        }
        String[] strsYYB = null;
        if (yybCount > 0) {
            strsYYB = new String[yybCount];
            for (int i = 0; i < yybCount; i++) {
                WeituoYYBInfo weituoYYBInfo = weituoYYBInfoList.get(i);
                String qsname = weituoYYBInfo.qsname;
                String yybName = weituoYYBInfo.yybname;
                if (qsname != null && qsname.length() > 0) {
                    strsYYB[i] = qsname;
                } else if (yybName != null && yybName.length() > 0) {
                    strsYYB[i] = yybName;
                }
            }
        } else {
            strsYYB = new String[0];
        }
        return strsYYB;
    }

    protected WeituoYYBInfo getLoginingWeityoYYBInfo() {
        return mToBeAddYYBInfo;
    }

    /**
     * Theme, keyboard and tip view are set up before the broker choice, because the choice updates
     * views that must already be themed. When the screen was opened with a type-58 bundle, that
     * broker is applied; otherwise initSelectAccountInfo chooses one. The issue link's visibility
     * is worked out last, from whichever broker was chosen.
     */
    public void onForeground() {
        WeiTuoUtil.updatePageInfo(3);
        initTheme();
        initSoftKeyboard();
        updateQuickTradeTipsView();

        if (mFromGmgKaihu) {
            boolean bAddYYB = initKaihuAccountInfo();
            if (!bAddYYB) {
                mToBeAddYYBInfo = initSelectAccountInfo();
            }
        } else {
            mToBeAddYYBInfo = initSelectAccountInfo();
        }
        mWtYunyingNoticeView.onForeground();
        mWetuoYunyingText.onForeground();

        // Requests the configuration over HTTP only when the config file is missing, so each
        // foreground does not fetch it again.
        if (!mConfigDataManager.isConfigFileExit()) {
            mConfigDataManager.makeReuqestConfigInfoByHttp();
        }

        initIssueViewVisibily(mToBeAddYYBInfo);

    }

    /**
     * The issue link is shown only when HkUsQsConfig allows password changes for the broker's
     * qsid. It is hidden when no broker is selected.
     */
    private void initIssueViewVisibily(WeituoYYBInfo yybinfo) {
        if (yybinfo == null) {
            mIssueTextView.setVisibility(View.GONE);
            return;
        }
        String qsid = yybinfo.qsid;
        if (HkUsQsConfig.isAllowModifyPass(qsid)) {
            mIssueTextView.setVisibility(View.VISIBLE);
        } else {
            mIssueTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same steps as setSelectYYBinfo for the broker that parseRuntimeParam stored.
     * Returns false when none was stored, so the caller can fall back to initSelectAccountInfo.
     */
    private boolean initKaihuAccountInfo() {
        if (mToBeAddYYBInfo != null) {
            mLayoutYYB.notifyYYBChang(mToBeAddYYBInfo);

            checkYYBChange(mToBeAddYYBInfo);
            updateReferenceCtrl(mToBeAddYYBInfo.dtkltype);
            setAccountByYYBChange(mToBeAddYYBInfo);
            return true;
        }
        return false;
    }

    /**
     * Precedence of the choice: the first broker in the local list, replaced by the most recently
     * used account's broker, or else by the first stored account that has a broker. A non-empty
     * type-61 support list overrides all of these. Only when the broker list is null or nothing
     * was chosen does the last login broker from the runtime data get tried. Whatever is chosen is
     * applied through setSelectYYBinfo, which ignores null.
     */
    private WeituoYYBInfo initSelectAccountInfo() {
        WeituoYYBInfo selYyybInfo = null;
        BaseAccount addAccount = WeituoAccountManager.getInstance().pickLatelyGMAccount();// 挑选最近使用的账户
        selYyybInfo = HkUsYYBInfoManager.getGMGYYBInfoList().get(0);
        if (addAccount != null && addAccount.getWeituoYYBInfo() != null) {
            selYyybInfo = addAccount.getWeituoYYBInfo();
        } else {
            List<BaseAccount> accounts = WeituoAccountManager.getInstance().getGMGAccounts();
            if (accounts != null) {
                for (BaseAccount account : accounts) {
                    if (account != null && account.getWeituoYYBInfo() != null) {
                        selYyybInfo = account.getWeituoYYBInfo();
                        break;
                    }
                }
            }
        }
        List<WeituoYYBInfo> weituoYYBInfoList = HkUsYYBInfoManager.getGMGYYBInfoList();
        if (supportWeiTuoInfoList.size() > 0 && weituoYYBInfoList != null) {
            // 存在指定支持的券商列表时，选择第一个作为默认选中项
            selYyybInfo = supportWeiTuoInfoList.get(0);
            setSelectYYBinfo(selYyybInfo);
        } else if (weituoYYBInfoList != null && selYyybInfo != null) {
            setSelectYYBinfo(selYyybInfo);
        } else {
            RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (dataManager != null && dataManager.getLastLoginWeituoYYB() != null) {
                selYyybInfo = dataManager.getLastLoginWeituoYYB();
                setSelectYYBinfo(selYyybInfo);
            } else {
                setSelectYYBinfo(selYyybInfo);
            }
        }
        return selYyybInfo;
    }

    /**
     * The quick-trade tip is shown only when the current page id is not 2925 and the quick-trade
     * controller asks for it. Otherwise it is hidden.
     */
    private void updateQuickTradeTipsView() {
        if (mQuickTradeTipsView != null) {
            if (MiddlewareProxy.getCurrentPageId() != 2925
                    && JumpToSupportThirdqsControl.getInstance().isNeedShowQuickTradeLogin()) {// 需要显示疾速交易登录提示
                mQuickTradeTipsView.setVisibility(View.VISIBLE);
            } else {
                mQuickTradeTipsView.setVisibility(View.GONE);
            }
        }
    }

    private void initSoftKeyboard() {
        // Skips setup while the existing keyboard still has its listeners, so listeners and edit
        // holders are not registered twice on repeated foregrounds.
        if (mSoftKeyboard != null && mSoftKeyboard.isListenersExist()) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(context);
        SoftKeyboard.OnKeyboardListener onKeyboardListener = new SoftKeyboard.OnKeyboardListener() {
            // Distance scrolled when the keyboard appeared. onKeyBoardDismiss scrolls back by the
            // same amount.
            private int scrollY = 0;

            // Bottom edge of the scroll content before it was enlarged. onKeyBoardDismiss restores
            // it.
            private int tempBottom = 0;

            @Override
            public void onKeyBoardShow(int height, View mKeyboardHolder) {
                int scrollHeight = mSoftKeyboard
                        .getScrollHeightWhenShowKeyboard(mBtnLogin,
                                mKeyboardHolder);
                // A negative value is clamped to zero, so showing the keyboard never shrinks the
                // layout or scrolls upward.
                if (scrollHeight < 0) {
                    scrollHeight = 0;
                }
                // Example: a scroll height of 120 with content bottom 800 moves the bottom to 920
                // and scrolls by 120. On dismiss the view scrolls back by 120 and the bottom is
                // reset to 800.
                scrollY = scrollHeight;
                tempBottom = changeLayoutHeight(scrollHeight, true);
                mScrollView.scrollBy(mScrollView.getLeft(), scrollHeight);
            }

            @Override
            public void onKeyBoardDismiss(int height, View anchor) {
                mScrollView.scrollBy(mScrollView.getLeft(), -scrollY);
                changeLayoutHeight(tempBottom, false);
            }
        };
        mSoftKeyboard.registeOnKeyboardListener(onKeyboardListener);
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener mOnImeActionListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

            @Override
            public void onHexinImeAction(int actionId, View mKeyboardHolder) {
                handleOnImeActionEvent(actionId, mKeyboardHolder);
            }
        };
        mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(mOnImeActionListener);
        // Every edit holder supplied by the input view is bound to this keyboard, so any login
        // field opens it.
        for (HexinCommonSoftKeyboard.HexinEditTextHolder holder : mHKUSTradeLoginInputView.getSoftKeyboardHolderList()) {
            mSoftKeyboard.registeEditToKeyboard(holder);
        }
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }

    /**
     * 功能:改变容器高度，以处理键盘显示时对布局的遮挡
     *
     * @param height
     * @param beAddHeight 是否增加高度
     * @return 容器之前的长度
     */
    private int changeLayoutHeight(int height, boolean beAddHeight) {
        int scrolllayoutHeight = 0;
        View scrolllayout = mScrollView.getChildAt(0);
        if (scrolllayout != null) {
            if (!beAddHeight) {
                if (height <= 0) {
                    return 0;
                }
                if (Build.VERSION.SDK_INT < 14) {
                    scrolllayout.layout(scrolllayout.getLeft(),
                            scrolllayout.getTop(), scrolllayout.getRight(),
                            height);
                } else {
                    scrolllayout.setBottom(height);
                }
                return 0;
            }

            scrolllayoutHeight = scrolllayout.getBottom();
            if (height >= 0) {
                if (Build.VERSION.SDK_INT < 14) {
                    scrolllayout.layout(scrolllayout.getLeft(),
                            scrolllayout.getTop(), scrolllayout.getRight(),
                            height + scrolllayoutHeight);
                } else {
                    scrolllayout.setBottom(height + scrolllayoutHeight);
                }
            }
        }
        return scrolllayoutHeight;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        mUIType = DEFAULT;
        mFromGmgKaihu = false;
        if (param != null) {
            int valueType = param.getValueType();
            if (valueType == 45) {
                mUIType = ADD_PAGE;
            } else if (valueType == 58) {
                Object paramValue = param.getValue();
                if (paramValue != null && paramValue instanceof Bundle) {
                    Bundle bundle = (Bundle) paramValue;
                    String qsid = HxBundleUtil.getString(bundle, QSID_PARAM);
                    String accountName = HxBundleUtil.getString(bundle, ACCOUNT_ID_PARAM);
                    WeituoYYBInfo tobeAddYYBInfo = HkUsYYBInfoManager.getGmgYYBInfoById(qsid);
                    if (tobeAddYYBInfo == null) {//未找到券商时取列表第一项
                        tobeAddYYBInfo = HkUsYYBInfoManager.getGMGYYBInfoList().get(0);
                    }
                    int nature = 0;
                    // HK support is checked before US, so a broker supporting both gets nature 4.
                    // A broker supporting neither leaves nature 0, and then none of the account
                    // state below is touched.
                    if (tobeAddYYBInfo.isYYBSupportedHK()) {//港股
                        nature = 4;
                    } else if (tobeAddYYBInfo.isYYBSupportedUS()) {//美股
                        nature = 3;
                    }
                    if (nature != 0) {
                        // Reuses a stored account that matches the name, account type "0" and
                        // nature. Otherwise a new one is created so the later login has an account
                        // to work with. Either way it is tied to the broker's qsid, wtid and info.
                        BaseAccount account = WeituoAccountManager.getInstance().getAccountByAccountInfo(accountName, "0", nature);
                        //没有找到账号新创建，方便后面跳转到登录
                        if (account == null) {
                            account = BaseAccount.generateAccountByAccountNatureType(nature);
                            account.setAccount(accountName);
                            account.setAccountType("0");
                        }
                        account.setQsId(tobeAddYYBInfo.qsid);
                        account.setWtId(tobeAddYYBInfo.wtid);
                        account.setWeituoYYBInfo(tobeAddYYBInfo);

                        mCurrentAccount = account;
                        mAccountNatureType = nature;
                        mFromGmgKaihu = true;
                        mToBeAddYYBInfo = tobeAddYYBInfo;
                    }

                }
            } else if(valueType == 61){
                Object paramValue = param.getValue();
                if (paramValue instanceof  Bundle) {
                    String[] object = HxBundleUtil.getStringArray((Bundle) paramValue, QSID_PARAM);
                    List<WeituoYYBInfo> weituoInfoList = new ArrayList<WeituoYYBInfo>();
                    for (String s : object) {
                        WeituoYYBInfo info = HkUsYYBInfoManager.getGmgYYBInfoById(s);
                        if (info != null) {
                            weituoInfoList.add(info);
                        }
                    }
                    //列表为空时使用默认券商
                    if (weituoInfoList.size() == 0) {
                        weituoInfoList.add(generateLHYYBInfo());
                    }
                    supportWeiTuoInfoList = weituoInfoList;
                }

            }
        }
    }

    protected void gotoHKUSWeiTuoFirstpage() {
        // Opens frame 2932 with UI-thread execution turned off on the action.
        EQGotoFrameAction faction = new EQGotoFrameAction(
                0, 2932);
        faction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(faction);
    }

    private void gotoWeituoHost() {
        // 清空安全提示信息
        ((HexinApplication) getContext().getApplicationContext()).setWeituoMessage(null);
        RuntimeDataManager dataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        dataManager.setLoginState(true);
        dataManager.setWeiTuoLoginName(dataManager.getLastWeiTuoLoginName());
        gotoHKUSWeiTuoFirstpage();
    }

    private void clickEvent(View view) {

        UserInfo mUserInfo = MiddlewareProxy.getUserInfo();
        if (view == mLayoutYYB) {
            // The popup names are rebuilt when they are missing or when isNeedReassigned finds
            // they no longer match the saved switch.
            if (mStrsYYB == null || mStrsYYB.length <= 0 ||
                    isNeedReassigned()) {
                setStrsYYBArray();
            }
            showWindow2SelectYYB();
        } else if (view == mCheckBox) {
            // 保存选中状态
            SPHelper.saveBooleanSPValue(HexinApplication.getHxApplication(), "_sp_save_hkus_wt_login_account", "_sp_save_hkus_wt_login_account_key", mCheckBox.isChecked());
        } else if (view == mIssueTextView) {
            HexinCBASUtil.sendPagefunctionPointCBAS(HKUSTradeUtils.getCBASWithCurrentSelectQSID("dlydwt"));
            showIssueBottomDialog();
        } else if (view.getId() == R.id.btnCancel) {
            mDialog.dismiss();
            return;
        } else if (view.getId() == R.id.forget_password) {
            // 忘记密码
            EQGotoFrameAction frameAction = new EQGotoFrameAction(
                    1, 23111);
            MiddlewareProxy.executorAction(frameAction);
            return;
        } else if (view == mBtnLogin) {
            // Taps before user info exists are ignored. loginThs runs only when isNeedLogin
            // reports false for the current user.
            if (mUserInfo == null) {
                return;
            }
            // 登录
            HexinCBASUtil.sendPagefunctionPointCBAS("weituodenglu");
            boolean isLogin = isNeedLogin(mUserInfo);
            if (!isLogin) {
                loginThs();
            }
        }
    }

    private void loginNew() {
        //客户端请求登录
        loginClient = new LoginClient();
        loginClient.request();
    }

    /**
     * 功能: 验证是否可以去登录
     *
     * @return true->可以登录；false->不能登录
     */
    private boolean handleViewGetTouch() {
        UserInfo mUserInfo = MiddlewareProxy.getUserInfo();
        if (mUserInfo == null) {
            return false;
        }
        boolean isLogin = isNeedLogin(mUserInfo);
        if (!isLogin) {
            return true;
        }
        return false;
    }

    protected void handleCtrlStruct(StuffCtrlStruct ctrlstruct) {
        // Control 36639 is stored as the runtime session id before anything else, so it is saved
        // even when broker selection is skipped.
        String sessionId = ctrlstruct.getCtrlContent(36639);
        MiddlewareProxy.getmRuntimeDataManager().setSessionId(sessionId);
        int fundAccount = ctrlstruct.getCtrlCount();
        // A control count of -1 skips broker handling and goes straight to the trade page.
        if (fundAccount == -1) {
            // 跳过营业部选择
            gotoWeituoHost();
        } else {
            String content = ctrlstruct.getCtrlContent(36609);
            Log.d("ZYH", "content=" + content);
            // Only the low byte of control 36609's type is used as the server's current index.
            // Example: type 0x0102 gives index 2. The names in 36609 and ids in 36610 are
            // newline-separated, so "A\nB\nC" gives three entries.
            int currid = ctrlstruct.getCtrlType(36609) & 0xFF;
            String[] yyblist = null;
            if (content != null) {
                yyblist = content.split("\n");
            }
            String contentyybid = ctrlstruct.getCtrlContent(36610);
            String[] yybidlist = null;
            if (contentyybid != null) {
                yybidlist = contentyybid.split("\n");
            }

            int yybIndex = getYybIndex();
            if (currid != yybIndex) {
                int count = 0;
                // Uses the popup name count when names exist, otherwise the control count. A
                // DEFAULT_YYB message carrying the local index is posted only when there is at
                // least one entry.
                count = mStrsYYB != null ? mStrsYYB.length : fundAccount;
                if (count > 0) {
                    Message msg = new Message();
                    msg.what = UIHandler.DEFAULT_YYB;
                    msg.arg1 = yybIndex;
                    uiHandler.sendMessage(msg);
                }
            }
            saveYybData(yyblist, yybidlist, yybIndex);
            if (yyblist != null) {
                updateYYB(yyblist, currid);
            }

        }

    }

    /**
     * Timers are stopped before dispatching, whatever the reply type. A resource reply triggers
     * the LoginClient request, a text reply shows its message and a control reply goes to
     * handleCtrlStruct.
     */
    public void receive(StuffBaseStruct arg0) {
        stopWtlTimerTask();
        clearTimerResource();
        if (arg0 instanceof StuffTextStruct) {
            StuffTextStruct mStuffTextStruct = (StuffTextStruct) arg0;
            handleTextStruct(mStuffTextStruct);
        } else if (arg0 instanceof StuffResourceStruct) {
            //资源回调后请求登录
            loginNew();
        } else if (arg0 instanceof StuffCtrlStruct) {
            handleCtrlStruct((StuffCtrlStruct) arg0);

        }

        // Runs after every reply, of any type: when a last-selected GMG account exists, the switch
        // manager logs it in again with both flags false.
        if (WeituoAccountManager.getInstance().getLastSelectGMGAccount() != null) {
            WeituoSwitchAccountManager mSwitchAccountManager = WeituoSwitchAccountManager.getInstance();
            mSwitchAccountManager.reloginLastGMGAccount(false, false);
        }
    }

    /**
     * Only String values are handled. "1" and "2" hide the dynamic-password field, "3" shows it,
     * each with the matching IME option. Any other number sets IME option 1 and leaves the field's
     * visibility unchanged. A non-numeric string throws NumberFormatException, which is caught and
     * logged.
     */
    private void setCtrlVisible(Object visible) {
        try {
            if (visible instanceof String) {
                String tmpVal = (String) visible;
                int showType = Integer.parseInt(tmpVal);
                switch (showType) {
                    case 1:
                        mHKUSTradeLoginInputView.hideDynamicPwd();
                        mHKUSTradeLoginInputView.setEditTextIMEOption(1);
                        break;
                    case 2:
                        mHKUSTradeLoginInputView.hideDynamicPwd();
                        mHKUSTradeLoginInputView.setEditTextIMEOption(2);
                        break;
                    case 3:
                        mHKUSTradeLoginInputView.displayDynamicPwd();
                        mHKUSTradeLoginInputView.setEditTextIMEOption(3);
                        break;
                    default:
                        mHKUSTradeLoginInputView.setEditTextIMEOption(1);
                        break;
                }
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    public void handleOnImeActionEvent(int actionId, View view) {
        // Only action id -101 is handled. Focus moves from account to trade password, then to the
        // dynamic password when its layout is visible. The last field triggers the same path as
        // tapping the login button, including the user-info and isNeedLogin checks.
        if (actionId == -101) {
            LinearLayout dynamicPassLayout = (LinearLayout) findViewById(R.id.dynamic_pass);
            if (view == mHKUSTradeLoginInputView.getmEditAccount()) {
                mHKUSTradeLoginInputView.getmEditTradePassword().requestFocus();
            } else if (view == mHKUSTradeLoginInputView.getmEditTradePassword()) {
                if (dynamicPassLayout.getVisibility() == View.VISIBLE) {
                    mHKUSTradeLoginInputView.getmEditDynamicPassword().requestFocus();
                } else {
                    clickEvent(mBtnLogin);
                }
            } else if (view == mHKUSTradeLoginInputView.getmEditDynamicPassword()) {
                clickEvent(mBtnLogin);
            }
        }
    }

    private void handleCtrlStructNew(StuffCtrlStruct ctrlstruct) {
        // The shared list is cleared even when the struct is null.
        list.clear();
        if (ctrlstruct == null) {
            return;
        }
        // The account is saved before either branch runs, so both the binding request and the
        // verification page see it stored.
        saveState();
        String yzfs = ctrlstruct.getCtrlContent(2946);//判断用户是否绑定过
        // Control 2946 equal to "F" starts the AccountClient request. Any other value, including a
        // missing one, goes to the verification page.
        if (yzfs!=null&&yzfs.equals("F")) {
            AccountClient client = new AccountClient();
            client.request();
        } else {
            String tel = ctrlstruct.getCtrlContent(3021);
            String mailCtrl = ctrlstruct.getCtrlContent(3814);
            if (tel != null && !TextUtils.isEmpty(tel)) {
                tel = HexinApplication.getHxString(R.string.weituo_login_double_authentication_phone, tel);
            }

            if (mailCtrl != null && !TextUtils.isEmpty(mailCtrl)) {
                mailCtrl = HexinApplication.getHxString(R.string.weituo_login_double_authentication_email, mailCtrl);
            }

            // The phone text and the e-mail text are joined with "=" and stored under one
            // preference key.
            String data = tel + "=" + mailCtrl;
            SPHelper.saveStringSPValue(getContext(), "weituo_login_double_email_and_sim", "weituo_login_double_email_and_sim",data);
            // Navigation to frame 23114 is posted to the view's message queue instead of running
            // inline.
            post(new Runnable() {

                @Override
                public void run() {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 23114));

                }
            });

        }

    }

    @Override
    public void request() {
        requestDecision();

    }

    @Override
    protected void initView() {
        // uiHandler is created here, before anything can post NULL_CTRL or DEFAULT_YYB to it.
        uiHandler = new UIHandler();
        context = getContext();
        weituoAccountManager = WeituoAccountManager.getInstance();
        weituoInfoManager = com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager.getInstance();
        // Registers this view as the base class's network client.
        mClient = this;

        mScrollView = (ScrollView) findViewById(R.id.scrollViewFrame);
        mScrollView.setOnTouchListener(this);

        mCheckBox = (HXCheckBoxWithText) findViewById(R.id.chk_save_acc);
        mCheckBox.addOnClickListener(this, false);

        mBtnLogin = (TextView) findViewById(R.id.weituo_btn_login);
        mBtnLogin.setOnClickListener(this);
        mBtnLogin.setOnTouchListener(this);

        mForgetPwd = (TextView) findViewById(R.id.forget_password);
        mForgetPwd.setOnClickListener(this);
        // INVISIBLE keeps the forgotten-password link's space in the layout while hiding it.
        mForgetPwd.setVisibility(View.INVISIBLE);
        mForgetPwd.setOnTouchListener(this);

        mWtYunyingNoticeView = (HKUSWeiTuoYunYingNotice) findViewById(R.id.wt_yunying_notice_layout);
        mWetuoYunyingText = (HKUSWeiTuoYunYingText) findViewById(R.id.wt_yunying_text_layout);
        mHKUSTradeLoginInputView = (HKUSTradeLoginInputView) findViewById(R.id.edit_layout);
        mHKUSTradeLoginInputView.setOnTouchListener(this);

        mLayoutYYB = (HKUSYYBSelectView) findViewById(R.id.yyb_layout_wrap);
        mLayoutYYB.setOnClickListener(this);
        mLayoutYYB.setOnTouchListener(this);

        mHKUSTradeLoginInputView.setEditTextIMEOption(1);

        mIssueTextView = (TextView) findViewById(R.id.hkus_login_issue);
        mIssueTextView.setOnClickListener(this);

        mQuickTradeTipsView = (TextView) findViewById(R.id.quick_trade_tip_view);
        dataManager = MiddlewareProxy.getmRuntimeDataManager();
        // The account manager, broker manager and runtime data are all assigned before this check
        // runs.
        checkUserLogin();//检查用户是否登录
        phoneNumManager = new WeiTuoVerifyPhoneNumManager(context);
        setCheckboxStatus();
    }

    /**
     * 设置记住账户
     */
    private void setCheckboxStatus() {

        boolean isChecked = SPHelper.getBooleanSPValue(HexinApplication.getHxApplication(),
                "_sp_save_hkus_wt_login_account",
                "_sp_save_hkus_wt_login_account_key", false);
        mCheckBox.setChecked(isChecked);
    }

    /**
     * Runs on every foreground, so colours and backgrounds follow the current theme.
     */
    private void initTheme() {
        int bgColor = ThemeManager.getColor(getContext(), R.color.global_bg);
        int blueColor = ThemeManager.getColor(getContext(), R.color.new_blue);
        setBackgroundColor(bgColor);
        mBtnLogin.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_btn_bg));
        mLayoutYYB.initTheme();
        mHKUSTradeLoginInputView.initTheme();
        mIssueTextView.setTextColor(blueColor);

        if (mQuickTradeTipsView != null) {
            mQuickTradeTipsView.setTextColor(ThemeManager.getColor(getContext(), R.color.quick_login_tip_textcolor));
            mQuickTradeTipsView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.quick_login_tip_bg));
        }

    }

    @Override
    public void onComponentContainerForeground() {
        // Theme listener registration follows the container lifecycle and is removed in
        // onComponentContainerRemove.
        ThemeManager.addThemeChangeListener(this);
    }

    @Override
    public void onComponentContainerRemove() {
        ThemeManager.removeThemeChangeListener(this);
    }

    /**
     * Opens browser page 1727, passing a parameter of type 19 built from the title, the URL and
     * the fixed "no" flag.
     */
    private void showBrowserFrame(String reqUrl, String title) {
        int pageId = 1727;
        EQGotoFrameAction gotoAction = new EQGotoFrameAction(1, pageId);
        EQGotoParam eqGotoParam = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, reqUrl, "no"));
        gotoAction.setParam(eqGotoParam);
        MiddlewareProxy.executorAction(gotoAction);
    }

    /**
     * 根据券商获取忘记密码的url
     * @return
     */
    private String getForgetUrlByQsId(String qsid) {
        HkUsQSInfo qsInfo = HkUsQsConfig.getQsInfoByQsId(qsid);
        String forget_url = "";
        if (qsInfo != null) {
            forget_url = UnifyUrlManager.getInstance().getUrlByResourceId(qsInfo.getQsChangePassWdFrameId());
        }
        return forget_url;
    }

    private void showIssueBottomDialog() {
        // Returns early when no broker is selected, which is when qsid stays empty.
        String qsid = "";
        if (mToBeAddYYBInfo != null) {
            qsid = mToBeAddYYBInfo.qsid;
        }
        if ("".equals(qsid)) {
            return;//未选择券商，直接返回
        }
        if (TextUtils.equals(qsid, "90007")) {
        }
    }

    /**
     * Runs on the looper it was created on in initView. Only NULL_CTRL has an action: it resets
     * every input field.
     */
    class UIHandler extends Handler {
        public static final int DEFAULT_YYB = 6;
        protected static final int NULL_CTRL = 1;

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case NULL_CTRL:
                    mHKUSTradeLoginInputView.resetAll();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The update is posted to the view's queue. An empty name list sets mStrsYYB to null, so the
     * next selector tap rebuilds it from the local list.
     */
    private void updateYYB(final String[] yyblist, final int yybIndex_) {
        if (null != yyblist) {
            post(new Runnable() {

                @Override
                public void run() {
                    if (yyblist.length == 0) {
                        mStrsYYB = null;
                        return;
                    }
                    mStrsYYB = new String[yyblist.length];
                    for (int i = 0; i < yyblist.length; i++) {
                        mStrsYYB[i] = yyblist[i];
                    }

                    // The server index is clamped to the last entry. Example: three names with
                    // index 5 use index 2.
                    int index = Math.min(yybIndex_, yyblist.length - 1);
                    HkUsYYBInfo info = weituoInfoManager.getWeituoUserInfo(index);
                    if (info == null) {
                        return;
                    }

                    // 判断券商功能是否支持
                    if (!com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager.isYYBSupportedHK(info.yybfunc)
                            && !com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager.isYYBSupportedUS(info.yybfunc)) {
                        // 如果“正在使用券商”不支持，则提示，界面不作改变
                        Toast.makeText(getContext(), R.string.hkus_yyb_notsupport_tip, Toast.LENGTH_LONG).show();
                        return;
                    }
                    weituoInfoManager.setCurrentSelectYYB(info);
                    info.getCurrentSelectAccount();
                    String dynamicReady = info.dtkltype;
                }
            });
        }
    }

    /**
     * Always returns false, so onTouch never consumes the scroll view's touch because of it.
     */
    public boolean hideSoftKeyboard() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hideSoftKeyboard();
        }
        return false;
    }

    /**
     * pos indexes the local GMG broker list. Both password fields are cleared so no password
     * carries over to another broker.
     */
    public void onItemClick(AdapterView<?> parent, View mOldanchor, int pos,
            long id, int viewId) {
        popupWindow.dismiss();
        mHKUSTradeLoginInputView.getmEditTradePassword().setText("");
        mHKUSTradeLoginInputView.getmEditDynamicPassword().setText("");
        mToBeAddYYBInfo = HkUsYYBInfoManager.getGMGYYBInfoList().get(pos);
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null && mToBeAddYYBInfo != null) {
            // The choice is recorded as the last login broker, which initSelectAccountInfo uses as
            // its final fallback.
            runtimeDataManager.setLastLoginWeituoYYB(mToBeAddYYBInfo);
        }
        setSelectYYBinfo(mToBeAddYYBInfo);
        setAccountByYYBChange(mToBeAddYYBInfo);
        mHKUSTradeLoginInputView.notifyYYBChange(mToBeAddYYBInfo);
        initIssueViewVisibily(mToBeAddYYBInfo);

    }

    /**
     * Releases the spinner view once the popup closes. showWindow2SelectYYB inflates a new one
     * each time.
     */
    public void onDismiss() {
        if (null != hexinSpinnerExpandView) {
            hexinSpinnerExpandView.clearData();
            hexinSpinnerExpandView = null;
        }
    }

    /**
     * Copies the freshly built names into a separate array owned by mStrsYYB.
     */
    private void setStrsYYBArray() {
        String[] tempArray = getYYBArrs();
        mStrsYYB = new String[tempArray.length];
        System.arraycopy(tempArray, 0, mStrsYYB, 0, tempArray.length);
    }

    /**
     * Compares the saved switch (default true when unset) with whether the popup names contain the
     * fixed US entry name. A rebuild is needed only when the two disagree. Example: switch true
     * and the entry missing gives true, while switch false and the entry missing gives false.
     */
    private boolean isNeedReassigned() {
        boolean needReassigned = true;

        boolean ol_trade_switch = SPConfig.getBooleanSPValue("sp_regintrade_switch_name",
                "sp_regintrade_switch_key", true);
        boolean containsUS = false;
        if (mStrsYYB != null && mStrsYYB.length > 0) {
            for (int i =0; i< mStrsYYB.length; i++) {
                if (TextUtils.equals("瑞金证券-美股", mStrsYYB[i])) {
                    containsUS = true;
                    break;
                }
            }
        }
        if (ol_trade_switch == containsUS) {
            needReassigned = false;
        }
        return needReassigned;
    }

    private void showWindow2SelectYYB() {
        // Does nothing while no names exist.
        if (mStrsYYB != null && mStrsYYB.length > 0) {
            // 名称按本地券商列表顺序重建，与 onItemClick 的 pos 对应
            setStrsYYBArray();
            // Both the system keyboard and the custom keyboard are hidden so neither covers the
            // popup.
            HexinUtils.hideSystemSoftInput();
            hideSoftKeyboard();
            hexinSpinnerExpandView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_login_yyb_list, null);
            hexinSpinnerExpandView.setAdapter(context, mStrsYYB, DEFAULT, this);
            popupWindow = new PopupWindow(mLayoutYYB);
            float margin_left = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
            float margin_top = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
            // Makes the popup wider than the selector by margin_left on each side, and the
            // negative offsets shift it left and up by the margins so it lines up around the
            // selector.
            popupWindow.setWidth(mLayoutYYB.getWidth() + (int) (2 * margin_left));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set together with outside-touchable and focusable, so
            // touches outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(hexinSpinnerExpandView);
            popupWindow.showAsDropDown(mLayoutYYB, -(int) (margin_left), -(int) (margin_top));
            popupWindow.setOnDismissListener(this);
        }
    }

    /**
     * 功能: 接受营业部切换，帐号切换
     *
     * @param newWeiTuoInfo
     */
    private void setAccountByYYBChange(WeituoYYBInfo newWeiTuoInfo) {
        if (newWeiTuoInfo == null || TextUtils.isEmpty(newWeiTuoInfo.qsid)) {
            return;
        }
        List<BaseAccount> gmgAccounts = WeituoAccountUtils.getGMGAccountsByQsId(newWeiTuoInfo.qsid);
        mHKUSTradeLoginInputView.resetAll();
        if (gmgAccounts.size() > 0) {
            if (!mFromGmgKaihu || mCurrentAccount == null) {
                mCurrentAccount = gmgAccounts.get(0);
                mAccountNatureType = mCurrentAccount.getAccountNatureType();
            }
            insertAccountData(mCurrentAccount);
        } else {
            if (mFromGmgKaihu) {
                insertAccountData(mCurrentAccount);
            }
            mCurrentAccount = null;
        }
        mHKUSTradeLoginInputView.notifyYYBChange(newWeiTuoInfo);
    }

    /**
     * Skips accounts without broker info. Otherwise it updates the dynamic-password field for that
     * broker, fills the account name and puts the cursor at its end.
     */
    private void insertAccountData(BaseAccount account) {
        if (account != null && account.getWeituoYYBInfo() != null) {
            updateReferenceCtrl(account.getWeituoYYBInfo().dtkltype);
            String accountName = account.getAccount();
            mHKUSTradeLoginInputView.getmEditAccount().setText(accountName);
            if (!TextUtils.isEmpty(accountName)) {
                mHKUSTradeLoginInputView.getmEditAccount().setSelection(accountName.length());
            }
        }
    }

    private void updateReferenceCtrl(String dtkltype) {
        setCtrlVisible(dtkltype);
        mLayoutYYB.changeUIByType();
    }

    @Override
    protected void saveState() {
        WeituoYYBInfo yybinfo = null;
        if (mCurrentAccount != null) {
            yybinfo = mCurrentAccount.getWeituoYYBInfo();
        } else {
            yybinfo = mToBeAddYYBInfo;
        }
        if (yybinfo == null) {
            return;
        }
        BaseAccount account = null;
        // HK is preferred over US. When the broker supports neither, the account type comes from
        // mAccountNatureType and the broker's yybfunc is set to the HK or US code to match, with
        // the same values as HK_YYBFUNC and US_YYBFUNC.
        if (yybinfo.isYYBSupportedHK()) {
            account = new AccountHK();
        } else if (yybinfo.isYYBSupportedUS()) {
            account = new AccountUS();
        }
        if (account == null) {
            account = BaseAccount.generateAccountByAccountNatureType(mAccountNatureType);
            if (account instanceof AccountHK) {
                yybinfo.yybfunc = "0010";
            }
            if (account instanceof AccountUS) {
                yybinfo.yybfunc = "0001";
            }
        }
        // The account takes the entered name and passwords, account type "0" and the broker ids,
        // and is marked as logged in. It is added to the broker, and then to the account manager
        // after the simulated-login state is removed.
        if (account instanceof AccountUS
                || account instanceof AccountHK) {
            account.setAccount(mHKUSTradeLoginInputView.getAccountName());
            account.setQsName(yybinfo.qsname);
            account.setPWDText(mHKUSTradeLoginInputView.getTradePassword());
            account.setDynamicPWDText(mHKUSTradeLoginInputView.getPinOrLoginPassword());
            account.setAccountTypeName(getResources().getString(R.string.weituo_firstpage_account_text));
            account.setAccountType("0");
            account.setQsId(yybinfo.qsid);
            account.setWtId(yybinfo.wtid);
            account.setWeituoYYBInfo(yybinfo);
            account.loginSuccess();
            yybinfo.addAccount(account);
            WeituoAccountManager.getInstance().removeMoniLoginState();
            WeituoAccountManager.getInstance().addAccount(account);

            // Records the current login broker, with the entered account name in its yybname
            // field.
            HkUsYYBInfo info = new HkUsYYBInfo();
            info.qsname = yybinfo.qsname;
            info.yybname = mHKUSTradeLoginInputView.getAccountName();
            com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager.getInstance().setCurrentLoginYYB(info);

        }
    }

    /**
     * Handles the device-binding step. The request uploads the device model, and the reply stores
     * the returned values before opening the trade page.
     */
    private class AccountClient implements NetWorkClinet {

        @Override
        public void receive(StuffBaseStruct arg0) {
            if (arg0 instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlstruct = (StuffCtrlStruct) arg0;
                // Controls 2908 and 2106 are stored both in the runtime data and in preferences.
                // Control 2107 goes only to preferences. Missing controls are skipped.
                String tenNumberSalt = ctrlstruct.getCtrlContent(2908);
                if (tenNumberSalt != null) {
                    dataManager.setTenNumber(tenNumberSalt);
                    SPConfig.saveStringSPValue(getContext(), "weituo_login_double_tennumber", "weituo_login_double_tennumber", tenNumberSalt);
                }

                String deviceId = ctrlstruct.getCtrlContent(2106);
                if (deviceId != null) {
                    SPConfig.saveStringSPValue(getContext(), "weituo_login_double_threeteennumber", "weituo_login_double_threeteennumber", deviceId);
                    dataManager.setThreeteenNumber(deviceId);
                }

                String phoneModel = ctrlstruct.getCtrlContent(2107);
                if (phoneModel != null) {
                    SPConfig.saveStringSPValue(getContext(), "weituo_login_double_namenumber", "weituo_login_double_namenumber", phoneModel);
                }
                gotoWeituoHost();
            }
            // A text reply shows its message, sends the two follow-up requests and marks the trade
            // login as inactive.
            if (arg0 instanceof StuffTextStruct) {
                handleTextStruct((StuffTextStruct) arg0);
                MiddlewareProxy.request(2681, 20307, -1, "reqctrl=2021", true, true);
                MiddlewareProxy.request(2680, 1817, -1, "reqctrl=2021", true, true);
                dataManager.setLoginState(false);
            }
        }

        @Override
        public void request() {
            // 上传设备型号
            StringBuilder editMobileNum = new StringBuilder();
            // Spaces in the model are replaced with underscores before it is written into the
            // single control 2105. Example: "A B" becomes "A_B".
            String model = Build.MODEL;
            if (!TextUtils.isEmpty(model)) {
                model = model.replaceAll(" ", "_");
            }
            editMobileNum.append("ctrlcount=").append(1).append("\r\n");
            editMobileNum.append("ctrlid_0").append("=").append(2105).append("\r\n");
            editMobileNum.append("ctrlvalue_0").append("=").append(model).append("\r\n");
            String LoginReq = editMobileNum.toString();
            MiddlewareProxy.request(2603, 22885, getInstanceid(), LoginReq);
        }

        /**
         * Falls back to -1 when the queue is full and logs the exception.
         */
        protected int getInstanceid() {
            int instanceid = -1;
            try {
                instanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                Log.printStackTrace(e);
            }
            return instanceid;
        }
    }

    /**
     * Sends the login request. A text reply is handled like AccountClient's: the message is shown,
     * the two follow-up requests are sent and the login state is cleared.
     */
    public class LoginClient implements NetWorkClinet {

        @Override
        public void receive(StuffBaseStruct arg0) {
            if (arg0 instanceof StuffTextStruct) {
                StuffTextStruct mStuffTextStruct = (StuffTextStruct) arg0;
                handleTextStruct(mStuffTextStruct);
                MiddlewareProxy.request(2681, 20307, -1, "reqctrl=2021", true, true);
                MiddlewareProxy.request(2680, 1817, -1, "reqctrl=2021", true, true);
                RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
                dataManager.setLoginState(false);
            } else if (arg0 instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) arg0;
            }

        }

        @Override
        public void request() {
            // Three newline-separated controls are sent: the account name as 2908, the trade
            // password as 2909 and the fixed value 6 as 2152.
            StringBuffer buffer = new StringBuffer();
            buffer.append("ctrlcount").append("=").append(3).append("\n");
            buffer.append("ctrlid_0=2908\nctrlvalue_0=").append(mHKUSTradeLoginInputView.getAccountName()).append("\n");
            buffer.append("ctrlid_1=2909\nctrlvalue_1=").append(mHKUSTradeLoginInputView.getTradePassword()).append("\n");
            buffer.append("ctrlid_2=2152\nctrlvalue_2=").append(6).append("\n");
            String LoginReq = buffer.toString();
            MiddlewareProxy.request(2603, 22840, getInstanceid(), LoginReq);
        }

        /**
         * Falls back to -1 when the queue is full and logs the exception.
         */
        protected int getInstanceid() {
            int instanceid = -1;
            try {
                instanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                Log.printStackTrace(e);
            }
            return instanceid;
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

}
