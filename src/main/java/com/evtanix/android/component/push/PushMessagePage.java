/*
 * Gathers every PushMessageList nested in its layout, makes itself their ForumDataListener, then
 * works on the one at currentIndex. Runtime parameters set that list's forum, and each
 * forumDataBack posts a task that shows either the empty view or the content, depending on whether
 * the list holds rows. The title bar's right view opens a popup menu to toggle the forum's push,
 * close the forum or cancel. Closing the menu, or the page coming to the foreground, posts a task.
 * Static methods that take the page expose its private fields and views.
 */
package com.evtanix.android.component.push;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.PushMessagePageCloseForumListener;
import unnamed.PushMessagePageDismissListener;
import unnamed.PushMessagePageDismissPopupListener;
import unnamed.PushMessagePageRefreshTask;
import unnamed.PushMessagePageReloadTask;
import unnamed.PushMessagePageShowContentTask;
import unnamed.PushMessagePageShowEmptyTask;
import unnamed.PushMessagePageToggleForumListener;
import unnamed.TitleBarViewFactory;

/**
 * The messages of one push forum: its message lists (one shown at a time), the empty text when
 * the forum has none, and a title bar menu to turn the forum's push on or off or to close the
 * forum.
 */
public class PushMessagePage extends LinearLayout implements Component, ComponentContainer,
        PushMessageList.ForumDataListener {

    /**
     * Filled once in onFinishInflate in depth-first layout order; when the layout holds no list it
     * stays empty and parseRuntimeParam, forumDataBack, showPopup and refreshData all return
     * without doing anything.
     */
    private final ArrayList<PushMessageList> messageLists = new ArrayList<PushMessageList>();

    /**
     * Index into messageLists of the list every operation here targets; nothing in this class
     * changes it from 0.
     */
    private int currentIndex = 0;

    private View emptyView;

    private View contentView;

    /**
     * Non-null from showPopup until onDismiss clears it, so onBackground dismisses only a menu
     * that is open.
     */
    private PopupWindow popupWindow;

    /**
     * The push on/off item of the most recent menu; a new one is made each time showPopup runs.
     */
    private TextView switchView;

    /** Whether the forum's push is on, as last set from this page. */
    private boolean pushOn = true;

    public PushMessagePage(Context context) {
        super(context);
    }

    public PushMessagePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emptyView = findViewById(R.id.empty_view);
        contentView = findViewById(R.id.content);
        // The lists must be collected before the loop below, which registers this page only on the
        // lists found here.
        collectLists(this);
        for (PushMessageList list : messageLists) {
            list.setForumDataListener(this);
        }
    }

    private void collectLists(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A PushMessageList is added but not searched inside; any other ViewGroup is walked
            // recursively.
            if (child instanceof PushMessageList) {
                messageLists.add((PushMessageList) child);
            } else if (child instanceof ViewGroup) {
                collectLists((ViewGroup) child);
            }
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param == null || messageLists.isEmpty()) {
            return;
        }
        Object value = param.getValue();
        // For example, {"A","B"} gives setForum("A","B"), {"A"} gives ("A",""), and an empty array
        // gives ("",""), which the list treats as all messages; the new forum only applies from
        // the list's next request.
        if (value instanceof String[]) {
            // {forum, pforum}
            String[] forums = (String[]) value;
            messageLists.get(currentIndex).setForum(forums.length > 0 ? forums[0] : "",
                    forums.length > 1 ? forums[1] : "");
        } else if (value instanceof String) {
            messageLists.get(currentIndex).setForum((String) value, "");
        }
    }

    @Override
    public void forumDataBack(int code, JSONObject response) {
        if (messageLists.isEmpty()) {
            return;
        }
        // Both code and response are ignored; the choice rests only on whether the current list
        // holds rows at the moment this runs.
        if (PushMessageList.getDataList(messageLists.get(currentIndex)).isEmpty()) {
            post(new PushMessagePageShowEmptyTask(this));
        } else {
            post(new PushMessagePageShowContentTask(this));
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        View menu = TitleBarViewFactory.createTextView(getContext(), "设置");
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });
        struct.setRightView(menu);
        return struct;
    }

    private void showPopup(View anchor) {
        if (messageLists.isEmpty()) {
            return;
        }
        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        // The menu is rebuilt on each tap, so this text follows pushOn at that moment: true offers
        // the turn-off item, false the turn-on item.
        switchView = createMenuItem(pushOn ? "关闭推送" : "开启推送");
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the text before it changes: "开" turns the push on.
                new PushMessagePageToggleForumListener(PushMessagePage.this).onClick(v);
                // Flipped after the listener runs, on every tap regardless of what the listener
                // did, so the next menu offers the opposite action.
                pushOn = !pushOn;
            }
        });
        menu.addView(switchView);
        TextView closeView = createMenuItem("关闭栏目");
        closeView.setOnClickListener(new PushMessagePageCloseForumListener(this));
        menu.addView(closeView);
        TextView cancelView = createMenuItem(getResources().getString(R.string.button_cancel));
        cancelView.setOnClickListener(new PushMessagePageDismissPopupListener(this));
        menu.addView(cancelView);
        // The true argument makes the popup focusable; with a background drawable and outside
        // touches enabled, a touch outside the menu dismisses it and fires the dismiss listener.
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PushMessagePageDismissListener(this));
        popupWindow.showAsDropDown(anchor);
    }

    private TextView createMenuItem(String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(Color.BLACK);
        item.setGravity(Gravity.CENTER);
        // Padding is in pixels, not dp, so the items' size changes with screen density.
        item.setPadding(40, 24, 40, 24);
        return item;
    }

    /** The menu closed: the list is loaded again to show what a forum operation changed. */
    public void onDismiss() {
        // Cleared first so a later onBackground does not dismiss a menu that is already closed.
        popupWindow = null;
        post(new PushMessagePageReloadTask(this));
    }

    @Override
    public void onForeground() {
        post(new PushMessagePageRefreshTask(this));
    }

    @Override
    public void onBackground() {
        if (popupWindow != null) {
            // Dismissing here also fires the dismiss listener set in showPopup.
            popupWindow.dismiss();
        }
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
    public void onPageFinishInflate() {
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    public static void refreshData(PushMessagePage page) {
        if (!page.messageLists.isEmpty()) {
            // Posts a page-1 reload on the current list; the reload replaces its rows once the
            // reply comes back.
            PushMessageList.reloadData(page.messageLists.get(page.currentIndex));
        }
    }

    public static ArrayList<PushMessageList> getMessageLists(PushMessagePage page) {
        // Returns the field itself, not a copy, so changes made through it change which lists the
        // page works on.
        return page.messageLists;
    }

    public static int getCurrentIndex(PushMessagePage page) {
        return page.currentIndex;
    }

    public static PopupWindow getPopupWindow(PushMessagePage page) {
        return page.popupWindow;
    }

    public static View getEmptyView(PushMessagePage page) {
        return page.emptyView;
    }

    public static View getContentView(PushMessagePage page) {
        return page.contentView;
    }

    public static TextView getSwitchView(PushMessagePage page) {
        return page.switchView;
    }
}
