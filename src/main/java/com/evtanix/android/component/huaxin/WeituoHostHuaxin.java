/*
 * Builds the trade menu as an expandable list from three parallel config arrays, and handles text
 * replies from the network by their id. Nearly every reply is posted to the UI thread as a
 * runnable; id 3080 instead goes through the handler, which opens the credit relogin dialog in its
 * password-only form. That dialog keeps its remember box in a field, and a later 3044 reply either
 * saves the entered account or removes it in SPConfig, keyed by the trade account read at
 * inflation. The static getters and setters let the listeners and runnables read and change this
 * host's state.
 */
package com.evtanix.android.component.huaxin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.ListMenu;
import com.evtanix.android.view.ListMenuItem;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.QsConfigManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ClientInfoProvider;
import unnamed.ExpandGroupRunnable;
import unnamed.FocusRunnable;
import unnamed.GroupClickListener;
import unnamed.HideSoftInputRunnable;
import unnamed.HuaxinConfirmDialogRunnable;
import unnamed.HuaxinDismissListener;
import unnamed.HuaxinLoginConfirmListener;
import unnamed.HuaxinMenuChildClickListener;
import unnamed.HuaxinNoticeDialogRunnable;
import unnamed.HuaxinSubmitDialogRunnable;
import unnamed.InstanceIdManager;
import unnamed.JudgeRequestRunnable;
import unnamed.RefreshAccountRunnable;
import unnamed.SetTextFocusRunnable;

/**
 * Trade host of this broker: the trade menu (the host menu of WeituoHost) as groups that open
 * and close. The margin group asks for the credit login first; the fund group is opened only
 * after the fund check (request 2604/2037) answers.
 */
public class WeituoHostHuaxin extends ExpandableListView
        implements Component, ComponentContainer, NetWorkClinet {

    /** Login types of the credit relogin dialog, as in WeituoHost. */
    public static final int RZRQ_RELOGIN_DIALOG_WITH_ACCOUNT = 3051;
    /**
     * With this type the account row and the remember box are hidden, and focus goes straight to
     * the password.
     */
    public static final int RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT = 3052;
    /** handler message: msg.obj holds the login type of the credit relogin dialog. */
    public static final int SHOW_RZRQ_RELOGIN_DIALOG = 1;

    /**
     * Allocated in onFinishInflate, and it can be replaced through setInstanceId.
     */
    private int instanceId;
    /**
     * Overwritten by every text reply before it is dispatched; the posted dialog runnables read
     * these two fields back through getDialogTitle and getDialogMessage when they run.
     */
    private String notifyTitle;
    private String notifyText;
    /** The fund group still waits for the fund check before it opens. */
    private boolean expandFlag = true;
    private MenuAdapter menuAdapter;
    /**
     * Set through setFocusedInput; onLoginRequestSent hides the soft keyboard of this field.
     */
    private EditText focusedInput;
    /**
     * Holds the remember box of the most recent relogin dialog and stays null until one is shown;
     * on a 3044 reply a null box counts as unchecked, so the saved account is removed.
     */
    private CheckBox checkBox;
    /**
     * The credit account entered for login, set through setAccount; it is saved only on 3044 with
     * the box checked, and clearLoginState resets it to null.
     */
    private String account;
    /**
     * The trade account under which the remembered credit account is stored in SPConfig, read once
     * when the view is inflated.
     */
    private String userAccount;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_RZRQ_RELOGIN_DIALOG) {
                // msg.obj must be an Integer, since the cast throws otherwise; the sender below
                // sets it by autoboxing the int constant.
                showReloginDialog(((Integer) msg.obj).intValue());
            }
        }
    };

    public WeituoHostHuaxin(Context context) {
        super(context);
    }

    public WeituoHostHuaxin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoHostHuaxin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        menuAdapter = new MenuAdapter();
        // Removes the default expand arrow from the group rows.
        setGroupIndicator(null);
        setAdapter(menuAdapter);
        setOnGroupClickListener(new GroupClickListener(this));
        setOnChildClickListener(new HuaxinMenuChildClickListener(this));
        // Read only once here, so the SPConfig key does not follow an account switch made later.
        userAccount = ClientInfoProvider.getInstance(getContext()).getWeiTuoAccount();
    }

    @Override
    public void receive(StuffBaseStruct response) {
        if (!(response instanceof StuffTextStruct)) {
            return;
        }
        StuffTextStruct text = (StuffTextStruct) response;
        int id = text.getId();
        // Stored before the id is checked, so even the branches that do not show these texts
        // overwrite the previous reply.
        notifyTitle = text.getCaption();
        notifyText = text.getContent();
        if (id == 3044) {
            // the credit login succeeded
            AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setRzrqXYLoginState(true);
            // Three outcomes: box checked with an account gives a save; box checked with a null
            // account changes nothing; box unchecked, or no dialog yet, removes the saved value.
            if (checkBox != null && checkBox.isChecked()) {
                if (account != null) {
                    SPConfig.saveStringSPValue(getContext(), "_sp_save_rzrq_relogin_account", userAccount, account);
                }
            } else {
                SPConfig.removeSPValue(getContext(), "_sp_save_rzrq_relogin_account", userAccount);
            }
            // The refresh is posted so it runs on the UI thread after receive returns.
            post(new RefreshAccountRunnable(this));
        } else if (id == 3058 || id == 3049) {
            post(new ExpandGroupRunnable(this));
        } else if (id == 36807) {
            post(new JudgeRequestRunnable(this));
        } else if (id == 3073 || id == 3074) {
            // The id is passed on so that one runnable can serve both confirm replies.
            post(new HuaxinConfirmDialogRunnable(this, id));
        } else if (id == 3100) {
            post(new HuaxinSubmitDialogRunnable(this));
        } else if (id == 3080) {
            Message msg = new Message();
            msg.what = SHOW_RZRQ_RELOGIN_DIALOG;
            // Autoboxed to Integer, the type handleMessage casts msg.obj to.
            msg.obj = RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT;
            handler.sendMessage(msg);
        } else {
            // Any id not matched above shows the caption and content stored at the top of this
            // method.
            post(new HuaxinNoticeDialogRunnable(this));
        }
    }

    /** Credit relogin: 3051 asks for account and password, 3052 for the password alone. */
    private void showReloginDialog(int loginType) {
        // Inflated with no parent, because the dialog is the view's only container.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.free_weituo_login, null);
        RelativeLayout accountLayout = (RelativeLayout) dialogView.findViewById(R.id.yzzy_layout);
        // Replaces the box from any earlier dialog, so receive reads only the latest one.
        checkBox = (CheckBox) dialogView.findViewById(R.id.is_remeber);
        EditText accountInput = (EditText) dialogView.findViewById(R.id.account_input);
        EditText passwordInput = (EditText) dialogView.findViewById(R.id.password_input);
        if (loginType == RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT) {
            accountLayout.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            // Posted rather than run directly, so the focus change runs after show() below has put
            // the dialog up.
            post(new FocusRunnable(this, passwordInput));
        } else {
            String saved = SPConfig.getStringSPValue(getContext(), "_sp_save_rzrq_relogin_account", userAccount);
            // A saved non-empty account is filled in with focus moved to the password; otherwise
            // the account field takes the focus.
            if (saved != null && !"".equals(saved)) {
                post(new SetTextFocusRunnable(this, accountInput, saved, passwordInput));
            } else {
                post(new FocusRunnable(this, accountInput));
            }
        }
        // The confirm listener gets the login type and both inputs; the account input is passed
        // even when it is hidden for type 3052.
        new AlertDialog.Builder(getContext())
                .setTitle("信用账号登录")
                .setView(dialogView)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new HuaxinLoginConfirmListener(this, loginType, passwordInput, accountInput))
                .setNegativeButton(getResources().getString(R.string.label_cancel_button),
                        new HuaxinDismissListener(this))
                .create().show();
    }

    private void requestLoginPage() {
        // Shared by onForeground, showMarginLogin and onNotLoggedIn.
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void request() {
    }

    @Override
    public void onForeground() {
        RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        // Checked on every return to the foreground, so a logged-out user is sent to the login
        // page each time.
        if (!runtimeDataManager.isLoginState()) {
            requestLoginPage();
        }
        // The colour is read again on each foreground, so a theme change takes effect here.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxui_background_global));
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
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
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // An empty title struct, with none of the settings other pages make.
        return new TitleBarStruct();
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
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

    public static void setExpandFlag(WeituoHostHuaxin host, boolean flag) {
        host.expandFlag = flag;
    }

    /** The fund group sends the fund check while it has not yet been opened by the reply. */
    public static boolean isFundEnabled(WeituoHostHuaxin host) {
        return host.expandFlag;
    }

    public static void setFocusedInput(WeituoHostHuaxin host, EditText input) {
        host.focusedInput = input;
    }

    public static CheckBox getCheckBox(WeituoHostHuaxin host) {
        return host.checkBox;
    }

    public static MenuAdapter getGroupAdapter(WeituoHostHuaxin host) {
        return host.menuAdapter;
    }

    public static MenuAdapter getMenuAdapter(WeituoHostHuaxin host) {
        return host.menuAdapter;
    }

    public static void setInstanceId(WeituoHostHuaxin host, int id) {
        host.instanceId = id;
    }

    public static int getInstanceId(WeituoHostHuaxin host) {
        return host.instanceId;
    }

    public static String getDialogTitle(WeituoHostHuaxin host) {
        return host.notifyTitle;
    }

    public static String getDialogMessage(WeituoHostHuaxin host) {
        return host.notifyText;
    }

    public static void setAccount(WeituoHostHuaxin host, String account) {
        host.account = account;
    }

    /** The relogin was sent: the soft keyboard of the field in use is put away. */
    public static void onLoginRequestSent(WeituoHostHuaxin host) {
        if (host.focusedInput != null) {
            host.post(new HideSoftInputRunnable(host, host.focusedInput));
        }
    }

    /** Margin trading asks for the trade login first. */
    public static void showMarginLogin(WeituoHostHuaxin host) {
        host.requestLoginPage();
    }

    public static void onNotLoggedIn(WeituoHostHuaxin host) {
        host.requestLoginPage();
    }

    /** Leaving the trade: the default account is selected again. */
    public static void clearLoginState(WeituoHostHuaxin host) {
        // The account is cleared before the default is selected; a null AccountManager skips the
        // selection but the account is still cleared.
        host.account = null;
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager != null) {
            accountManager.selectDefaultAccount();
        }
    }

    /**
     * The host menu (titles, types and icons of the host configuration): an entry of type 0 is a
     * group title, the entries after it are its children.
     */
    public class MenuAdapter extends BaseExpandableListAdapter {
        /**
         * Parallel lists: children.get(i) holds the entries of groups.get(i), and both grow
         * together, so their sizes always match.
         */
        private List<String> groups = new ArrayList<String>();
        private List<List<ListMenu.Item>> children = new ArrayList<List<ListMenu.Item>>();

        MenuAdapter() {
            Resources r = getResources();
            String[] titles = QsConfigManager.getInstance().getStringArray(R.array.weituo_host_menu_title);
            String[] icons = QsConfigManager.getInstance().getResourceNames(R.array.weituo_host_menu_icon);
            int[] types = QsConfigManager.getInstance().getIntArray(R.array.weituo_host_menu_type);
            List<ListMenu.Item> current = null;
            // Stops at the shorter of titles and types, so extra entries in the longer array are
            // ignored.
            for (int i = 0; i < titles.length && i < types.length; i++) {
                // A type-0 entry opens a new group, and each following entry joins it until the
                // next type-0 entry.
                if (types[i] == 0) {
                    groups.add(titles[i]);
                    current = new ArrayList<ListMenu.Item>();
                    children.add(current);
                } else {
                    // Entries before any group title go under a group with an empty title; for
                    // types {1,0,2} and titles {A,B,C}, the groups are ["", "B"] and the children
                    // are [[A],[C]].
                    if (current == null) {
                        groups.add("");
                        current = new ArrayList<ListMenu.Item>();
                        children.add(current);
                    }
                    // A null or short icons array gives 0, and so does getIdentifier when no
                    // drawable has that name.
                    int icon = icons != null && i < icons.length
                            ? r.getIdentifier(icons[i], "drawable", getContext().getPackageName()) : 0;
                    current.add(new ListMenu.Item(titles[i], icon, types[i], false));
                }
            }
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return children.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return children.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Unique only within a group; hasStableIds returns false, so the list does not rely on
            // these ids.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled child row is never reused as a group header; any other view is replaced
            // by a freshly inflated divider layout.
            LinearLayout layout = convertView instanceof LinearLayout && !(convertView instanceof ListMenuItem)
                    ? (LinearLayout) convertView
                    : (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.free_weituo_bottom_divide, null);
            TextView label = (TextView) layout.findViewById(R.id.bottom_divide_label);
            label.setText(groups.get(groupPosition));
            label.setTextColor(ThemeManager.getColor(getContext(), R.color.hxui_txtcolor_global));
            return layout;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // Only a ListMenuItem is reused, so a recycled group header is never used as a child
            // row.
            ListMenuItem row = convertView instanceof ListMenuItem ? (ListMenuItem) convertView
                    : (ListMenuItem) LayoutInflater.from(getContext()).inflate(R.layout.view_list_menu_item, null);
            ListMenu.Item item = children.get(groupPosition).get(childPosition);
            row.setValue(new ListMenuItem.MenuItemModel(item.title, item.iconResId, item.pageId, item.isNew));
            return row;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child is selectable, so each child click reaches HuaxinMenuChildClickListener.
            return true;
        }
    }
}
