/*
 * Lists the HS trading accounts from WeituoAccountManager, one text line each, and asks for
 * confirmation in a dialog built in code when one is tapped. accounts and the adapter's strings
 * are filled together, so one list position indexes both. Only one dialog is tracked at a time,
 * and it is closed when a new one opens and when the page goes to the background or is removed.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import unnamed.CapitalSelectCancelListener;

/**
 * 资金页面账户选择（安心投选股）：列出已添加的沪深交易账户，点选后弹框确认；确认后该账户记为最后选中的
 * 账户（资金页按最后选中的账户取资金）并返回，取消则关掉弹框。
 */
public class MyTradeCapitalSelectInvest extends LinearLayout implements Component, AdapterView.OnItemClickListener {

    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Kept in the same order as the adapter's strings, because the click handler looks positions
     * up here.
     */
    private ArrayList<BaseAccount> accounts = new ArrayList<BaseAccount>();
    /**
     * The dialog currently tracked, or null.
     */
    private Dialog dialog;

    public MyTradeCapitalSelectInvest(Context context) {
        super(context);
    }

    public MyTradeCapitalSelectInvest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        listView = new ListView(getContext());
        // The adapter is backed by a mutable ArrayList, so the clear() and add() calls in
        // loadAccounts can change it.
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void loadAccounts() {
        // Both lists are cleared together so their indexes stay aligned on every reload.
        accounts.clear();
        adapter.clear();
        ArrayList<BaseAccount> hsAccounts = WeituoAccountManager.getInstance().getHSAccounts();
        // A null result leaves the list empty.
        if (hsAccounts != null) {
            for (BaseAccount account : hsAccounts) {
                accounts.add(account);
                adapter.add(getAccountText(account));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static String getAccountText(BaseAccount account) {
        // Null parts become empty strings: a null broker name and account 123 give " 123".
        String qsName = account.getQsName() == null ? "" : account.getQsName();
        String zjzh = account.getAccount() == null ? "" : account.getAccount();
        return qsName + " " + zjzh;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a position that does not match an account in the current list.
        if (position < 0 || position >= accounts.size()) {
            return;
        }
        showSelectDialog(accounts.get(position));
    }

    private void showSelectDialog(final BaseAccount account) {
        // Closes any earlier dialog first, so the field only ever holds one.
        dismissDialog();
        final Dialog selectDialog = new Dialog(getContext(), R.style.MiddleTipDialog);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        TextView message = new TextView(getContext());
        message.setText(getAccountText(account));
        message.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        content.addView(message);
        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText(R.string.button_cancel);
        cancel.setOnClickListener(new CapitalSelectCancelListener(this, selectDialog));
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        buttons.addView(cancel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(getContext());
        ok.setText(R.string.button_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the back action leaves the page.
                selectDialog.dismiss();
                account.selectSuccess();
                MiddlewareProxy.executorAction(new EQBackAction(1));
            }
        });
        buttons.addView(ok, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        selectDialog.setContentView(content);
        // Stored so that dismissDialog can close it on background or removal.
        dialog = selectDialog;
        selectDialog.show();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a closed dialog is not kept.
        dialog = null;
    }

    @Override
    public void onForeground() {
        // The background colour is read from the theme on each foreground.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // Accounts are reloaded each time the page comes to the foreground, so accounts added in
        // the meantime appear.
        loadAccounts();
    }

    @Override
    public void onBackground() {
        // Closes the dialog so that it does not stay over the next page.
        dismissDialog();
    }

    @Override
    public void onRemove() {
        dismissDialog();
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

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
