/*
 * Base page for menu screens that open functions needing a login. onFinishInflate wires the
 * optional grid and list menus to call back into this page. requestWithParam and requestWithItem
 * log out a temporary user, let a logged-in user proceed, or else send a navigation to pageId
 * carrying the target request. They register with RefreshDispatcher so that update can later run
 * or drop the work held in the pending fields. Confirmation and logout dialogs come from
 * DialogFactory, with listeners that call back into this page, and onRemove undoes the listener
 * registrations.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.evtanix.android.view.ExpandAllListView;
import com.evtanix.android.view.ExpandMenuAllGridView;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.android.WeituoNewUtil;
import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.DialogFactory;
import unnamed.DialogConfirmListener;
import unnamed.DialogChoiceListener;
import unnamed.PageRefreshListener;
import unnamed.ListParentLogoutCancelListener;
import unnamed.PageResetDialogListener;
import unnamed.RefreshListener;
import unnamed.RefreshDispatcher;
import unnamed.AccountManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;

public class ListParentPage extends LinearLayout implements
        CompoundButton.OnCheckedChangeListener, Component,
        ComponentContainer, NetWorkClinet,
        ExpandMenuAllGridView.GridItemClickListener, MenuListViewWeituo.MenuItemClickListener,
        RefreshListener {
    public int frameId = 4036;
    protected ExpandMenuAllGridView gridView;
    protected MenuListViewWeituo listView;

    /**
     * Target page of executeAction. defaultFrameId is the frame wrapped inside that navigation,
     * and its value 4035 switches the request methods to page-navigation actions.
     */
    protected int pageId = WeituoNewUtil.getPageNaviId();
    protected static final int defaultFrameId = WeituoNewUtil.getFirstPageId();
    protected boolean showTitleButton = true;

    public String title;

    public LayoutInflater inflater;
    public CheckBox checkBox;
    public boolean checked;

    /**
     * Work held until the login round trip ends. update runs the first one set, checking
     * pendingAction, then pendingRequest, then pendingItem, or clears all three.
     */
    public int pendingAction;
    public EQGotoFrameAction pendingRequest;
    public MenuListViewWeituo.MenuItemData pendingItem;

    public FunctionManager functionManager;

    public ListParentPage(Context context) {
        super(context);
    }

    public ListParentPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListParentPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void showExitDialog(ListParentPage page) {
        page.showLogoutConfirm();
    }

    /**
     * Either view id may be missing; each menu found gets this page as its click callback, and an
     * ExpandAllListView is held through the same MenuListViewWeituo field.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        functionManager = MiddlewareProxy.getFunctionManager();
        inflater = LayoutInflater.from(getContext());
        gridView = (ExpandMenuAllGridView) findViewById(R.id.gridViewId);
        View listViewWeituo = findViewById(R.id.listViewId);
        if (listViewWeituo != null) {
            if (listViewWeituo instanceof ExpandAllListView) {
                listView = (ExpandAllListView) listViewWeituo;
            } else {
                listView = (MenuListViewWeituo) listViewWeituo;
            }
            listView.setIMenuOnItemClick(this);
        }

        if (gridView != null) {
            gridView.setGridViewIMenuOnItemClick(this);
        }
    }

    /**
     * False when the runtime data manager is null.
     */
    public boolean isRuntimeLoggedIn() {
        EQAppFrame sm = AppEntryHolder.getEQAppFrame();
        RuntimeDataManager rdm = sm.getRuntimeDataManager();
        return rdm != null ? rdm.isLoginState() : false;
    }

    /**
     * Same null handling as isRuntimeLoggedIn, reading the other login flag.
     */
    public boolean isRuntimeSecondaryLoggedIn() {
        EQAppFrame sm = AppEntryHolder.getEQAppFrame();
        RuntimeDataManager rdm = sm.getRuntimeDataManager();
        return rdm != null ? rdm.isRzrqLoginState() : false;
    }

    @Override
    public boolean onItemClick(MenuListViewWeituo.MenuItemData itemData) {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    public void onPendingItem(int action, MenuListViewWeituo.MenuItemData data) {

    }

    /**
     * Returns true when handled here: a temporary user is logged out, or a navigation is sent with
     * the param wrapped as type 5 inside a type 53 param. Returns false only when already logged
     * in, so the caller opens the function itself. Registering before executing lets update run
     * once the result arrives.
     */
    public boolean requestWithParam(int id, int param) {
        boolean isLogged = tryLogoutIfLogged();
        if (!isLogged) {
            boolean loggedIn = isRuntimeLoggedIn();
            if (loggedIn) {
                return false;
            }

            EQGotoFrameAction request = null;
            //委托请求
            if (defaultFrameId == 4035) {
                request = new EQGotoPageNaviAction(19,
                        defaultFrameId, id);
            } else {
                request = new EQGotoFrameAction(19,
                        defaultFrameId);
            }
            request.setParam(new EQGotoParam(5, param));
            EQGotoParam actionParam = new EQGotoParam(
                    53, request);
            RefreshDispatcher.getInstance().addListener(this);
            executeAction(actionParam);
            return true;
        }
        return true;
    }

    /**
     * Same flow as requestWithParam, but the menu item travels as a type 65 param.
     */
    public boolean requestWithItem(int id, MenuListViewWeituo.MenuItemData itemData) {
        boolean isLogged = tryLogoutIfLogged();
        if (!isLogged) {

            boolean loggedIn = isRuntimeLoggedIn();

            if (loggedIn) {
                return false;
            }

            EQGotoFrameAction request = null;

            //委托请求
            if (defaultFrameId == 4035) {
                request = new EQGotoPageNaviAction(19,
                        defaultFrameId, id);
            } else {
                request = new EQGotoFrameAction(19,
                        defaultFrameId);
            }

            request.setParam(new EQGotoParam(
                    65, itemData));
            EQGotoParam actionParam = new EQGotoParam(
                    53, request);
            RefreshDispatcher.getInstance().addListener(this);
            executeAction(actionParam);
            return true;
        }
        return true;
    }

    /**
     * Sends a go-to for pageId with the given param, flagged not to run on the UI thread; when the
     * default frame is 4035 the middleware is also told this is a login parameter.
     */
    protected void executeAction(EQParam param) {
        EQGotoFrameAction request = new EQGotoFrameAction(0,
                pageId);
        if (param != null) {
            request.setParam(param);
        }
        request.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(request);

        if (defaultFrameId == 4035) {
            MiddlewareProxy.setIsWeituoLoginParam(true);
        }
    }

    /**
     * Logout happens only for a temporary user, and the true result stops both request methods
     * from navigating.
     */
    public boolean tryLogoutIfLogged() {
        UserInfo info = MiddlewareProxy.getUserInfo();
        if (info != null && info.isTemporary()) { // 注销
            logoutRuntime();
            return true;
        }
        return false;
    }

    public void releaseResources() {
        AccountManager am = AccountManager.getInstance();
        am.selectDefaultAccount();
    }

    /*
     * 注销
     */
    private void logoutRuntime() {
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy
                .getmRuntimeDataManager();
        // isLoginOut is set before the activity action is executed; a null manager skips only the
        // flag.
        if (mRuntimeDataManager != null) {
            mRuntimeDataManager.isLoginOut = true;
        }
        EQGotoActivityAction request = new EQGotoActivityAction(1, 0,
                false);
        MiddlewareProxy.executorAction(request);
    }

    @Override
    public boolean onGridViewItemClick(MenuListViewWeituo.MenuItemData itemData) {
        return false;
    }

    @Override
    public void receive(StuffBaseStruct data) {

    }

    @Override
    public void request() {
    }

    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String str) {
        return 0;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    /**
     * Undoes the registrations made by onFinishInflate and the request methods, so no callback
     * reaches a removed page.
     */
    @Override
    public void onRemove() {
        RefreshDispatcher.getInstance().removeListener(this);
        if (gridView != null) {
            gridView.removeGridViewIMenuOnItemClick();
        }
        if (listView != null) {
            listView.removeIMenuOnItemClick();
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
    public void parseRuntimeParam(EQParam arg0) {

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
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    /**
     * Each call allocates a new id; -1 comes back when the queue is full.
     */
    public int getInstanceid() {
        int instance = -1;
        try {
            instance = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * A null title with isSetDefaultTitle true makes the dialog use the chedan_all string;
     * requestCode 0 and the action are handed to the button listeners.
     */
    public void confirmExit(EQGotoFrameAction requestAction) {
        showConfirmDialog(
                null,
                "确定退出委托？",
                null,
                "否",
                "是",
                requestAction, 0, false,
                true);
    }

    /**
     * 默认应该: title null 默认会显示为全部撤单 negativeButtonLabel null 默认显示为"取消"
     * positiveButtonLabel null 默认会显示为"确定"
     */
    public void showConfirmDialog(String title, String message, View contentView, String negativeButtonLabel, String positiveButtonLabel, Object data,
                                  int requestCode, boolean isSingleButton, boolean isSetDefaultTitle) {
        Dialog dialog = null;
        if (isSetDefaultTitle && TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.chedan_all);
        }
        if (TextUtils.isEmpty(negativeButtonLabel)) {
            negativeButtonLabel = getResources().getString(R.string.label_cancel_button);
        }
        if (TextUtils.isEmpty(positiveButtonLabel)) {
            positiveButtonLabel = getResources().getString(R.string.label_ok_button);
        }
        // A message takes precedence over a view: hasView needs the message to be empty and a view
        // to be given. For example, isSingleButton false with a null message and a view gives
        // createButtonListenerDialog, while the same call with a message gives
        // createTwoButtonDialog.
        boolean hasView = TextUtils.isEmpty(message) && contentView != null;
        if (isSingleButton) {
            if (hasView) {
                dialog = DialogFactory.createTwoButtonViewDialog(getContext(), title, contentView, positiveButtonLabel);
            } else {
                dialog = DialogFactory.createSingleButtonDialog(getContext(), title, message, positiveButtonLabel);
            }
        } else {
            if (hasView) {
                dialog = DialogFactory.createButtonListenerDialog(getContext(), title, contentView, positiveButtonLabel, null);
            } else {
                dialog = DialogFactory.createTwoButtonDialog(getContext(), title, message, negativeButtonLabel, positiveButtonLabel);
            }
        }

        // Buttons are wired only if the chosen layout has them: btn_left gets
        // DialogConfirmListener and btn_right DialogChoiceListener, both with the same data and
        // requestCode.
        if (dialog.findViewById(R.id.btn_left) != null) {
            dialog.findViewById(R.id.btn_left).setOnClickListener(new DialogConfirmListener(this, requestCode, data, dialog));
        }
        if (dialog.findViewById(R.id.btn_right) != null) {
            dialog.findViewById(R.id.btn_right).setOnClickListener(new DialogChoiceListener(this, requestCode, data, dialog));
        }
        dialog.show();
    }

    public void onConfirmResult(Object data, int requestCode) {
    }

    public void onCancelResult(Object data, int requestCode) {
    }

    /**
     * An empty name falls back to the chicangweituo string. The refresh button appears only when
     * showTitleButton is set and the runtime is logged in; otherwise the right side is hidden.
     */
    public TitleBarStruct createTitleStruct(String pageName, boolean hasTitleButton) {
        TitleBarStruct titleStruct = new TitleBarStruct();
        pageName = TextUtils.isEmpty(pageName) ? (getResources().getString(R.string.chicangweituo)) : pageName;
        titleStruct.setTitle(pageName);
        if (!hasTitleButton) { // 不存在的title button
            titleStruct.setTitleBarLeftVisible(false);
        }
        if (showTitleButton && isRuntimeLoggedIn()) {
            Button button = (Button) TitleBarViewFactory
                    .createButton(getContext(),
                            getResources().getString(
                                    R.string.label_refresh_button_text));
            // The dimension's pixel size is applied
            // as-is.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                    R.dimen.dp18));
            titleStruct.setRightView(button);
            button.setOnClickListener(new PageRefreshListener(this));// 刷新监听
            titleStruct.setTitleBarRightVisible(true);
        } else {
            titleStruct.setTitleBarRightVisible(false);
        }
        return titleStruct;
    }

    /**
     * Expects the two-button dialog layout to contain both btn_right (no) and btn_left (yes).
     */
    private void showLogoutConfirm() {
        Resources resources = this.getResources();
        String title = resources.getString(R.string.label_reminder);
        String content = this.getResources().getString(R.string.xintuo_exit);
        String no = resources.getString(R.string.label_cancel_button);
        String yes = resources.getString(R.string.label_ok_button);

        final Dialog dialog = (Dialog) DialogFactory.createTwoButtonDialog(
                ListParentPage.this.getContext(), title, content, no, yes);

        Button noBtn = (Button) dialog.findViewById(R.id.btn_right);
        noBtn.setOnClickListener(new ListParentLogoutCancelListener(ListParentPage.this,
                dialog));
        Button yesBtn = (Button) dialog.findViewById(R.id.btn_left);
        yesBtn.setOnClickListener(new PageResetDialogListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // checked mirrors the box's current state.
        if (isChecked) {
            checked = true;
        } else {
            checked = false;
        }
    }

    /**
     * Called by RefreshDispatcher. It unregisters first, so a later refresh needs a new
     * registration. Type 1 drops all pending work; type 0 runs one pending item, calling
     * onPendingItem with null data; other types only unregister.
     */
    @Override
    public void update(int type) {
        RefreshDispatcher.getInstance().removeListener(this);
        if (type == 1) {
            pendingAction = 0;
            pendingRequest = null;
            pendingItem = null;
        } else if (type == 0) {
            if (pendingAction != 0) {
                onPendingItem(pendingAction, null);
                // Each pending item is cleared once it has run.
                pendingAction = 0;
            } else if (pendingRequest != null) {
                EQGotoFrameAction request = pendingRequest;
                // The field is cleared before executing so a later update cannot send the same
                // request again.
                pendingRequest = null;
                request.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(request);
            } else if (pendingItem != null) {
                MenuListViewWeituo.MenuItemData item = pendingItem;
                pendingItem = null;
                onItemClick(item);
            }
        }
    }
}
