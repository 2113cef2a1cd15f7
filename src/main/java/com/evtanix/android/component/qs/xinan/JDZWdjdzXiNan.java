/*
 * Lists the user's service and trial products and sends the taps on each row's service buttons to
 * the page handler. refresh asks the user info manager again, and userInfoHandler turns its answer
 * into page message 1, 2 or 0. onForeground rebuilds the rows from what the manager already holds,
 * without sending a request. The product text of each row goes to JdzOpenClickListener, and its
 * two buttons send message 102 carrying the row's service state. The static methods that take a
 * page each show one dialog, and the dialog buttons report back through listener classes that are
 * given the page.
 */
package com.evtanix.android.component.qs.xinan;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.xinan.XNConst;
import com.evtanix.android.xinan.XNFwcpState;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.android.xinan.XiNanUserInfo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.JdzActionDialogListener;
import unnamed.JdzCancelDialogListener;
import unnamed.JdzConfirmDismissListener;
import unnamed.JdzDismissListener;
import unnamed.JdzOpenClickListener;
import unnamed.JdzRefreshClickListener;
import unnamed.JdzShowMessageRunnable;
import unnamed.JdzWdjdzHandler;

/**
 * My advisory products (我的金点子): the service and trial products of the user (XNUserInfoManager),
 * each with its end date, the signing entry (5001) and the two service actions whose checks
 * JdzWdjdzHandler runs (message 102). The refresh asks the user info again.
 */
public class JDZWdjdzXiNan extends LinearLayout implements Component, ComponentContainer {

    /** the text of the prompt that message 0 and JdzShowMessageRunnable show */
    public static String promptMessage = "";

    private ListView listView;
    private ItemAdapter listAdapter;
    private Handler handler = new JdzWdjdzHandler(this);

    /** the answer of the user info request, as the page's own messages */
    private Handler userInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A finished request becomes message 2 when the user info is empty and 1 otherwise. A
            // failure stores the reason in the shared promptMessage before sending message 0, so
            // the prompt can read it later. Any other message is ignored.
            if (msg.what == XNUserInfoManager.FINISHREQUESTDATA) {
                handler.sendEmptyMessage(XNUserInfoManager.getInstance().isUserInfoEmpty() ? 2 : 1);
            } else if (msg.what == XNUserInfoManager.FAIL) {
                // String.valueOf turns a null reason into the text "null" instead of throwing.
                promptMessage = String.valueOf(msg.obj);
                handler.sendEmptyMessage(0);
            }
        }
    };

    public JDZWdjdzXiNan(Context context) {
        super(context);
    }

    public JDZWdjdzXiNan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.listview);
        listAdapter = new ItemAdapter();
        listView.setAdapter(listAdapter);
        // initList uses the adapter created here, so the page must be inflated before it comes to
        // the front.
        findViewById(R.id.refresh_btn).setOnClickListener(new JdzRefreshClickListener(this));
    }

    /**
     * The answer arrives later on userInfoHandler, not as a return value.
     */
    public static void refresh(JDZWdjdzXiNan page) {
        XNUserInfoManager manager = XNUserInfoManager.getInstance();
        manager.requestUserInfo(manager.getId(), page.userInfoHandler);
    }

    /** The service and trial products of the user, with the service states where known. */
    public void initList() {
        List<ItemHolder> items = new ArrayList<ItemHolder>();
        // States are matched by position: index 0 belongs to the service product and index 1 to
        // the trial product, even when there is no service product. With no service product and
        // two states, the single trial row gets states[1]; a null or shorter array leaves that
        // row's state null.
        XNFwcpState[] states = XNUserInfoManager.getServiceStates();
        XiNanUserInfo service = XNUserInfoManager.getInstance().getServiceInfo();
        XiNanUserInfo trial = XNUserInfoManager.getInstance().getExperienceInfo();
        if (service != null) {
            items.add(new ItemHolder(service, states != null && states.length > 0 ? states[0] : null));
        }
        if (trial != null) {
            items.add(new ItemHolder(trial, states != null && states.length > 1 ? states[1] : null));
        }
        // The list is replaced, not edited in place, which yields zero, one or two rows.
        listAdapter.items = items;
        listAdapter.notifyDataSetChanged();
    }

    public static ItemAdapter getListAdapter(JDZWdjdzXiNan page) {
        return page.listAdapter;
    }

    public void showPromptMessage() {
        // Posting runs the runnable on the UI thread after the current work, so this method may be
        // called from any thread.
        post(new JdzShowMessageRunnable(this));
    }

    public void showMsgDialog(String message, boolean withCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(XNConst.dialogTitle)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.button_ok), new JdzDismissListener(this));
        if (withCancel) {
            builder.setNegativeButton(getResources().getString(R.string.button_cancel), new JdzCancelDialogListener(this));
        }
        builder.create().show();
    }

    private void showActionDialog(String message, int actionCode) {
        // OK passes actionCode to JdzActionDialogListener; the codes used in this class are 5001
        // and 5011.
        new AlertDialog.Builder(getContext())
                .setTitle(XNConst.dialogTitle)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.button_ok),
                        new JdzActionDialogListener(this, actionCode))
                .setNegativeButton(getResources().getString(R.string.button_cancel), new JdzCancelDialogListener(this))
                .create().show();
    }

    /** No user and no product: signing a product comes first. */
    public static void onNoProduct(JDZWdjdzXiNan page) {
        page.showActionDialog("您还没有签约任何产品，是否去签约？", 5001);
    }

    public static void onProductPending(JDZWdjdzXiNan page) {
        page.showMsgDialog("您申请的套餐正在审核中，请等待审核完成！", false);
    }

    public static void onInsufficientFunds(JDZWdjdzXiNan page, XNFwcpState detail) {
        // The cast to long drops any fraction before the amount is joined into the text.
        page.showMsgDialog("您的资金不足" + (long) XNUserInfoManager.ZJZHW + "元，暂不能申请该服务！", false);
    }

    /** The user's level allows the service: it is opened (5011) after a confirm. */
    public static void onLevelSufficient(JDZWdjdzXiNan page) {
        // Unlike the other prompts, OK goes to JdzConfirmDismissListener and cancel goes to
        // JdzDismissListener.
        new AlertDialog.Builder(page.getContext())
                .setTitle(XNConst.dialogTitle)
                .setMessage("您已满足申请条件，是否继续？")
                .setPositiveButton(page.getResources().getString(R.string.button_ok), new JdzConfirmDismissListener(page))
                .setNegativeButton(page.getResources().getString(R.string.button_cancel), new JdzDismissListener(page))
                .create().show();
    }

    public static void handleExistingState(JDZWdjdzXiNan page, XNFwcpState detail) {
        page.showActionDialog("您已申请过该服务，是否查看？", 5011);
    }

    /** A product row: the product, its end date and the signing entry. */
    public class ItemHolder {
        final XiNanUserInfo info;
        /**
         * Null when the manager had no state for this row's position.
         */
        final XNFwcpState state;

        ItemHolder(XiNanUserInfo info, XNFwcpState state) {
            this.info = info;
            this.state = state;
        }
    }

    public class ItemAdapter extends BaseAdapter {
        /**
         * initList and clearData replace this list as a whole and never edit it.
         */
        List<ItemHolder> items = new ArrayList<ItemHolder>();

        public void clearData() {
            items = new ArrayList<ItemHolder>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ItemHolder getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ItemHolder holder = items.get(position);
            // Each call builds a fresh row and ignores convertView; the padding is in pixels.
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(20, 16, 20, 16);
            TextView product = new TextView(getContext());
            // The text is the fwcp value, then "（已过期）" (expired) when isExpired is true, then two
            // spaces and the jsrq value, so "A", expired and "B" give "A（已过期）  B".
            product.setText(holder.info.getFwcp() + (holder.info.isExpired() ? "（已过期）" : "")
                    + "  " + holder.info.getJsrq());
            product.setOnClickListener(new JdzOpenClickListener(holder));
            row.addView(product);
            // The loop value is both the button's text resource and arg2 of message 102, so the
            // handler tells the two buttons apart by resource id; arg1 is always 0 and obj is the
            // row's state, which may be null.
            for (final int action : new int[] { R.string.jdz_wdjdz_wjtj_mlxsz, R.string.jdz_wdjdz_wjtj_slxsz }) {
                TextView button = new TextView(getContext());
                button.setText(action);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendMessage(handler.obtainMessage(102, 0, action, holder.state));
                    }
                });
                row.addView(button);
            }
            return row;
        }
    }

    /**
     * The rows are rebuilt from the manager's current data each time the page comes to the front;
     * new data needs refresh.
     */
    @Override
    public void onForeground() {
        initList();
    }

    @Override
    public void onPageFinishInflate() {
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

    @Override
    public TitleBarStruct getTitleStruct() {
        return new TitleBarStruct();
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
}
