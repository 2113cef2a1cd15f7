/*
 * Fills the ExpandablePage base state for one tab. initData copies the tab's group names, and
 * initPage sizes the per-group arrays to match. Each onForeground builds one DataReceiver per
 * group and sends their requests; onBackground releases their instance ids and empties the list.
 * hasData therefore tracks whether the receivers are live. The inner adapter reads dataGroups,
 * using each table's pageIndex as its row count.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.HangQingTableConfig;
import unnamed.HgtActionClickListener;
import unnamed.HgtChildClickListener;
import unnamed.InstanceIdManager;
import unnamed.TableData;
import unnamed.ThemeChangeListener;

/**
 * 港股通分页 (HQDataConstant.HGTPage): the groups of HangQingTableConfig tab 7 (港股通, 创业板),
 * each a list of stocks with name, code, price and change; a row opens the stock, a group's header
 * icon opens the HGT page (2370).
 */
public class HGTPage extends ExpandablePage implements ThemeChangeListener, Component, NetWorkClinet {

    /** Tab of HangQingTableConfig this page shows. */
    private static final int TAB_INDEX = 7;

    /** Frame the rows open their stock in. */
    public int stockFrameId = 2205;

    public HGTPage(Context context) {
        super(context);
    }

    public HGTPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HGTPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initData() {
        // The names are cloned, so configNames does not share the config's array. Each group's
        // value starts at 0.
        String[] names = HangQingTableConfig.tabNames[TAB_INDEX];
        configNames = names.clone();
        configValues = new int[names.length];
    }

    @Override
    protected void initPage() {
        adapter = new HGTListAdapter();
        int pageSize = configNames.length;
        // fieldIds gets one slot more than the group count; the other per-group arrays get exactly
        // the group count.
        fieldIds = new int[pageSize + 1];
        groupExpanded = new boolean[pageSize];
        groupLoaded = new boolean[pageSize];
        // Groups start with no table, and the adapter treats a null group as empty.
        dataGroups = new TableData[pageSize];
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView.setOnChildClickListener(new HgtChildClickListener(this));
    }

    @Override
    protected void bindView(View convertView, int groupPosition, boolean clearContent) {
        // A new listener is set on every bind, because group views are reused across positions.
        convertView.findViewById(R.id.hqhead_icon).setOnClickListener(new HgtActionClickListener(this));
    }

    @Override
    public boolean isShowIcon() {
        return false;
    }

    @Override
    protected boolean isShowLayout() {
        return true;
    }

    @Override
    public void refreshData2(boolean needReset, boolean create) {
    }

    @Override
    protected void refreshViews() {
        // Adds to receivers without clearing it first, so it expects updateViews to have emptied
        // the list. hasData compares the list size to the group count.
        for (int i = 0; i < configNames.length; i++) {
            receivers.add(new ExpandablePage.DataReceiver(TAB_INDEX, i, HangQingTableConfig.pageFieldIds));
        }
    }

    @Override
    protected void updateViews() {
        for (ExpandablePage.DataReceiver receiver : receivers) {
            // Releases each receiver's instance id, then empties the list. After that hasData is
            // false until the next onForeground, unless there are no groups, where 0 equals 0.
            InstanceIdManager.releaseInstanceId(receiver);
        }
        receivers.clear();
    }

    @Override
    public boolean hasData() {
        // True only while there is one receiver per group, and always true with zero groups.
        return receivers.size() == configNames.length;
    }

    @Override
    public String getCurrentPageCbas() {
        return "hangqing_hgt";
    }

    @Override
    public String getCurrentPageMoreCbas() {
        return "hangqing_hgt_more";
    }

    @Override
    public void onForeground() {
        // Receivers are built before any request is sent; each sends with argument 1.
        refreshViews();
        applyTheme();
        if (scroller != null) {
            scroller.visibleChanged(true);
        }
        // currentGroup of -1 means there is no group to scroll back to.
        if (currentGroup != -1) {
            listView.setSelection(currentGroup);
        }
        for (ExpandablePage.DataReceiver receiver : receivers) {
            receiver.sendRequest(1);
        }
        // Format for the more-page id: the tab id, the separator, then morepage and a placeholder
        // for String.format.
        pageIdFormat = HangQingTableConfig.tabIds[TAB_INDEX] + sSeparator + "morepage.%s";
    }

    @Override
    public void onBackground() {
        // Leaving the page only releases the receivers. The theme listener stays registered until
        // onRemove.
        updateViews();
    }

    @Override
    public void onPageFinishInflate() {
        // Registered on inflate and removed in onRemove, so theme changes are applied even while
        // the page is in the background.
        ThemeManager.addThemeChangeListener(this);
    }

    @Override
    public void onRemove() {
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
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
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct struct) {
    }

    /** Groups of the tab; each child row one stock. */
    public class HGTListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // One group per config name; the count is fixed by initPage.
            return dataGroups.length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return dataGroups[groupPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_group_item, null);
            }
            bindItem(convertView, TAB_INDEX, groupPosition, true);
            bindView(convertView, groupPosition, true);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            TableData data = dataGroups[groupPosition];
            // pageIndex, not rowCount, sets how many rows show. A group with no data yet shows
            // none.
            return data != null ? data.pageIndex : 0;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            TableData data = dataGroups[groupPosition];
            // Returns the group's whole table for any valid row, not a per-row object.
            return data != null && data.pageIndex > childPosition ? data : null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Inflated against parent without attaching, so the row's layout params are
                // resolved for this list.
                view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_style3, parent, false);
            }
            TableData data = dataGroups[groupPosition];
            if (data != null && data.pageIndex > childPosition) {
                view.findViewById(R.id.item).setBackgroundResource(
                        ThemeManager.getDrawableRes(getContext(), R.drawable.hq_bg_style3));
                View divider = view.findViewById(R.id.divider);
                // The first row hides its divider but keeps its space, since it uses INVISIBLE
                // rather than GONE.
                divider.setVisibility(childPosition == 0 ? View.INVISIBLE : View.VISIBLE);
                divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_gray));
                DigitalTextView nameView = (DigitalTextView) view.findViewById(R.id.stocksname);
                // Field ids as read here: 55 into the name view, 4 code, 10 price, 34818 change.
                nameView.setText(data.getString(childPosition, 55));
                nameView.setTextColor(accentColor);
                DigitalTextView codeView = (DigitalTextView) view.findViewById(R.id.stockscode);
                codeView.setText(data.getString(childPosition, 4));
                codeView.setTextColor(secondaryTextColor);
                view.findViewById(R.id.icon).setVisibility(View.GONE);
                DigitalTextView priceView = (DigitalTextView) view.findViewById(R.id.price);
                priceView.setText(data.getString(childPosition, 10));
                priceView.setTextColor(HexinUtils.getTransformedColor(data.getColor(childPosition, 10), getContext()));
                DigitalTextView changeView = (DigitalTextView) view.findViewById(R.id.pricechange);
                // The change text is passed through signValue with a fresh StringBuffer. Price and
                // change colors come from the table and are mapped by getTransformedColor.
                changeView.setText(HexinUtils.signValue(data.getString(childPosition, 34818), new StringBuffer()));
                changeView.setTextColor(HexinUtils.getTransformedColor(data.getColor(childPosition, 34818), getContext()));
            }
            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, so they do not stay with a row when the data changes.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
