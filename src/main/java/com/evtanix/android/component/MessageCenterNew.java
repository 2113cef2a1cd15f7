/*
 * Fetches the first page of the user's messages from the push message server on a pool thread,
 * then on the UI thread sorts them newest first and splits them into one group per calendar day,
 * with every group expanded. groups and children are parallel lists shared by setMessages,
 * updateView and the adapter, and they change only on the UI thread. A pull starts
 * requestMessages, and so does each return to the foreground; the RefreshListener passed in only
 * goes to the completion task posted at the end. updateView maps a flat list position to its day
 * for the pinned header, and onForeground also offers the notification-settings tip until it is
 * answered.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.android.component.push.PushMessageList.PushMessageItem;
import com.evtanix.android.ui.Component;
import com.evtanix.android.view.PullToRefreshExpandableListView;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpTools;
import com.evtanix.util.config.SPConfig;

import org.apache.http.message.BasicNameValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import unnamed.DialogFactory;
import unnamed.LogUtils;
import unnamed.MessageCenterRefreshCompleteTask;
import unnamed.MessageCenterRefreshTask;
import unnamed.MessageGroupClickBlocker;
import unnamed.MessageScrollListener;
import unnamed.SettingNotificationCancelListener;

/**
 * 消息中心：消息按日期分组（组总是展开），最新的在前；下拉刷新，滚动时顶部显示当前所在的日期。首次进入时提示
 * 打开系统通知。
 */
public class MessageCenterNew extends PullToRefreshExpandableListView implements Component {

    private static final String TAG = "MessageCenterNew";

    /**
     * Only page 1 is requested, so at most this many messages come back per request.
     */
    private static final int PAGE_SIZE = 20;

    /** The flat position the pinned date is shown for. */
    public int data = -1;

    /**
     * Has no initializer and is set by createRefreshableView; init reads it, so that call must
     * have happened before init runs.
     */
    private ExpandableListView expandableListView;

    private TextView pinnedHeader;

    private TextView emptyView;

    /**
     * Day labels in yyyy-MM-dd, newest day first; children holds each day's messages at the same
     * index, so both lists always have the same size.
     */
    private final ArrayList<String> groups = new ArrayList<String>();

    private final ArrayList<ArrayList<PushMessageItem>> children = new ArrayList<ArrayList<PushMessageItem>>();

    private final MessageAdapter adapter = new MessageAdapter();

    public MessageCenterNew(Context context) {
        super(context);
        init();
    }

    public MessageCenterNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Kept so init and updateView can use the expandable-list API; it is the same object that
        // is returned.
        expandableListView = new ExpandableListView(context);
        return expandableListView;
    }

    private void init() {
        pinnedHeader = new TextView(getContext());
        // Padding is in pixels, the same values getGroupView uses for the day rows.
        pinnedHeader.setPadding(32, 12, 32, 12);
        pinnedHeader.setVisibility(GONE);
        // Index 0 makes the pinned date the first child; it stays hidden until updateView finds a
        // group for the position.
        addView(pinnedHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        emptyView = new TextView(getContext());
        emptyView.setText(R.string.push_message_list_empty);
        emptyView.setGravity(android.view.Gravity.CENTER);
        // Stays hidden until showNormal finds no groups.
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // No expand/collapse arrow is drawn, since setMessages expands every group.
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupClickListener(new MessageGroupClickBlocker(this));
        expandableListView.setOnScrollListener(new MessageScrollListener(this));
        setOnRefreshListener(new RefreshListener(this));
    }

    /** Pull down asks the server again. */
    public static class RefreshListener implements PullToRefreshExpandableListView.OnRefreshListener {

        public final MessageCenterNew messageCenter;

        public RefreshListener(MessageCenterNew messageCenter) {
            this.messageCenter = messageCenter;
        }

        @Override
        public void onRefresh(int mode) {
            // mode is not used; every pull reloads page 1 from scratch.
            messageCenter.requestMessages(this);
        }
    }

    private void requestMessages(final RefreshListener refreshListener) {
        final String phone = PushMessageList.getPhoneNum();
        // With no phone number there is nothing to ask for, so the refresh is ended at once and
        // the current list stays.
        if (phone == null) {
            post(new MessageCenterRefreshCompleteTask(refreshListener));
            return;
        }
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<BasicNameValuePair> pair = new ArrayList<BasicNameValuePair>();
                pair.add(new BasicNameValuePair("phone", phone));
                pair.add(new BasicNameValuePair("stationtype", "SJ"));
                pair.add(new BasicNameValuePair("msgtype", "I"));
                pair.add(new BasicNameValuePair("read", "-1"));
                pair.add(new BasicNameValuePair("starttime", PushMessageList.getDate()));
                // Every request asks for page 1 with PAGE_SIZE rows; later pages are never
                // fetched.
                pair.add(new BasicNameValuePair("page.size", String.valueOf(PAGE_SIZE)));
                pair.add(new BasicNameValuePair("page.page", "1"));
                PushMessageList.MessageContainer result = null;
                try {
                    // Any failure, in the request or in the parsing, is only logged, and result
                    // stays null.
                    String json = HttpTools.getString(getResources().getString(R.string.push_message_url), pair, 2);
                    result = PushMessageList.parseJsonString(json);
                } catch (Exception e) {
                    LogUtils.log(TAG, "request failed: " + e.getMessage());
                }
                // When result is null this empty list is not shown, because the branch below skips
                // setMessages, so a failed request keeps the previous messages on screen.
                final ArrayList<PushMessageItem> items = result == null
                        ? new ArrayList<PushMessageItem>() : result.getItems();
                if (result != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // setMessages runs on the UI thread because the adapter reads groups
                            // and children there.
                            setMessages(items);
                        }
                    });
                }
                // This is posted after setMessages, so the refresh ends once the list is rebuilt;
                // it is also posted when the request failed.
                post(new MessageCenterRefreshCompleteTask(refreshListener));
            }
        });
    }

    /** Newest first, one group per day. */
    private void setMessages(ArrayList<PushMessageItem> items) {
        // Sorts the caller's list in place.
        Collections.sort(items, new Comparator<PushMessageItem>() {
            @Override
            public int compare(PushMessageItem a, PushMessageItem b) {
                // Descending by create time, so a later item counts as smaller and goes first;
                // comparing the values instead of subtracting them avoids narrowing a long
                // difference to an int.
                return a.getCreateTime() < b.getCreateTime() ? 1 : (a.getCreateTime() > b.getCreateTime() ? -1 : 0);
            }
        });
        groups.clear();
        children.clear();
        // Days are formatted in the device's default time zone; the locale only sets the format
        // symbols.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (PushMessageItem item : items) {
            String day = format.format(new Date(item.getCreateTime()));
            // Because the list is sorted, each day forms one run, so comparing with the last group
            // is enough: days D1, D1, D2 give groups [D1, D2] and children [[a, b], [c]].
            if (groups.isEmpty() || !groups.get(groups.size() - 1).equals(day)) {
                groups.add(day);
                children.add(new ArrayList<PushMessageItem>());
            }
            children.get(children.size() - 1).add(item);
        }
        // The adapter must report the new groups before expandGroup, or the indexes below would
        // not exist in the list yet.
        adapter.notifyDataSetChanged();
        for (int i = 0; i < groups.size(); i++) {
            // Every group is expanded, so all messages show without tapping a day.
            expandableListView.expandGroup(i);
        }
    }

    /** Shows the list, or the empty text when there are no messages. */
    public void showNormal(boolean refreshed) {
        // groups is empty when there are no messages or before the first successful request, and
        // in both cases the list is swapped for the empty text.
        boolean empty = groups.isEmpty();
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        expandableListView.setVisibility(empty ? GONE : VISIBLE);
        if (refreshed) {
            post(new MessageCenterRefreshTask(this));
        }
    }

    /** The pinned header shows the date of the row at the given flat position. */
    public static void updateView(MessageCenterNew center, int position) {
        // The position is recorded even when no header can be shown.
        center.data = position;
        if (position < 0 || center.groups.isEmpty()) {
            center.pinnedHeader.setVisibility(GONE);
            return;
        }
        // Example with both groups expanded and no list headers: position 0 is D1, 1 and 2 are its
        // messages, 3 is D2 and 4 is its message, so position 2 gives group 0 and the header shows
        // D1.
        long packed = center.expandableListView.getExpandableListPosition(position);
        int group = ExpandableListView.getPackedPositionGroup(packed);
        // Keeps a position outside the current groups, such as one left over from before a
        // rebuild, away from groups.get.
        if (group < 0 || group >= center.groups.size()) {
            center.pinnedHeader.setVisibility(GONE);
            return;
        }
        center.pinnedHeader.setText(center.groups.get(group));
        center.pinnedHeader.setVisibility(VISIBLE);
    }

    private void showNotificationSettingTip() {
        // The flag stays false until the tip is answered, so the dialog comes back on every
        // foreground until then.
        if (SPConfig.getBooleanSPValue(getContext(), "sp_messagenotify_setting", "sp_key_is_show_setting_notification", false)) {
            return;
        }
        final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
                getResources().getString(R.string.notice), "打开系统通知，及时收到消息提醒",
                getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_ok));
        // Nothing is shown if the factory returns no dialog.
        if (dialog == null) {
            return;
        }
        dialog.setOnCancelListener(new SettingNotificationCancelListener(this));
        // Cancelling marks the tip as shown (SettingNotificationCancelListener).
        ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls cancel() rather than dismiss() because only cancel() runs the
                // OnCancelListener set above.
                dialog.cancel();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not run the cancel listener, so this path saves the flag itself.
                SPConfig.saveBooleanSPValue(getContext(), "sp_messagenotify_setting", "sp_key_is_show_setting_notification", true);
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getContext().getPackageName()));
                // The view's context may not be an Activity, so the settings screen is started in
                // a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void onForeground() {
        // The new RefreshListener only goes to the completion task posted when the request ends.
        requestMessages(new RefreshListener(this));
        showNotificationSettingTip();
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

    private class MessageAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // children shares its indexes with groups, so every valid group position has a list
            // here.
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
            // Child ids repeat across groups; hasStableIds returns false, so the list does not
            // rely on them.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a TextView; otherwise a new one is made.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            view.setPadding(32, 12, 32, 12);
            view.setText(groups.get(groupPosition));
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            view.setPadding(32, 20, 32, 20);
            PushMessageItem item = children.get(groupPosition).get(childPosition);
            // Message rows show the title only.
            view.setText(item.getTitle());
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
