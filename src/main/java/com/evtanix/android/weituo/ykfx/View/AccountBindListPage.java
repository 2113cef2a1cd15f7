/*
 * Shows the user's trading accounts as one list, with bound accounts first and unbound ones after,
 * and turns a tap on the confirm button into a navigation or sync step chosen by the page mode.
 * The host sets mode through parseRuntimeParam, which also loads accountList. onForeground then
 * rebuilds the rows, and AccountListRefresher, posted from updateListData, applies the new rows
 * and the confirm button's visibility on the UI thread. Binding state lives in
 * BindingAccountManager, keyed by the middleware user id, and is read again on every refresh. The
 * back key opens a cancel dialog; its buttons and the custom title view are wired to listeners in
 * another package that call back into the page through the static accessors at the end.
 */
package com.evtanix.android.weituo.ykfx.View;

import com.evtanix.plat.android.R;
import android.content.Context;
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

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.LoadingDialog;
import unnamed.DialogFactory;
import unnamed.SafeDialog;
import unnamed.AccountListRefresher;
import unnamed.AccountBindPageFocuser;
import unnamed.DialogDismisser;
import unnamed.AccountBindDismissAndExitListener;
import unnamed.AccountBindCancelDismissListener;
import unnamed.AccountBindCancelDialogClickListener;
import unnamed.BindAccountClickListener;
import unnamed.BindListRowEmptyClickListener;
import unnamed.BindingItem;
import unnamed.BindingAccountManager;
import unnamed.CreditAccount;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.business.ChiCangSyncManagerUtil;

/**
 * 账户绑定选择页面
 */
public class AccountBindListPage extends RelativeLayout implements View.OnClickListener, Component, ComponentContainer {

    /**
     * Replaced rather than refilled by refreshAccountLists, so after a refresh it is whatever list
     * filterBoundItems returned.
     */
    private ArrayList<BaseAccount> boundAccounts = new ArrayList<BaseAccount>();// 开户列表中，已绑定的账户
    /**
     * Holds the accounts of accountList that boundAccounts does not contain, in accountList order;
     * it is rebuilt on each refresh.
     */
    private ArrayList<BaseAccount> unboundAccounts = new ArrayList<BaseAccount>();// 开户列表中，未选择绑定的账户
    /**
     * Null until parseRuntimeParam calls loadAccounts; while it is null the list shows no rows.
     */
    private ArrayList<BaseAccount> accountList;// 开户列表

    /**
     * Set from an EQParam of value type 25 in parseRuntimeParam. It selects which accounts load,
     * whether the title changes and which action the confirm and cancel paths take. It stays 0 if
     * no such param arrives, and 0 matches no branch in dispatchAction.
     */
    private int mode;

    /**
     * Kept so that showTip skips building a second dialog while one is still showing;
     * DialogDismisser reads it through getTipDialog.
     */
    private LoadingDialog tipDialog;

    private TextView titleView;
    private View divider;
    private ListView listView;
    private BindListAdapter adapter;
    private Button confirmButton;

    /**
     * Created once with the page and posted 300 ms after each onForeground.
     */
    private Runnable delayedInitRunnable = new AccountBindPageFocuser(this);
    /**
     * Posted 3000 ms after each tip dialog is shown.
     */
    private Runnable dismissTipRunnable = new DialogDismisser(this);

    /**
     * 账号列表适配器
     */
    public class BindListAdapter extends BaseAdapter {
        /**
         * Null until the first setItems; until then getCount reports 0 and getItem returns null.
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
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given, otherwise inflates a new one; the cast
            // below assumes the layout's root is a BindAccountItemView.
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

                    // A listener bound to this row's item is set only when the bind button is
                    // visible.
                    Button btn = itemView.getBindButton();
                    if (null != btn && btn.getVisibility() == VISIBLE) {
                        btn.setOnClickListener(new BindAccountClickListener(this, item));
                    }

                    // Replaces any listener left on a recycled row, so a tap on the row body does
                    // nothing beyond what BindListRowEmptyClickListener does.
                    itemView.setOnClickListener(new BindListRowEmptyClickListener(this));
                }
            }

            return view;
        }
    }

    public AccountBindListPage(Context context) {
        super(context);
    }

    public AccountBindListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountBindListPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up before theming, because initTheme writes to titleView and
        // confirmButton.
        initViews();
        initTheme();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_txt);
        divider = findViewById(R.id.divider);

        listView = (ListView) findViewById(R.id.account_no_trans_list);
        adapter = new BindListAdapter();
        listView.setAdapter(adapter);

        confirmButton = (Button) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    private void initTheme() {
        int bgColor = ThemeManager.getColor(getContext(), 2131493245);
        int titleColor = ThemeManager.getColor(getContext(), 2131493841);

        setBackgroundColor(bgColor);

        titleView.setTextColor(titleColor);
        confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838545));
        // 分隔线
        if (divider != null) {
            divider.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493505));
        }
    }

    /**
     * 加载账户数据
     */
    private void loadAccounts() {
        // Starts from getHSAccounts. Modes 4 and 1 discard that list and keep only synced accounts
        // that BindingAccountManager supports for this user.
        String userId = MiddlewareProxy.getUserId();
        accountList = WeituoAccountManager.getInstance().getHSAccounts();

        if (mode == 4 || mode == 1) {
            // The cast assumes getHasSyncAccounts returns an ArrayList.
            accountList = (ArrayList<BaseAccount>) ChiCangSyncManagerUtil.getHasSyncAccounts();
            accountList = BindingAccountManager.getInstance().filterSupportedItems(userId, accountList);
        }
    }

    /**
     * Splits accountList into bound and unbound accounts. If accountList is not loaded yet, both
     * lists are only cleared. Example: accounts A, B, C with only B bound gives bound [B] and
     * unbound [A, C].
     */
    private void refreshAccountLists() {
        boundAccounts.clear();
        unboundAccounts.clear();
        if (accountList == null) {
            return;
        }
        // The contains check below uses BaseAccount.equals against the entries that
        // filterBoundItems returned.
        boundAccounts = BindingAccountManager.getInstance().filterBoundItems(MiddlewareProxy.getUserId(), accountList);
        for (BaseAccount account : accountList) {
            if (!boundAccounts.contains(account)) {
                unboundAccounts.add(account);
            }
        }
    }

    /**
     * Builds one BindingItem for each non-null account: bound accounts first with selected true,
     * then unbound ones with selected false. The confirm button is shown only when more than one
     * account is bound, so two bound accounts show it and one or none hide it. The finished list
     * and the flag go to AccountListRefresher through post, so the adapter and the button change
     * on the UI thread after this method returns.
     */
    private void updateListData() {
        boolean confirmVisible = false;
        refreshAccountLists();
        List<BindingItem> list = new ArrayList<BindingItem>();
        if (accountList != null) {
            int boundCount = boundAccounts.size();
            int unboundCount = unboundAccounts.size();
            // 将已绑定的账户信息加入到列表
            if (boundCount > 0) {
                for (BaseAccount account : boundAccounts) {
                    if (account != null) {
                        BindingItem itemVO = new BindingItem();
                        itemVO.selected = true;
                        itemVO.account = account;
                        itemVO.accountName = account.getQsId();
                        itemVO.accountId = account.getQsName();
                        itemVO.bindType = account.getAccountNatureType();
                        list.add(itemVO);
                    }
                }
                // boundCount also counts null entries, so the flag follows the size of the
                // filtered list rather than the number of rows added.
                confirmVisible = boundCount > 1;
            } else {
                confirmVisible = false;
            }

            if (unboundCount > 0) {
                for (BaseAccount account : unboundAccounts) {
                    if (account != null) {
                        BindingItem itemVO = new BindingItem();
                        itemVO.selected = false;
                        itemVO.account = account;
                        itemVO.accountName = account.getQsId();
                        itemVO.accountId = account.getQsName();
                        itemVO.bindType = account.getAccountNatureType();
                        list.add(itemVO);
                    }
                }
            }
        }
        post(new AccountListRefresher(this, confirmVisible, list));
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no layout space.
     */
    private void setConfirmVisible(boolean visible) {
        if (confirmButton != null) {
            confirmButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onBackground() {

    }

    /**
     * The theme is applied first, then the rows and title are rebuilt from the current binding
     * state, and finally the delayed runnable is scheduled for 300 ms later.
     */
    @Override
    public void onForeground() {
        initTheme();
        updateListData();
        updateTitle();
        postDelayed(delayedInitRunnable, 300);
    }

    /**
     * Only mode 4 changes the title. It counts accounts that are both bound and confirmed, taken
     * from the full account list rather than accountList, and picks one string for two or more
     * such accounts and another for fewer.
     */
    private void updateTitle() {
        if (mode == 4) {
            ArrayList<BaseAccount> accountList = WeituoAccountManager.getInstance().getAccounts();
            ArrayList<BaseAccount> boundedList = BindingAccountManager.getInstance().filterBoundItems(MiddlewareProxy.getUserId(), accountList);
            ArrayList<BaseAccount> confirmedList = BindingAccountManager.getInstance().filterConfirmedItems(MiddlewareProxy
                    .getUserId(), boundedList);

            String title = "";
            if (confirmedList != null && confirmedList.size() >= 2) {
                title = getResources().getString(2131165462);
            } else {
                title = getResources().getString(2131165461);
            }

            titleView.setText(title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and always opens the cancel dialog; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new dialog is built only when none is showing, so repeated taps inside the 3000 ms window
     * do not stack dialogs; each dialog shown schedules dismissTipRunnable.
     */
    private void showTip(String message) {
        if (tipDialog == null || !tipDialog.isShowing()) {
            tipDialog = new LoadingDialog(MiddlewareProxy.getHexin(), 2131296263);
            tipDialog.setMessageWithGravity(message, 19);
            tipDialog.setImageVisibility(GONE);
            tipDialog.show();
            postDelayed(dismissTipRunnable, 3000);
        }
    }

    /**
     * The right button goes to AccountBindDismissAndExitListener and the left to
     * AccountBindCancelDismissListener; the back key or a tap outside also cancels the dialog. A
     * click is logged each time the dialog is requested.
     */
    private void showCancelDialog() {
        String okTxt = getResources().getString(2131165208);
        String cancelTxt = getResources().getString(2131165230);
        String title = getResources().getString(2131168604);
        String content = getResources().getString(2131165595);
        SafeDialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, content, okTxt, cancelTxt);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.btn_right).setOnClickListener(new AccountBindDismissAndExitListener(this, dialog));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new AccountBindCancelDismissListener(this, dialog));
        if (!dialog.isShowing()) {
            dialog.show();
        }
        HexinCBASUtil.logClick("quxiao");
    }

    /**
     * 按钮点击实际操作
     */
    private void executeAction() {
        // Reached through callExecuteAction. Unsynced bindings for the user are dropped first,
        // then the target action is picked by mode; any mode not listed keeps the default one-step
        // back action.
        BindingAccountManager.getInstance().removeUnsyncedBindings(MiddlewareProxy.getUserId());
        EQAction action = new EQBackAction(1);
        if (mode == 2) {
            action = WeituoNewUtil.getWtHostAction((EQParam) null);
        } else if (mode == 3) {
            action = new EQGotoFrameAction(1, 2937);
            EQParam param = new EQParam(25, mode);
            action.setParam(param);
        } else if (mode == 1 || mode == 4) {
            boolean isSigned = ChiCangSyncManagerUtil.isCurrentAccountHasSync();
            ArrayList<BaseAccount> list = BindingAccountManager.getInstance().getSelectedItems();
            BindingAccountManager.getInstance().dispatchStep(list, getContext(), 4, isSigned);
            return;
        }

        List<BaseAccount> accounts = WeituoAccountManager.getInstance().getAccounts();
        // Bindings are cleared only when hasDuplicateBindings reports false for the full account
        // list.
        if (!BindingAccountManager.getInstance().hasDuplicateBindings(MiddlewareProxy.getUserId(), accounts)) {
            BindingAccountManager.getInstance().clearBindings(MiddlewareProxy.getUserId());
        }
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onRemove() {
        // Empties accountList and boundAccounts; unboundAccounts keeps its entries until the next
        // refresh.
        if (accountList != null) {
            accountList.clear();
        }
        boundAccounts.clear();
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
        // Other param types leave mode unchanged, but the accounts are reloaded in every case.
        if (null != data && data.getValueType() == 25) {
            mode = (Integer) data.getValue();
        }
        loadAccounts();
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        String titleStr = getResources().getString(2131165208);
        View titleView = createTitleView(getContext(), titleStr);
        titleView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839547));
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        pageViewConfig.setMiddleView(titleView);

        // Tapping the custom title view is handled by AccountBindCancelDialogClickListener.
        titleView.setOnClickListener(new AccountBindCancelDialogClickListener(this));
        return pageViewConfig;
    }

    private View createTitleView(Context context, String name) {
        // Inflated with a null parent, so the XML root's layout params are not applied here.
        View view = LayoutInflater.from(context).inflate(2130904530, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        textView.setTextColor(ThemeManager.getColor(context, 2131493854));
        textView.setText(name);
        return view;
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
        if (BindingAccountManager.getInstance().hasUnsyncedBindings(MiddlewareProxy.getUserId())) {
            showTip(getBindToastMessage());
        }

        BindingAccountManager.getInstance().persistBindings(MiddlewareProxy.getUserId(), true);
        dispatchAction();
    }

    private void dispatchAction() {
        // Modes 3, 2937 and 2938 all go to the same frame, mode 5 goes back one step, and any
        // other mode does nothing.
        if (mode == 2) {
            MiddlewareProxy.executorAction(WeituoNewUtil.getWtHostAction((EQParam) null));
        } else if (mode == 3) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2934));
        } else if (mode == 1 || mode == 4) {
            // Modes 1 and 4 first save value 2 for the current account, then pass the selected
            // accounts to dispatchStep with step 4.
            BindingAccountManager.getInstance().saveValue(MiddlewareProxy.getUserId(),
                    BindingAccountManager.getInstance().getCurrentAccount(), 2);
            boolean isSigned = ChiCangSyncManagerUtil.isCurrentAccountHasSync();
            ArrayList<BaseAccount> list = BindingAccountManager.getInstance().getSelectedItems();
            BindingAccountManager.getInstance().dispatchStep(list, getContext(), 4, isSigned);
        } else if (mode == 2937) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2934));
        } else if (mode == 2938) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2934));
        } else if (mode == 5) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    /**
     * Lists each bound account as a numbered, quoted broker name and formatted account number, one
     * per line, with a header string only when more than one account is bound. Example: with two
     * bound accounts the result is the header followed directly by 1、"name-number", a newline,
     * then 2、"name-number". A null entry adds no text, so its number is skipped, but it still gets
     * a line break.
     */
    private String getBindToastMessage() {
        ArrayList<BaseAccount> accounts = WeituoAccountManager.getInstance().getHSAccounts();
        ArrayList<BaseAccount> boundedList = BindingAccountManager.getInstance().filterBoundItems(MiddlewareProxy.getUserId(), accounts);
        int size = boundedList.size();
        StringBuffer sb = new StringBuffer();
        if (size > 1) {
            sb.append(getResources().getString(2131165459));
        }

        for (int i = 0; i < size; i++) {
            BaseAccount account = boundedList.get(i);
            if (account != null) {
                sb.append(i + 1).append("、")
                        .append("\"")
                        .append(account.getQsName())
                        .append("-")
                        .append(CreditAccount.formatAccountNo(account.getAccount()))
                        .append("\"");
            }

            if (i < size - 1) {
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    // Accessors used by the page's runnables and listeners
    public static LoadingDialog getTipDialog(AccountBindListPage page) {
        return page.tipDialog;
    }

    public static BindListAdapter getAdapter(AccountBindListPage page) {
        return page.adapter;
    }

    public static void callSetConfirmVisible(AccountBindListPage page, boolean visible) {
        page.setConfirmVisible(visible);
    }

    public static void callShowCancelDialog(AccountBindListPage page) {
        page.showCancelDialog();
    }

    public static void callExecuteAction(AccountBindListPage page) {
        page.executeAction();
    }
}
