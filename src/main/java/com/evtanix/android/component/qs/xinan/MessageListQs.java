/*
 * Shows message titles with their times in a list and offers dialogs that ask the user to log in
 * or to sign a product. Item taps go to MessageListItemClickListener, which is given the page.
 * isSubscribed checks a column code against the free column list. The static notice methods build
 * a dialog whose OK passes 2602 or 5001 to MessageListActionListener and whose cancel goes to
 * MessageListEmptyListener.
 */
package com.evtanix.android.component.qs.xinan;

import android.app.AlertDialog;
import android.content.Context;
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
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ListItemData;
import unnamed.MessageListActionListener;
import unnamed.MessageListEmptyListener;
import unnamed.MessageListItemClickListener;

/**
 * Messages of the broker's advisory products (金点子). A message of a free column opens at once;
 * one of today in a paid column only for a user whose product covers that column, else the page
 * asks to log in (2602) or to subscribe (5001).
 */
public class MessageListQs extends LinearLayout implements Component, ComponentContainer {

    private ListView listView;
    /**
     * Built with the page so that onFinishInflate can attach it.
     */
    private MessageAdapter adapter = new MessageAdapter();

    public MessageListQs(Context context) {
        super(context);
    }

    public MessageListQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MessageListItemClickListener(this));
    }

    /** Columns free for everyone (the init reply's fwcp list). */
    public boolean isSubscribed(String productCode) {
        // A linear scan with equals over XNConst.BASEFORUMID, so a null productCode gives false.
        for (String code : XNConst.BASEFORUMID) {
            if (code.equals(productCode)) {
                return true;
            }
        }
        return false;
    }

    private void showNotice(String message, int actionCode) {
        new AlertDialog.Builder(getContext())
                .setTitle(XNConst.dialogTitle)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.button_ok),
                        new MessageListActionListener(this, actionCode))
                .setNegativeButton(getResources().getString(R.string.button_cancel),
                        new MessageListEmptyListener(this))
                .create().show();
    }

    /**
     * The login prompt carries action 2602, and both signing prompts below carry 5001.
     */
    public static void onNoUserInfo(MessageListQs page) {
        page.showNotice("请先登录后查看当日消息", 2602);
    }

    public static void onNoProductList(MessageListQs page) {
        page.showNotice("您还没有签约任何产品，是否去签约？", 5001);
    }

    public static void onProductNotFound(MessageListQs page) {
        page.showNotice("您没有签约该产品，是否去签约？", 5001);
    }

    class MessageAdapter extends BaseAdapter {
        /**
         * Package-visible; getCount treats a null list as empty.
         */
        List<ListItemData> items = new ArrayList<ListItemData>();
        /**
         * One formatter per adapter, used from getView, with minutes as the finest unit.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public ListItemData getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when it is a TextView and a new one is made otherwise, so
            // scrolling does not create a view for every row.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            ListItemData item = items.get(position);
            row.setPadding(20, 16, 20, 16);
            // Two lines: the title, then the time in milliseconds formatted to the minute.
            row.setText(item.getTitle() + "\n" + format.format(new Date(item.getTime())));
            return row;
        }
    }

    /**
     * The lifecycle callbacks, parseRuntimeParam and the menu hooks below need no work on this
     * page.
     */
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
