/*
 * Adapts a list of ExpandableGroupInfo, loaded once from a TwoGroupOrderDataHelper, into group and
 * child rows for an ExpandableListView. Each group row shows its title and the title of its
 * selected item, and each child row shows its text with a radio button checked when it is that
 * group's selected item. Callers change a selection by replacing a group through setGroupInfo and
 * then calling setDataSetChanged so the list redraws.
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

/**
 * 
 * 两 组的 组件
 * 
 * 第一组 有个 直接排序字段 后面时一些 字段 每个字段包含 升降序字段 第二组是一堆字段
 * 
 */

public class TwoGroupExpandableListAdapter extends BaseExpandableListAdapter
{

    private TwoGroupOrderDataHelper twoGroupOrderDataHelper;

    /**
     * Filled by initData from the helper; each index is a group position, and the rest of this
     * adapter reads from this list.
     */
    private ArrayList<ExpandableGroupInfo> group;

    private LayoutInflater mLayoutInflater;

    /**
     * Holds the views found in a child row, stored in the row's tag so recycled rows skip
     * findViewById.
     */
    class ExpandableListItemHolder
    {

        TextView appInfo;

        RadioButton appCheckBox;

    }

    class ExpandableListGroupHolder
    {

        TextView groupTitle;

        TextView selectItemTitle;

    }

    public TwoGroupExpandableListAdapter(Context context, int json_data_group_id, int group_title_id,
            int group_title_select_id, int group_item_id, int group_item_select_id, int groupId)
    {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The six resource and sort arguments are passed to TwoGroupOrderDataHelper unchanged and
        // in the same order.
        twoGroupOrderDataHelper = new TwoGroupOrderDataHelper(context, json_data_group_id, group_title_id,
                group_title_select_id, group_item_id, group_item_select_id, groupId);

        initData();
    }

    public void initData()
    {
        group = twoGroupOrderDataHelper.getGroup();
    }

    public Object getChild(int groupPosition, int childPosition)
    {
        return group.get(groupPosition).getChild(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids are simply positions, which matches hasStableIds returning false.
        return childPosition;
    }

    // 子项的view
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent)
    {
        ExpandableListItemHolder holder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder is attached as the tag.
        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(R.layout.view_expandable_list_item, null);
            holder = new ExpandableListItemHolder();
            holder.appInfo = (TextView) convertView.findViewById(R.id.item_title);
            holder.appCheckBox = (RadioButton) convertView.findViewById(R.id.item_radiobutton);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ExpandableListItemHolder) convertView.getTag();
        }
        ExpandableItemInfo info = group.get(groupPosition).getChild(childPosition);
        ExpandableGroupInfo grInfo = group.get(groupPosition);
        // If a child is null, the recycled row keeps whatever text and checked state it showed
        // last.
        if (info != null)
        {
            holder.appInfo.setText(info.getText());
            // The radio state comes from the group's selection, not from the button itself, so it
            // stays correct when rows are recycled.
            holder.appCheckBox.setChecked(grInfo.isItemSelect(childPosition));
        }
        return convertView;
    }

    public void setDataSetChanged()
    {
        // Must be called after setGroupInfo, because the list does not redraw on its own.
        notifyDataSetChanged();
    }

    public int getChildrenCount(int groupPosition)
    {
        return group.get(groupPosition).getChildSize();
    }

    public Object getGroup(int groupPosition)
    {
        return group.get(groupPosition);
    }

    public int getGroupCount()
    {
        return group.size();
    }

    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    // 组的view
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        ExpandableListGroupHolder holder;
        if (convertView == null)
        {
            // Group rows are reused the same way child rows are, with a group holder kept in the
            // tag.
            convertView = mLayoutInflater.inflate(R.layout.view_expandable_list_group, null);
            holder = new ExpandableListGroupHolder();
            holder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
            holder.selectItemTitle = (TextView) convertView.findViewById(R.id.group_selectitem_title);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ExpandableListGroupHolder) convertView.getTag();
        }
        ExpandableGroupInfo info = group.get(groupPosition);
        if (info != null)
        {
            holder.groupTitle.setText(info.getGroupTitle());
            holder.selectItemTitle.setText(info.getSelectItemTitle());
        }
        return convertView;
    }

    public boolean hasStableIds()
    {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    public void setGroupInfo(int index, ExpandableGroupInfo gInfo)
    {
        // Replaces the group stored at index; the list shows the change only after
        // setDataSetChanged.
        group.set(index, gInfo);
    }

    public TwoGroupOrderDataHelper getTwoGroupOrderDataHelper()
    {
        return twoGroupOrderDataHelper;
    }

    public void setTwoGroupOrderDataHelper(TwoGroupOrderDataHelper twoGroupOrderDataHelper)
    {
        // Replacing the helper leaves group as it was until initData is called again.
        this.twoGroupOrderDataHelper = twoGroupOrderDataHelper;
    }
}
