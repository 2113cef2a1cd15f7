/*
 * Lists accounts that are bound but still need an agreement signed, and sends one sign request
 * that covers all of them. parseRuntimeParam receives a SignRequestData carrying the accounts,
 * their count and the mode, and onForeground shows those accounts as selected rows that are not
 * enabled. Confirm builds a request string from each account's YK record and hands it to
 * AgreementSignClient. Its results arrive on AgreementResultHandler, running on the main looper,
 * which calls back into the page through the static accessors at the end. The cancel button, the
 * back key and the title bar's back action all lead to handleCancel, which picks the next step by
 * mode.
 */
package com.evtanix.android.weituo.ykfx.View;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.DialogFactory;
import unnamed.SafeDialog;
import unnamed.AgreementSignClient;
import unnamed.AgreementResultHandler;
import unnamed.AgreementPageFocuser;
import unnamed.AgreementDismissListener;
import unnamed.BindingItem;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import unnamed.BindingAccountManager;
import com.evtanix.android.weituo.ykfx.YKManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.business.ChiCangSyncManagerUtil;

/**
 * 账户已绑定，但未签署协议的账户，展示该场景页面
 */
public class AccountProtocolSignListPage extends RelativeLayout implements View.OnClickListener, Component,
        ComponentContainer, TitleBar.OnBackActionOnTopListener {
    /**
     * Bound to the main looper, so messages it handles run on the UI thread; it is passed to
     * requester in onFinishInflate.
     */
    private Handler handler = new AgreementResultHandler(this, Looper.getMainLooper());

    private int mode;
    private ArrayList<BaseAccount> accounts;// 开户列表
    /**
     * Decides whether the cancel button is shown.
     */
    private boolean multiSign;// 是否存在多户需要进行签署，即将要签约的账户有多个
    /**
     * Created in onFinishInflate and unregistered in onRemove.
     */
    private AgreementSignClient requester;
    /**
     * The last SignRequestData accepted by parseRuntimeParam; accounts, multiSign and mode are
     * read out of it.
     */
    private SignRequestData requestData;

    private TextView titleView;
    private TextView protocolLinkView;
    private ListView listView;
    private SignListAdapter adapter;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Posted 300 ms after each onForeground.
     */
    private Runnable delayedInitRunnable = new AgreementPageFocuser(this);

    /**
     * 账号列表适配器
     */
    public class SignListAdapter extends BaseAdapter {
        /**
         * Null until the first setItems, in which case getCount reports 0.
         */
        private List<BindingItem> items;

        public void setItems(List<BindingItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given; the cast below assumes the inflated root
            // is a BindAccountItemView.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(2130904557, parent, false);
            }
            BindingItem item = (BindingItem) adapter.getItem(position);
            if (item != null) {
                BindAccountItemView itemView = (BindAccountItemView) view;
                if (itemView != null) {
                    itemView.initData(item, false);
                    itemView.initTheme();
                }
            }

            return view;
        }
    }

    public AccountProtocolSignListPage(Context context) {
        super(context);
    }

    public AccountProtocolSignListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountProtocolSignListPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The client is created before the views exist and is kept until onRemove unregisters it.
        requester = new AgreementSignClient(handler);
        initViews();
        initTheme();
    }

    private void initViews() {
        titleView = (TextView) findViewById(2131560147);

        protocolLinkView = (TextView) findViewById(R.id.protocol_link);
        listView = (ListView) findViewById(R.id.account_no_trans_list);
        adapter = new SignListAdapter();
        listView.setAdapter(adapter);

        confirmButton = (Button) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);

        // Confirm, cancel and the protocol link all share this page as listener, and onClick tells
        // them apart by reference.
        protocolLinkView.setOnClickListener(this);
    }

    private void initTheme() {
        int bgColor = ThemeManager.getColor(getContext(), 2131493245);
        int titleColor = ThemeManager.getColor(getContext(), 2131493841);

        setBackgroundColor(bgColor);

        titleView.setTextColor(titleColor);
        confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838545));
        cancelButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838026));

        // Colours the text in three spans: the first and last characters take the centre text
        // colour and everything between takes the link colour. Example: with 6 characters, indexes
        // 0 and 5 get the centre colour and indexes 1 to 4 the link colour. The text needs at
        // least two characters, or the middle span would end before it starts.
        SpannableString spannableString = new SpannableString(protocolLinkView.getText());
        int linkColor = ThemeManager.getColor(getContext(), 2131493605);
        int centerTextColor = ThemeManager.getColor(getContext(), 2131493841);
        spannableString.setSpan(new ForegroundColorSpan(centerTextColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(linkColor), 1, spannableString.length() - 1, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(centerTextColor), spannableString.length() - 1,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolLinkView.setText(spannableString, TextView.BufferType.SPANNABLE);
        protocolLinkView.setTextColor(linkColor);
    }

    private void refreshList() {
        // The cancel button shows only when two or more accounts are to be signed. Every row is
        // marked selected and not enabled, and no row listeners are set.
        cancelButton.setVisibility(multiSign ? VISIBLE : GONE);
        List<BindingItem> list = new ArrayList<BindingItem>();
        if (accounts != null && accounts.size() > 0) {
            for (BaseAccount account : accounts) {
                if (account != null) {
                    BindingItem itemVO = new BindingItem();
                    itemVO.selected = true;
                    itemVO.account = account;
                    itemVO.accountName = account.getQsId();
                    itemVO.accountId = account.getQsName();
                    itemVO.enabled = false;
                    itemVO.bindType = account.getAccountNatureType();
                    list.add(itemVO);
                }
            }
        }

        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onBackground() {
        // Removes the title bar back listener that onForeground registers, so title bar back
        // presses stop reaching this page while it is hidden.
        if (null != MiddlewareProxy.getUiManager() && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
    }

    @Override
    public void onForeground() {
        initTheme();
        refreshList();
        // Enabled again on each return, since a confirm tap disables it.
        confirmButton.setEnabled(true);
        postDelayed(delayedInitRunnable, 300);

        if (null != MiddlewareProxy.getUiManager() && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleCancel();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void handleCancel() {

        // Modes 1 and 4 pass the selected accounts to dispatchStep with step 5. Every other mode,
        // including 0 when no request data arrived, goes to one fixed frame.
        if (mode == 1 || mode == 4) {
            boolean isSigned = ChiCangSyncManagerUtil.isCurrentAccountHasSync();
            ArrayList<BaseAccount> list = BindingAccountManager.getInstance().getSelectedItems();
            BindingAccountManager.getInstance().dispatchStep(list, getContext(), 5, isSigned);
        } else {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2644));
        }
    }

    @Override
    public void onRemove() {
        requester.unregister();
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
    public void parseRuntimeParam(EQParam data) {
        // Only a param of value type 53 that holds a SignRequestData is accepted; anything else
        // keeps the previous accounts, multiSign and mode. multiSign comes from the count field,
        // not accounts.size(), so the two can differ.
        if (null != data && data.getValueType() == 53 && data.getValue() instanceof SignRequestData) {
            requestData = (SignRequestData) data.getValue();
            if (requestData != null) {
                accounts = requestData.getAccounts();
                multiSign = requestData.getAccountCount() >= 2;
                mode = requestData.getSignMode();
            }
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onClick(View v) {
        HexinCBASUtil.logClick("wancheng");
        if (v == confirmButton) {
            requester.setAccount(getRequestStr());
            requester.request();
            // Disabled right after sending so it cannot be tapped again while the request is out;
            // onForeground enables it again.
            confirmButton.setEnabled(false);
        } else if (v == cancelButton) {
            handleCancel();
        } else if (v == protocolLinkView) {
            showProtocolPage();
        }
    }

    private void showProtocolPage() {
        // Puts the agreement version from getAccountXieYiVersion into a URL template and opens it
        // in the common browser frame; when no version is found, the template gets an empty
        // string.
        EQAction action = new EQGotoFrameAction(0, 2804);
        EQParam param = new EQGotoParam(19, null);
        String temp = getResources().getString(2131168981);
        String url = String.format(temp, getAccountXieYiVersion());
        param.setValue(CommonBrowserLayout.createCommonBrowserEnity(getContext().getResources().getString(2131165415),
                url, "no"));
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * 更新列表中账户的协议状态并保存
     */
    private void markSigned() {
        // Sets the agreement flag to "1" on each account that has a YK record and merges it back,
        // then saves the cache once after the loop. Accounts without a record are skipped, and
        // nothing is saved when the list is null or empty.
        if (accounts != null && accounts.size() > 0) {
            for (BaseAccount account : accounts) {
                YKAccount jobInfo = YKAccountFactory.getInstance().getYKAccountByAccount(account);
                if (jobInfo == null) {
                    continue;
                }
                jobInfo.mAgreement = "1";
                YKAccountFactory.getInstance().mergeYKAccountData(jobInfo);
            }
            YKAccountFactory.getInstance().saveYKAccountToCache();
        }
    }

    /**
     * 获取对应协议的版本号，如果为空返回为“”
     */
    private String getAccountXieYiVersion() {
        // Returns the first non-empty version in list order.
        String versionId = "";
        YKAccount jobInfo = null;
        if (accounts != null && accounts.size() > 0) {
            for (BaseAccount account : accounts) {
                jobInfo = YKAccountFactory.getInstance().getYKAccountByAccount(account);
                if (jobInfo != null && !TextUtils.isEmpty(jobInfo.mPVersion)) {
                    versionId = jobInfo.mPVersion;
                    break;
                }
            }
        }
        return versionId;
    }

    /**
     * 获取传输数据，需要加上 Host
     */
    private String getRequestStr() {
        // Collects an account number and a broker id for each account that has a YK record.
        // versionId ends up as the last record's version even when that is empty, whereas
        // getAccountXieYiVersion skips empty versions. With no records the result is an empty
        // string; otherwise it is the Host line, the content and the flag line, joined by
        // newlines.
        StringBuffer sb = new StringBuffer();
        ArrayList<String> accountNos = new ArrayList<String>();
        ArrayList<String> brokerIds = new ArrayList<String>();
        String versionId = "";
        if (accounts != null && accounts.size() > 0) {
            for (BaseAccount account : accounts) {
                YKAccount jobInfo = YKAccountFactory.getInstance().getYKAccountByAccount(account);
                if (jobInfo != null) {
                    accountNos.add(jobInfo.mAccount);
                    brokerIds.add(jobInfo.mQsId);
                    versionId = jobInfo.mPVersion;
                }
            }
        }

        // Both lists grow together, so this amounts to requiring at least one record.
        if (accountNos.size() == brokerIds.size() && accountNos.size() > 0) {
            String content = YKManager.getInstance().getDeclareMutiUserAccountRequestInof(MiddlewareProxy.getUserId(), accountNos, brokerIds, "012", versionId, "2");
            sb.append("Host=dataserver_function\n").append(content).append("\nflag=post");
        }
        return sb.toString();
    }

    private void showProtocolDialog(String content) {
        // A single-button dialog whose left button is wired to AgreementDismissListener; the
        // result handler reaches it through callShowProtocolDialog.
        String confirm = getResources().getString(2131165209);
        String title = getResources().getString(2131165241);
        SafeDialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, content, confirm);
        dialog.findViewById(R.id.btn_left).setOnClickListener(new AgreementDismissListener(this, dialog));
        dialog.show();
    }

    @Override
    public boolean onBackAction() {
        // The title bar's back action goes through the same handleCancel as the back key and the
        // cancel button.
        handleCancel();
        return true;
    }

    /**
     * A plain holder that the caller fills before navigating here. accountCount is set separately
     * from accounts and drives multiSign.
     */
    public static class SignRequestData {

        private ArrayList<BaseAccount> accounts;
        private int accountCount;
        private int signMode;

        public ArrayList<BaseAccount> getAccounts() {
            return accounts;
        }

        public void setAccounts(ArrayList<BaseAccount> accounts) {
            this.accounts = accounts;
        }

        public int getAccountCount() {
            return accountCount;
        }

        public void setAccountCount(int accountCount) {
            this.accountCount = accountCount;
        }

        public int getSignMode() {
            return signMode;
        }

        public void setSignMode(int signMode) {
            this.signMode = signMode;
        }
    }

    // Static accessors for AgreementResultHandler (package unnamed), which reports the sign result.
    public static Button getConfirmButton(AccountProtocolSignListPage page) {
        return page.confirmButton;
    }

    public static void callMarkSigned(AccountProtocolSignListPage page) {
        page.markSigned();
    }

    public static void callHandleCancel(AccountProtocolSignListPage page) {
        page.handleCancel();
    }

    public static void callShowProtocolDialog(AccountProtocolSignListPage page, String content) {
        page.showProtocolDialog(content);
    }
}
