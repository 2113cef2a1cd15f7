/*
 * Shows feature rows held in the list array and tells the adapter to redraw when setData runs.
 * onFinishInflate sets up the adapter and click listener before calling initData, so a subclass
 * can call setData from initData. A tap goes through onItemClick. It checks the row first, then
 * the permission flag. It then picks a pay url, a login dialog, the row's own url or a control-id
 * lookup. The Component callbacks do nothing here.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.EQChargeHelper;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.TejiListDismissListener;
import unnamed.TejiListRefreshListener;

/**
 * 特色功能列表. Shows the rows that a subclass builds in initData (list, then setData): section
 * titles (view type 0) and entries (view type 1). Tapping a clickable entry opens its page url,
 * or, when the entry needs a permission the user lacks, its pay page url (a temporary user is
 * asked to log in first); an entry without url opens the page or the charged technique its
 * control id stands for (EQChargeHelper).
 */
public class TejiList extends ListView implements Component, AdapterView.OnItemClickListener {

    /** 通用浏览器页面 */
    private static final int FRAME_ID_BROWSER = 2804;
    /** 个股分时页面，付费技术指标在此打开 */
    private static final int FRAME_ID_STOCK = 2205;

    /**
     * Rows in list order; the adapter reads this array directly, so after replacing or changing it
     * call setData. Null shows an empty list.
     */
    protected CustomListViewItemStruct[] list;

    /**
     * Stays null until inflation ends, so setData called before then does nothing.
     */
    private TejiAdapter mAdapter;

    public TejiList(Context context) {
        super(context);
    }

    public TejiList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TejiList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter must exist before initData, or a setData call made inside initData would be
        // lost.
        mAdapter = new TejiAdapter();
        setAdapter(mAdapter);
        setOnItemClickListener(this);
        initData();
    }

    /**
     * 构建列表数据：子类填好 list 后调用 setData
     */
    protected void initData() {
    }

    /**
     * 把 list 显示到列表上
     */
    protected void setData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (list == null || position < 0 || position >= list.length) {
            return;
        }
        CustomListViewItemStruct item = list[position];
        // Only entries of view type 1 whose clickable flag is 1 react, the same rule isEnabled
        // gives the adapter; section titles return here.
        if (item == null || item.getViewType() != 1 || item.getCliskable() != 1) {
            return;
        }
        String permission = item.getPermissionFlag();
        // A flag that HexinUtils.isDigital accepts is parsed as a permission number, for example
        // "12" checks permission 12. A null or rejected flag skips the check and the row opens
        // normally.
        if (permission != null && HexinUtils.isDigital(permission)
                && !HexinUtils.hasPermission(Integer.parseInt(permission))) {
            if (MiddlewareProxy.isUserInfoTemp()) {
                showLoginDialog();
            } else {
                gotoBrowser(item.getTitle(), item.getWydgUrl());
            }
            // Returning here keeps a locked entry from also opening its own url or control.
            return;
        }
        if (item.getUrl() != null) {
            gotoBrowser(item.getTitle(), item.getUrl());
        } else {
            gotoControl(item.getmId());
        }
    }

    private void gotoBrowser(String title, String url) {
        // A null url does nothing, so a locked entry without a pay url ignores the tap.
        if (url == null) {
            return;
        }
        EQGotoFrameAction action = new EQGotoFrameAction(1, FRAME_ID_BROWSER);
        action.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url)));
        MiddlewareProxy.executorAction(action);
    }

    /**
     * A control id listed with a page opens that page; one listed with a charged technique opens
     * the stock page showing it (the action fills in the stock when it runs).
     */
    private void gotoControl(int ctrlId) {
        // Zero means the entry names no control, so nothing opens.
        if (ctrlId == 0) {
            return;
        }
        // Each row pairs a control id with a frame id; the first row whose control id matches
        // wins, and the lookup stops there.
        for (int[] row : EQChargeHelper.ctrlToChargePageId) {
            if (row[0] == ctrlId) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, row[1]));
                return;
            }
        }
        // Reached only when no page matched; a control that is neither a page nor a charged
        // technique opens nothing.
        if (EQChargeHelper.getChargeTechIdFromCtrlId(ctrlId) != 0) {
            MiddlewareProxy.executorAction(new EQGotoChargeFrameAction(1, FRAME_ID_STOCK,
                    EQGotoChargeFrameAction.CREATE_PARAM_BY_TECH, ctrlId));
        }
    }

    private void showLoginDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.loginorzhuce_dialog_title)
                .setMessage(R.string.loginorzhuce_alert_dialog)
                .setPositiveButton(R.string.loginorzhuce_dialog_login_button, new TejiListRefreshListener(this))
                .setNegativeButton(R.string.button_cancel, new TejiListDismissListener(this))
                .show();
    }

    class TejiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null array counts as zero rows, so the ListView never asks getItem or getView for
            // a position then.
            return list == null ? 0 : list.length;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Any view type other than 0 maps to 1, keeping the result within the two types
            // getViewTypeCount declares.
            return list[position].getViewType() == 0 ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return list[position].getViewType() == 1 && list[position].getCliskable() == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CustomListViewItemStruct item = list[position];
            boolean isTitle = item.getViewType() == 0;
            View view = convertView;
            // A recycled view always comes from a row of the same type, so its layout already
            // matches and is reused as it is.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(
                        isTitle ? R.layout.view_teji_title_label : R.layout.view_kfsjj_firstpage_list_item, null);
            }
            TextView textView = (TextView) view.findViewById(isTitle ? R.id.teji_title_label : R.id.kfsjj_menu_name);
            // If the layout has no view with the expected id, the row shows without its title.
            if (textView != null) {
                textView.setText(item.getTitle());
            }
            return view;
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
