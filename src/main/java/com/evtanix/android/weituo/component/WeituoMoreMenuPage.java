/*
 * Shows a menu in a ListView, built from three parallel resource arrays: titles, type codes and
 * icon names. Item clicks become frame navigation. initMenu runs once the page is inflated. It
 * resolves each icon name to a drawable id, wraps every row in a MenuItemData and hands the list
 * to MenuAdapter. Rows with type 0 are drawn as disabled section labels, and every other row gets
 * a MoreMenuItemClickListener tied to the adapter and its position. doClickEvent opens the chosen
 * function directly when logged in; otherwise it goes to the login frame and carries the target id
 * along.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import unnamed.AccountUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.InstanceIdManager;
import unnamed.MoreMenuItemClickListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.ui.framework.AbstractUIManager;

public class WeituoMoreMenuPage extends ListView implements Component,
        ComponentContainer, NetWorkClinet {
    private MenuAdapter menuAdapter;
    private ArrayList<MenuItemData> items;
    /**
     * These are parallel arrays indexed by menu position, and initMenu sizes all of them from
     * titles.
     */
    private String[] titles;
    private String[] iconNames;
    private int[] types;
    private int[] icons;

    public WeituoMoreMenuPage(Context context) {
        super(context);
    }

    public WeituoMoreMenuPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeituoMoreMenuPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageFinishInflate() {
        initMenu();
    }

    /**
     * Always returns 0, whatever the tag.
     */
    public int OnNotifyProcess(String tag) {
        return 0;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {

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
    public void parseRuntimeParam(EQParam paramEntity) {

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

    /**
     * Builds the rows once. types and iconNames must hold at least as many entries as titles,
     * because both are indexed up to titles.length.
     */
    private void initMenu() {
        menuAdapter = new MenuAdapter();
        items = new ArrayList<MenuItemData>();
        titles = getResources().getStringArray(R.array.weituo_more_menu_array);
        types = getResources().getIntArray(R.array.weituo_more_menu_type);
        iconNames = getResources().getStringArray(R.array.weituo_more_menu_array_icon);
        int length = titles.length;
        icons = new int[length];
        for (int i = 0; i < length; i++) {
            // getIdentifier returns 0 when no drawable of that name exists in this package, so an
            // unmatched name yields id 0 in icons.
            icons[i] = getResources().getIdentifier(iconNames[i], "drawable",
                    getContext().getPackageName());
        }
        for (int i = 0; i < length; i++) {
            MenuItemData menuItemData = new MenuItemData(titles[i], types[i], icons[i]);
            items.add(menuItemData);
        }
        // The adapter keeps a reference to this same list, not a copy, so later changes to items
        // show once the list is redrawn.
        menuAdapter.setItems(items);
        setAdapter(menuAdapter);
    }

    @Override
    public void receive(StuffBaseStruct dm) {

    }

    @Override
    public void request() {

    }

    public class MenuAdapter extends BaseAdapter {
        /**
         * Null until setItems is called; the count, item and id methods treat null as an empty
         * list.
         */
        public ArrayList<MenuItemData> items;
        /**
         * Holds the holder of the row bound most recently in getView; each non-label call
         * reassigns it.
         */
        ViewHolder holder;

        public MenuAdapter() {
        }

        // The page that owns this adapter, for its item click listener (MoreMenuItemClickListener)
        public WeituoMoreMenuPage getPage() {
            return WeituoMoreMenuPage.this;
        }

        public void setItems(ArrayList<MenuItemData> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself is the id, so row 3 has id 3.
            return items == null ? 0 : position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Type 0 marks a section label, and such rows report disabled so they cannot be
            // clicked. Other rows, and an empty or null list, defer to BaseAdapter.
            if (items == null || items.size() <= 0 || items.get(position).type != 0) {
                return super.isEnabled(position);
            } else {
                return false;
            }
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (items.get(position).type == 0) {
                TextView titleView;
                // Label rows are inflated fresh on every call and never reuse convertView.
                LinearLayout linear = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_margin_item, null);
                titleView = (TextView) linear.findViewById(R.id.tv_margin_title_view_tip);
                titleView.setText(items.get(position).title);
                linear.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) getContext().getResources().getDimension(R.dimen.weituo_more_menu_item_label_height)));
                // The recycling check below uses this String tag to tell a label row from an item
                // row.
                linear.setTag("" + position);
                return linear;
            } else {
                // a recycled label row carries a String tag, not a holder
                if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.weituo_item_view, null);
                    holder = new ViewHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.cm_item_name);
                    holder.iconView = (ImageView) convertView.findViewById(R.id.icon_1);
                    holder.iconView.setVisibility(View.VISIBLE);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // A new listener is set on each bind, so a recycled row always points at its
                // current position.
                convertView.setOnClickListener(new MoreMenuItemClickListener(this, position));
                holder.titleView.setText(items.get(position).title);
                holder.iconView.setImageDrawable(getResources().getDrawable(items.get(position).icon));
                return convertView;
            }

        }
    }

    class ViewHolder {
        TextView titleView;
        ImageView iconView;
    }

    /**
     * Describes one row: its display text, its type code (0 means a section label) and its
     * drawable resource id.
     */
    public class MenuItemData {
        String title;
        int icon;
        public int type;

        public MenuItemData(String title, int type, int icon) {
            this.title = title;
            this.type = type;
            this.icon = icon;
        }
    }

    /**
     * Functions open through an EQGotoFrameAction whose first argument is 0. Only function 2642
     * also gets an EQGotoParam(5, id) carrying its own id.
     */
    public void doClickEvent(int functionId) {
        if (isLoggedIn()) {
            EQGotoFrameAction action = new EQGotoFrameAction(0, functionId);
            if (functionId == 2642) {
                action.setParam(new EQGotoParam(5, Integer.valueOf(functionId)));
            }
            MiddlewareProxy.executorAction(action);
        } else {
            // When not logged in, the login frame is opened instead, with functionId passed along
            // as the goto parameter.
            doForLogin(functionId);
        }
    }

    protected int getInstanceid() {
        // Returns -1 if allocation throws QueueFullException; the exception is only printed.
        int iid = -1;
        try {
            iid = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return iid;
    }

    private boolean isLoggedIn() {
        // A missing runtime data manager counts as logged out.
        return MiddlewareProxy.getmRuntimeDataManager() != null ? MiddlewareProxy
                .getmRuntimeDataManager().isLoginState() : false;
    }

    /**
     * 登录
     */
    public void doForLogin(int functionId) {
        // Targets the login function id from AccountUtil and uses the same EQGotoParam(5,
        // functionId) form that doClickEvent uses for 2642.
        EQGotoFrameAction action = new EQGotoFrameAction(0,
                AccountUtil.getLoginFunctionId());
        action.setParam(new EQGotoParam(5, Integer.valueOf(functionId)));
        AbstractUIManager manager = MiddlewareProxy.getUiManager();
        // If no UI manager is available, the request is dropped without notice.
        if (manager != null) {
            manager.gotoFrame(action);
        }
    }

}
