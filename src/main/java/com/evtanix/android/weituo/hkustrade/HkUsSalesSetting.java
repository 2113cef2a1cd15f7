/*
 * Lists the HK/US accounts with multiple choice and deletes the checked ones after a confirm
 * dialog. onForeground reapplies the theme and reloads the list from WeituoAccountManager. A
 * delete removes the rows from the adapter, passes the removed accounts to AccountManager in one
 * call, and opens a result dialog whose code tells whether any account is left. The row-click and
 * result-dialog listeners get this view and use the static accessors to reach the list, the action
 * button and the confirmed flag.
 */
package com.evtanix.android.weituo.hkustrade;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.DialogFactory;
import unnamed.SafeDialog;
import unnamed.SalesConfirmClickListener;
import unnamed.SalesDismissListener;
import unnamed.HkUsSalesSettingItemClickListener;

/**
 * 港美股账号管理：列出港美股账号，勾选后删除；删光时确认后转去添加账号
 */
public class HkUsSalesSetting extends RelativeLayout implements View.OnClickListener, Component {

    /** 删除后还有账号 */
    private static final int RESULT_REMAINING = 2002;
    /** 账号已全部删除 */
    private static final int RESULT_EMPTY = 3026;

    private ListView salesListView;
    private View actionView;
    private SalesAdapter adapter;
    /**
     * Read and written only through isConfirmed and setConfirmed; this class never changes it
     * itself.
     */
    private boolean confirmed = false;

    public HkUsSalesSetting(Context context) {
        super(context);
    }

    public HkUsSalesSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        salesListView = (ListView) findViewById(R.id.list);
        adapter = new SalesAdapter();
        salesListView.setAdapter(adapter);
        // Rows take no focus, so row clicks reach the list and toggle the check state.
        salesListView.setItemsCanFocus(false);
        // Multiple choice lets the list track several checked rows, which removeCheckedItems reads
        // back.
        salesListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        salesListView.setOnItemClickListener(new HkUsSalesSettingItemClickListener(this));
        actionView = findViewById(R.id.delete);
        actionView.setOnClickListener(this);
    }

    /**
     * Styles the list and action view found in onFinishInflate, so it must run after it; called
     * from onForeground.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        salesListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.divide_color)));
        salesListView.setDividerHeight(1);
        salesListView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.theme_listview_selector_bg_xml));
        actionView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.del_tradebtn_bg));
    }

    @Override
    public void onClick(View v) {
        // Only the delete button is wired to this listener.
        if (v == actionView) {
            showDeleteConfirm();
        }
    }

    private void showDeleteConfirm() {
        Resources res = getResources();
        final SafeDialog dialog = DialogFactory.createTwoButtonDialog(getContext(), res.getString(R.string.safe_note),
                res.getString(R.string.setting_confirm), res.getString(R.string.button_cancel),
                res.getString(R.string.button_ok));
        // Without a dialog, nothing is deleted.
        if (dialog == null) {
            return;
        }
        // The left button dismisses the dialog before the delete runs.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                removeCheckedItems();
            }
        });
        // The right button only dismisses; nothing is removed.
        dialog.findViewById(R.id.btn_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void removeCheckedItems() {
        SparseBooleanArray checked = salesListView.getCheckedItemPositions();
        // No choice state means nothing to remove.
        if (checked == null) {
            return;
        }
        ArrayList<BaseAccount> removed = new ArrayList<BaseAccount>();
        // Walks keys from the highest position down, because removing a row shifts later rows up.
        // With rows 1 and 3 checked, row 3 goes first, then row 1. Going upward, removing row 1
        // would move the old row 3 to position 2, and position 3 would name the wrong row.
        for (int i = checked.size() - 1; i >= 0; i--) {
            int position = checked.keyAt(i);
            // The array can hold entries set to false, so each key is tested.
            if (checked.get(position)) {
                BaseAccount account = (BaseAccount) adapter.getItem(position);
                if (account != null) {
                    removed.add(account);
                }
                // The row is removed even when getItem gave null.
                adapter.removeItem(position);
            }
        }
        // Cleared so old check positions do not point at the shifted rows.
        salesListView.clearChoices();
        // Hidden after every delete attempt, including one with nothing checked.
        actionView.setVisibility(View.GONE);
        // With nothing removed, there is no store call and no result dialog.
        if (!removed.isEmpty()) {
            AccountManager.getInstance().removeAccounts(removed);
            // With three accounts and two deleted, one is left and the code is 2002; with all
            // three deleted, the code is 3026.
            showResultDialog(adapter.getCount() > 0 ? RESULT_REMAINING : RESULT_EMPTY);
        }
    }

    private void showResultDialog(int resultCode) {
        Resources res = getResources();
        // RESULT_REMAINING picks setting_success; any other code picks setting_fail.
        String message = resultCode == RESULT_REMAINING ? res.getString(R.string.setting_success)
                : res.getString(R.string.setting_fail);
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), res.getString(R.string.myzh_title),
                message, res.getString(R.string.button_ok));
        // The button listener and the dismiss listener both receive this view and the result code.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new SalesConfirmClickListener(this, resultCode, dialog));
        dialog.setOnDismissListener(new SalesDismissListener(this, resultCode));
        dialog.show();
    }

    private class SalesAdapter extends BaseAdapter {
        /**
         * The adapter's own list, filled by setItems and shortened by removeItem.
         */
        private final ArrayList<BaseAccount> items = new ArrayList<BaseAccount>();

        void setItems(java.util.List<BaseAccount> accounts) {
            items.clear();
            // A null list just empties the rows.
            if (accounts != null) {
                items.addAll(accounts);
            }
            notifyDataSetChanged();
        }

        void removeItem(int position) {
            // Out-of-range positions are ignored, but the list is still refreshed.
            if (position >= 0 && position < items.size()) {
                items.remove(position);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null outside 0..size-1 instead of throwing.
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // The background is set only when a row is first inflated; reused rows keep it.
                view = LayoutInflater.from(getContext()).inflate(R.layout.sales_setting_item, null);
                view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.item_line_selector_bg));
            }
            // Each call rebinds the logo, the name and the text colours from the current theme.
            BaseAccount account = items.get(position);
            ImageView logo = (ImageView) view.findViewById(R.id.image);
            logo.setImageResource(HexinUtils.getQSLogoResourceId(getContext(), account.getQsId()));
            TextView top = (TextView) view.findViewById(R.id.top);
            top.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            top.setText(account.getQsName());
            TextView bottom = (TextView) view.findViewById(R.id.bottom);
            bottom.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_value));
            // The account type name and the account number are joined by a full-width colon.
            bottom.setText(account.getAccountTypeName() + "\uff1a" + account.getAccount());
            return view;
        }
    }

    @Override
    public void onForeground() {
        applyTheme();
        // Reloaded on every return to the front; setItems replaces the previous rows.
        adapter.setItems(WeituoAccountManager.getInstance().getGMGAccounts());
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onPageFinishInflate() {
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

    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    /* 监听类读写本页用的入口 */

    public static ListView getSalesListView(HkUsSalesSetting setting) {
        return setting.salesListView;
    }

    public static View getActionView(HkUsSalesSetting setting) {
        return setting.actionView;
    }

    public static boolean isConfirmed(HkUsSalesSetting setting) {
        return setting.confirmed;
    }

    public static void setConfirmed(HkUsSalesSetting setting, boolean confirmed) {
        setting.confirmed = confirmed;
    }
}
