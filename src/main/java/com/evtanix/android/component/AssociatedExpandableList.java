/*
 * Wraps an ExpandableListView whose groups act as single-choice menus. Clicking a group keeps at
 * most one group open, and clicking a child records its index in that group's info. When the
 * choice in group 1 changes, the children of group 2 are swapped for one of three item sets,
 * picked by mapping the chosen item's data id, and that set's id is recorded. saveSelect reads the
 * current choice of groups 0 to 2 into SelectItemInfo, writes each value through SPConfig under
 * one table name, and logs a behavior string. Only the two-argument constructor calls init, so
 * after the one-argument constructor, init must be called before use.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.config.SPConfig;

/**
 * 行情排行，行情排序
 * 
 */
public class AssociatedExpandableList extends LinearLayout implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {

    /**
     * Used as the second segment of the behavior string logged in saveSelect.
     */
    public static final int DIALOGID = 2280;// 对话框ID 

    /**
     * 无效的三级iid标识
     */
    private int invalidIndex=-1;

    /**
     * 市场分组的下标，此分组的选择变化时，需要对第三级菜单的数据进行更新
     */
    public static final int CHANGE_GROUP_MARKET_INDEX = 1;

    /**
     * 需要进行第三级菜单 更新的 标识
     */
    public static final int NEED_CHANGE_GROUP_MARKET_INDEX = 2;

    /**
     * 控件列表
     */
    public ExpandableListView mList;

    /**
     * 适配器对象
     */
    private ExpandableListAdapter mListAdapter;

    /**
     * 对选中的数据的封装
     */
    private SelectItemInfo selectItemInfo;

    /**
     * Unlike the XML constructor, this one does not call init, so mList, mListAdapter and
     * selectItemInfo stay null until init is called.
     */
    public AssociatedExpandableList(Context context) {
        super(context);
    }

    public AssociatedExpandableList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化控件，对适配器和事件监听等进行设置
     */
    public void init() {
        mList = new ExpandableListView(getContext());
        addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mListAdapter = new ExpandableListAdapter(getContext());
        mList.setOnChildClickListener(this);
        mList.setOnGroupClickListener(this);
        mList.setAdapter(mListAdapter);
        // A cache color hint of 0 is transparent, so the list does not paint a solid background
        // while scrolling.
        mList.setCacheColorHint(0);
        // Has to come after the adapter is created, because the SelectItemInfo constructor reads
        // every group from mListAdapter.
        selectItemInfo = new SelectItemInfo();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Collapses every other open group first, so that at most one group is open after the
        // click.
        int count = parent.getExpandableListAdapter().getGroupCount();
        for (int j = 0; j < count; j++) {
            if (groupPosition != j && parent.isGroupExpanded(j)) {// 做只可展开一个父数据的动作
                parent.collapseGroup(j);
            }
        }
        if (parent.isGroupExpanded(groupPosition)) {// 如有展开，则收缩
            parent.collapseGroup(groupPosition);
        } else if (!parent.isGroupExpanded(groupPosition)) {
            parent.expandGroup(groupPosition);
        }

        // Returning true consumes the click, so the ListView does not toggle the group a second
        // time after the code above.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only ViewGroup rows are handled; any other row view, or a click on the child that is
        // already selected, returns false and changes nothing.
        if (v instanceof ViewGroup) {
            // get the group info
            ExpandableGroupInfo groupInfo = (ExpandableGroupInfo) mListAdapter.getGroup(groupPosition);

            // verify need to refresh adapter
            if (groupInfo.getSelectItemIndex() != childPosition) {
                // The index is stored before adjustAdapter runs, so a change in group 1 is
                // recorded before group 2 is replaced.
                groupInfo.setSelectItemIndex(childPosition);
                // save group info
                mListAdapter.setGroupInfo(groupPosition, groupInfo);
                // do adjust adapter
                adjustAdapter(groupPosition, childPosition);
                // 更新适配器
                mListAdapter.setDataSetChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * 当第二级菜单被选择 后，需要对第三级菜单的数据进行更新。
     * @param groupPosition 被选择的分组下标
     * @param childPosition groupPosition下的childPosition为被选中的
     */
    private void adjustAdapter(int groupPosition, int childPosition) {
        // Only group 1 drives the swap. groupPosition + 1 and the hard-coded index 2 point to the
        // same group because the constant is 1.
        if (groupPosition == CHANGE_GROUP_MARKET_INDEX) {
            ExpandableGroupInfo group2Info = (ExpandableGroupInfo) mListAdapter.getGroup(groupPosition);
            ExpandableGroupInfo group3Info = (ExpandableGroupInfo) mListAdapter.getGroup(groupPosition + 1);

            // Example: picking a group-1 child whose data id is 9 maps to 3080, so group 2 keeps
            // its title, gets the 3080 item set from the helper, and thirdGroupId becomes 3080.
            int dataId = group2Info.getChild(childPosition).getDataId();
            // 对获取到的数据id进行相应的判断，查看具体属于哪个IID 
            int tmp = choosePMXZList(dataId);
            if (tmp != invalidIndex) {
                switch (tmp) {
                    case 3012:
                        group3Info = new ExpandableGroupInfo(group3Info.getGroupTitle(), mListAdapter
                                .getMarketOrderDataHelper().getThirdGroupItems3012());
                        mListAdapter.setGroupInfo(2, group3Info);
                        selectItemInfo.thirdGroupId = 3012;
                        break;
                    case 3080:
                        group3Info = new ExpandableGroupInfo(group3Info.getGroupTitle(), mListAdapter
                                .getMarketOrderDataHelper().getThirdGroupItems3080());
                        mListAdapter.setGroupInfo(2, group3Info);
                        selectItemInfo.thirdGroupId = 3080;
                        break;
                    case 3081:
                        group3Info = new ExpandableGroupInfo(group3Info.getGroupTitle(), mListAdapter
                                .getMarketOrderDataHelper().getThirdGroupItems3081());
                        mListAdapter.setGroupInfo(2, group3Info);
                        selectItemInfo.thirdGroupId = 3081;
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * 查找属于哪个iid，值有3012、3080、3081三个，找不到时返回invalidIndex
     */
    private int choosePMXZList(int dataId) {
        // Data ids 0 to 15 each map to one set; any other id returns invalidIndex (-1), and
        // adjustAdapter then leaves group 2 as it is.
        int id = invalidIndex;
        switch (dataId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 13:
            case 15:
                id = 3012;
                break;
            case 5:
            case 9:
            case 10:
            case 14:
                id = 3080;
                break;
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
                id = 3081;
                break;
        }
        return id;
    }

    /**
     * 保存选择的信息到本地 配置文件中
     */
    public void saveSelect() {
        // Refreshes the snapshot from the adapter so the saved values match the current choices.
        // thirdGroupId is not refreshed here; it changes only in adjustAdapter and otherwise keeps
        // its default of 3012.
        selectItemInfo.initSelectInfo();
        // 获取选择 的排序的条件
        String order = selectItemInfo.getSelectInfo();
        // 保存选择条件排序
        SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table", "marketOrder", order);
        //      保存选择的市场
        SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table", "market_name", selectItemInfo.getMarketName());
        //保存排序的条件名称
        SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table", "market_order_by_name",
                selectItemInfo.getMarketOrderByName());
        // 保存第一级排序的 id
        SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "market_sort_order_id", selectItemInfo.getSortOrderId());
        // 保存排序的 条件
        SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "market_order_by_id",
                selectItemInfo.getMarketOrderByNameId());
        // 保存第3级的iid
        SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "market_select_menuid3",
                selectItemInfo.getThirdGroupId());
        // 保存第一级菜单的index
        SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "market_group1_select_index",
                selectItemInfo.getFirstItemIndex());
        // 二级菜单的index
        SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "market_group2_select_index",
                selectItemInfo.getSecondItemIndex());
        // 三级菜单的index
        SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "market_group3_select_index",
                selectItemInfo.getThirdItemIndex());
        // 保存选择的市场的id
        SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "gg_market_id", selectItemInfo.getMarketId());
        
        int groupMarketIndex = selectItemInfo.getFirstItemIndex() ;
        int marketIndex = selectItemInfo.getSecondItemIndex();
        int groupMarketOrderByIndex = selectItemInfo.getThirdItemIndex();
        // Example: with group indices 0, 1 and 2 the key is "6.2280.0.1.2".
        MiddlewareProxy.getUserBehaviorInstance().saveBehavior("6." + DIALOGID + "." + groupMarketIndex + "." + marketIndex + "." + groupMarketOrderByIndex, 5, UserBehaviorAnalysis.getActimeTime());

    }

    /**
     * 维护一个对 选择选项的 信息集合
     * 
     */
    private class SelectItemInfo {

        /**
         * 市场的id
         */
        private int marketId = 0;

        /**
         * 市场名字
         */
        private String marketName = "沪深A股";

        /**
         * 第一级排序条件的id
         */
        private int sortOrderId = 0;

        /**
         * 第一级菜单的选择下标
         */
        private int firstItemIndex = 0;

        /**
         * 第二级菜单的选择下标
         */
        private int secondItemIndex = 0;

        /**
         * 排序条件名字，默认为“涨幅”
         */
        private String marketOrderByName = "涨幅";

        /**
         * 排序条件id，默认为“涨幅”
         */
        private int marketOrderByNameId = 34818;// 涨幅0x8802

        /**
         * 第三级菜单的选择下标
         */
        private int thirdItemIndex = 0;

        /**
         * 第三级的iid，默认为3012
         */
        private int thirdGroupId = 3012;

        /**
         * Reads the adapter at once, so it can only be built after mListAdapter exists, as init
         * ensures.
         */
        public SelectItemInfo() {
            initSelectInfo();
        }

        /**
         * 初始化当前选择 的 信息集合对象
         */
        public void initSelectInfo() {
            // 遍历所有子项，对缓存对象进行处理
            int groupCount = mListAdapter.getGroupCount();
            // Only groups 0 to 2 feed fields; any further groups are read but skipped by the
            // switch, and if there are fewer groups the missing ones keep their defaults.
            for (int i = 0; i < groupCount; i++) {
                ExpandableGroupInfo groupItem = (ExpandableGroupInfo) mListAdapter.getGroup(i);
                String tempGroupMarketOrder = groupItem.getSelectItemTitle();
                int tempGroupMarketOrderIndex = groupItem.getSelectItemIndex();
                int tempOrderByNameIndex = groupItem.getSelectItemDataId();
                switch (i) {
                    case 0:
                        sortOrderId = tempOrderByNameIndex;
                        firstItemIndex = tempGroupMarketOrderIndex;
                        break;
                    case 1:
                        marketName = tempGroupMarketOrder;
                        secondItemIndex = tempGroupMarketOrderIndex;
                        marketId = tempOrderByNameIndex;
                        break;
                    case 2:
                        marketOrderByName = tempGroupMarketOrder;
                        thirdItemIndex = tempGroupMarketOrderIndex;
                        marketOrderByNameId = tempOrderByNameIndex;
                        break;

                }
            }
        }

        public int getSortOrderId() {
            return sortOrderId;
        }

        public int getMarketOrderByNameId() {
            return marketOrderByNameId;
        }

        public int getFirstItemIndex() {
            return firstItemIndex;
        }

        public int getSecondItemIndex() {
            return secondItemIndex;
        }

        public int getThirdItemIndex() {
            return thirdItemIndex;
        }

        /**
         * 获取对应项的 条件字符串信息
         */
        public String getSelectInfo() {
            // With the default fields this gives "sortorder=0\nmarketid=0\nsortid=34818", one
            // key=value pair per line.
            return "sortorder=" + sortOrderId + "\nmarketid=" + marketId + "\nsortid=" + marketOrderByNameId;
        }

        public String getMarketOrderByName() {
            return marketOrderByName;
        }

        public String getMarketName() {
            return marketName;
        }

        /**
         * This value comes from adjustAdapter, not from initSelectInfo, so it reflects the last
         * swap of group 2 made in this instance.
         */
        public int getThirdGroupId() {
            return thirdGroupId;
        }

        public int getMarketId() {
            return marketId;
        }
    }

}
