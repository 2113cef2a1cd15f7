/*
 * Serves a list of ExpandableGroupInfo, loaded from a MarketOrderDataHelper, to an expandable list
 * view. Each group row shows the group title and the text of its selected child. Each child row
 * shows its text and a radio button that is checked when it is the group's selected index.
 * initData reloads the groups from the helper and setGroupInfo replaces one group in place.
 * Neither method refreshes the view; callers must follow them with setDataSetChanged.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * List of application groups
     * */
    private ArrayList<ExpandableGroupInfo> group;

    /**
     * Inflater to inflate our groups view
     * */
    private LayoutInflater mLayoutInflater;

    /**
     * Created in the constructor. Replacing it through the setter does not reload the groups until
     * initData() is called.
     */
    private MarketOrderDataHelper marketOrderDataHelper;

    static class ExpandableListGroupHolder {
        TextView groupTitle;
        TextView selectItemTitle;
    }

    static class ExpandableListItemHolder {
        TextView appInfo;
        RadioButton appCheckBox;
    }

    public MarketOrderDataHelper getMarketOrderDataHelper() {
        return marketOrderDataHelper;
    }

    public void setMarketOrderDataHelper(MarketOrderDataHelper marketOrderDataHelper) {
        this.marketOrderDataHelper = marketOrderDataHelper;
    }

    public ExpandableListAdapter(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.marketOrderDataHelper = new MarketOrderDataHelper(context);
        // The groups are loaded once here; later changes in the helper show only after another
        // initData() call.
        initData();
    }

    public void initData() {
        group = marketOrderDataHelper.getGroup();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return group.get(groupPosition).getChild(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds() returns false to match.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ExpandableListItemHolder holder;
        // Inflates a new row only when there is no view to recycle, and caches the child views in
        // a tag holder so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.view_expandable_list_item, null);

            holder = new ExpandableListItemHolder();
            holder.appInfo = (TextView) convertView.findViewById(R.id.item_title);
            holder.appCheckBox = (RadioButton) convertView.findViewById(R.id.item_radiobutton);
            convertView.setTag(holder);
        } else {
            holder = (ExpandableListItemHolder) convertView.getTag();
        }

        ExpandableItemInfo item = group.get(groupPosition).getChild(
                childPosition);
        ExpandableGroupInfo groupInfo = group.get(groupPosition);
        if (item != null) {
            holder.appInfo.setText(item.getText());
            // The checked state comes from the group's selected index. After calling
            // setSelectItemIndex, call setDataSetChanged so the radio buttons redraw.
            holder.appCheckBox.setChecked(groupInfo.isItemSelect(childPosition));
        }
        return convertView;
    }

    public void setDataSetChanged() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return group.get(groupPosition).getChildSize();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ExpandableListGroupHolder holder;
        // Uses the same holder pattern as getChildView, with group rows cached in
        // ExpandableListGroupHolder.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.view_expandable_list_group, null);

            holder = new ExpandableListGroupHolder();
            holder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
            holder.selectItemTitle = (TextView) convertView
                    .findViewById(R.id.group_selectitem_title);
            convertView.setTag(holder);
        } else {
            holder = (ExpandableListGroupHolder) convertView.getTag();
        }

        ExpandableGroupInfo groupInfo = group.get(groupPosition);
        if (groupInfo != null) {
            holder.groupTitle.setText(groupInfo.getGroupTitle());
            // Calls getSelectItemTitle, which throws if the group has no children.
            holder.selectItemTitle.setText(groupInfo.getSelectItemTitle());
        }
        return convertView;
    }

    public void setGroupInfo(int groupPosition, ExpandableGroupInfo ginfo) {
        // Replaces the entry at an existing position; an index outside the list throws, and no
        // change notice is sent.
        group.set(groupPosition, ginfo);

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so taps on children are delivered to the list's child
        // click listener.
        return true;
    }

}
