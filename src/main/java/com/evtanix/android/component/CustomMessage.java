/*
 * A page that lists service subscriptions for the last-logged-in trading account and lets the user
 * subscribe to or cancel each one. After inflation it themes the list, then builds a query URL
 * from a string resource and the account's fund number and passes it to HttpRequestFactory with a
 * ServiceListLoader. The loader and the dialog listeners reach back into the page through the
 * static accessors at the bottom to store the list, show alerts, send a choice or fetch again.
 * Tapping a row opens a confirmation dialog whose sending button calls updateSubscription.
 * updateSubscription reuses the fundNo and baseUrl that the fetch stored.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

import java.util.List;

import unnamed.ConfirmClickListener;
import unnamed.DialogCancelListener;
import unnamed.DialogFactory;
import unnamed.FlagMessageResponse;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.HttpRequestFactory;
import unnamed.SendMessageClickListener;
import unnamed.ServiceListLoader;

public class CustomMessage extends LinearLayout implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Stays null until setSubscriptions stores a list. SubscriptionAdapter counts null as zero
     * rows.
     */
    private List<Subscription> subscriptions;
    /**
     * fundNo and baseUrl are assigned only when fetchSubscriptions finds an account. Until then
     * they remain null.
     */
    private String fundNo;
    private String baseUrl;

    public CustomMessage(Context context) {
        super(context);
    }

    public CustomMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views must be initialised first because fetchSubscriptions uses listView on every
        // path.
        initViews();
        fetchSubscriptions();
    }

    private void initViews() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // The inflated layout must contain views with ids list and space, or these calls throw
        // NullPointerException.
        listView = (ListView) findViewById(R.id.list);
        listView.setDivider(
                new ColorDrawable(ThemeManager.getColor(
                        getContext(), R.color.new_gray)));
        listView.setDividerHeight(1);
        findViewById(R.id.space)
                .setBackgroundColor(ThemeManager.getColor(
                        getContext(), R.color.new_gray));
    }

    private void fetchSubscriptions() {

        // With no active account no request is sent.
        BaseAccount activeAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
        // The item click listener is still attached on this early return, even though no data is
        // requested.
        if (activeAccount == null) {
            listView.setOnItemClickListener(this);
            return;
        }
        fundNo = activeAccount.getZJZH();

        baseUrl = getResources().getString(R.string.message_url);

        // For example, if message_url is B and the fund number is 123, the request is B +
        // "getfwcp_dz?fund_no=123". The fund number is appended as it is, without URL encoding.
        final String request = baseUrl + "getfwcp_dz"
                + "?fund_no=" + fundNo;

        // The ServiceListLoader receives this page so it can use setSubscriptions and getListView
        // when the response arrives.
        HttpRequestFactory.create(request).execute(new ServiceListLoader(this));
        listView.setOnItemClickListener(this);
    }

    private void showConfirmDialog(String message, String id, String state) {

        String okMsg = getResources().getString(R.string.lockpop_right_btn);
        String cancleMsg = getResources().getString(R.string.lockpop_left_btn);

        // The cancel text is passed before the OK text. The left button, which carries the
        // lockpop_left_btn text, gets SendMessageClickListener with the row's id and current
        // state. The right button gets DialogCancelListener.
        final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), getResources().getString(R.string.flag_message_dialog_title),
                message, cancleMsg, okMsg);

        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(
                new SendMessageClickListener(this, id, state, dialog));
        ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new DialogCancelListener(this, dialog));

        dialog.show();
    }

    private void updateSubscription(
            String id, String state) {

        String request;
        // State "0" sends setfwcp_dz, and any other state, including "1" or null, sends
        // setfwcp_qx. For example, id 7 with state "1" gives baseUrl +
        // "setfwcp_qx?fund_no=F&fwcpid=7".
        if ("0".equals(state)) {
            request = baseUrl + "setfwcp_dz"
                    + "?fund_no=" + fundNo + "&fwcpid=" + id;
        } else {
            request = baseUrl + "setfwcp_qx"
                    + "?fund_no=" + fundNo + "&fwcpid=" + id;
        }
        FlagMessageResponse response = new FlagMessageResponse(this);
        HttpRequestFactory.create(request).execute(response);
    }

    private void showAlert(String message) {

        // The dialog's only button is looked up as btn_left and closed through
        // ConfirmClickListener.
        final Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), getResources().getString(R.string.flag_message_dialog_title),
                message, "确定");

        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new ConfirmClickListener(this, dialog));

        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The cast needs the list's adapter to return Subscription objects, as
        // SubscriptionAdapter.getItem does.
        Subscription subscription = (Subscription) parent.getAdapter().getItem(position);

        // State "1" prompts for cancelling and every other state prompts for subscribing. The
        // state is passed on unchanged and chooses the request in updateSubscription.
        if ("1".equals(subscription.state)) {
            showConfirmDialog("确认取消" + subscription.name + "服务?", subscription.id, subscription.state);
        } else {
            showConfirmDialog("确认订阅" + subscription.name + "服务?", subscription.id, subscription.state);
        }
    }

    class SubscriptionViewHolder {
        TextView titleView;
        TextView statusView;
        ImageView iconView;
    }

    public class SubscriptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return subscriptions == null ? 0 : subscriptions.size();
        }

        @Override
        public Object getItem(int position) {
            return getSubscription(position);
        }

        public Subscription getSubscription(int position) {
            return subscriptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is built only when a row is inflated and then kept in the view's tag, so
            // recycled rows skip the findViewById lookups.
            SubscriptionViewHolder viewHolder = null;
            View view = convertView;
            if (convertView == null) {
                viewHolder = new SubscriptionViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.flag_message_item, null);
                viewHolder.titleView = (TextView) view.findViewById(R.id.flag_message_item_text);
                viewHolder.titleView.setTextColor(ThemeManager.getColor(
                        getContext(), R.color.text_light_color));
                viewHolder.statusView = (TextView) view.findViewById(R.id.status);
                viewHolder.iconView = (ImageView) view.findViewById(R.id.image);
                view.setTag(viewHolder);
            } else {
                viewHolder = (SubscriptionViewHolder) view.getTag();
            }

            Subscription subscription = getSubscription(position);
            viewHolder.titleView.setText(subscription.name);
            // A state other than "1" or "0" leaves the status text and icon as the recycled row
            // last showed them.
            if ("1".equals(subscription.state)) {
                viewHolder.statusView.setText("取消订阅");
                viewHolder.statusView.setTextColor(getResources().getColor(R.color.text_red));
                viewHolder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.chexiaodingyue_icon));
            } else if ("0".equals(subscription.state)) {
                viewHolder.statusView.setText("我要订阅");
                viewHolder.statusView.setTextColor(getResources().getColor(R.color.text_light));
                viewHolder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.woyaodingyue_icon));
            }

            return view;
        }
    }

    /**
     * state is compared against the strings "1" (subscribed) and "0" (not subscribed).
     */
    public class Subscription {
        public String id;
        public String name;
        public String state;

    }



    // Accessors used by the page's listeners and loaders
    public static void showAlertFor(CustomMessage page, String message) {
        page.showAlert(message);
    }

    public static void submitChoice(CustomMessage page, String id, String state) {
        page.updateSubscription(id, state);
    }

    public static void setSubscriptions(CustomMessage page, List<Subscription> subscriptions) {
        // This only replaces the list and does not notify any adapter, so the rows change only
        // when an adapter is set or notified elsewhere.
        page.subscriptions = subscriptions;
    }

    public static ListView getListView(CustomMessage page) {
        return page.listView;
    }

    public static void refreshSubscriptions(CustomMessage page) {
        // Fetching again also sets the item click listener again. Without a logged-in account it
        // sends nothing.
        page.fetchSubscriptions();
    }
}
