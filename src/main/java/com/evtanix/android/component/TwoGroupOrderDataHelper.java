/*
 * Builds the data for a two-level sort menu in an expandable list. The constructor first restores
 * the saved selection for the given control id from shared preferences, then reads group titles,
 * item names and item data ids from the supplied array resources. Each name array is paired,
 * position by position, with its id array to make ExpandableItemInfo items, and the two item lists
 * become the children of ExpandableGroupInfo entries that carry the restored indices. Callers read
 * the finished list through getGroup, and nothing is rebuilt afterwards.
 */
package com.evtanix.android.component;

import android.content.Context;

import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;

/**
 * 
 * 两级排序菜单的数据，从资源文件读取，并根据控件id恢复已保存的选中项
 * 
 *
 */
public class TwoGroupOrderDataHelper {
    /**
     * 两组排序的名称
     */
    private String[] groupName;

    /**
     * 一级菜单
     */
    private String[] firstGroupName;
    /**
     * 一级菜单对应的dataId 
     */
    private int [] firstGroupId;
    
    /**
     * 二级菜单
     */
    private String[] secondGroupName;
    /**
     * 二级菜单对应的dataId
     */
    private int [] secondGroupId; 
    
    
    /**
     * 一、二级所有数据
     */
    private ArrayList<ArrayList<ExpandableItemInfo>> allItemList;
    
    /**
     * 一级菜单所有数据
     */
    private ArrayList<ExpandableItemInfo> firstGroupItems;
    
    
    /**
     * 二级菜单所有数据
     */
    private ArrayList<ExpandableItemInfo> secondGroupItems;
    
    /**
     * 一、二级菜单的描述信息
     */
    private ArrayList<ExpandableGroupInfo> group;
    
    
    /**
     * 二级菜单默认选中的dataId
     */
    private int secondGroupDefaultSelectedDataId = 34818;
    
    /**
     * 二级菜单选中dataId
     */
    private int secondGroupSelectedDataId;
    
    /**
     * 一级菜单选中的item下标
     */
    private int firstGroupSelectIndex = 0;
    
    /**
     * 二级菜单选中的item下标
     */
    private int secondGroupSelectIndex = 0;
    
    /**
     * 资源id
     */
    private int groupNameResourceId;
    
    /**
     * These are array resource ids for the first-level names and data ids and the second-level
     * names and data ids; each name array is read alongside its id array at the same positions.
     */
    private int groupOneNameResourceId;
    
    private int groupOneIdResourceId;
    
    private int groupTwoNameResourceId;
    
    private int groupTwoIdResourceId;
    
    private Context mContext;
    
    /**
     * 控件id，决定从哪组配置读取选中项
     */
    private int ctrlId;
    
    public TwoGroupOrderDataHelper(Context context,int groupNameResourceId, 
            int groupOneNameResourceId,int groupOneIdResourceId,int groupTwoNameResourceId,int groupTwoIdResourceId,int ctrlId)
    {
        mContext = context;
        this.groupNameResourceId = groupNameResourceId;
        this.groupOneNameResourceId=groupOneNameResourceId;
        this.groupOneIdResourceId = groupOneIdResourceId;
        this.groupTwoNameResourceId = groupTwoNameResourceId;
        this.groupTwoIdResourceId = groupTwoIdResourceId;
        this.ctrlId=ctrlId;
        // setSelectedIndex has to run before initDataFromResource, because the group-building loop
        // copies firstGroupSelectIndex and secondGroupSelectIndex into the groups. In the reverse
        // order every group would get the initial index 0.
        setSelectedIndex(ctrlId);//不能去掉这个
        initDataFromResource();
    }

    
    /**
     * The first-level index is stored directly in preferences, but the second level is stored as a
     * data id and turned back into an index by a linear search of the second-level id resource. If
     * the stored id is not in that array, or ctrlId matches no case, the index keeps its initial
     * value 0.
     */
    private void setSelectedIndex(int ctrlId)
    {
        secondGroupId = mContext.getResources().getIntArray(groupTwoIdResourceId);
        switch(ctrlId)
        {
            case 4828:
                //个股涨跌
                firstGroupSelectIndex = getSPSaveIntValue("gg_dde_group1_select_index");
                // A missing key yields 0; the search then picks the position holding 0 if there is
                // one, or leaves index 0.
                secondGroupSelectedDataId = SPConfig.getIntSPValue(mContext,"_sp_hexin_table", "zjlx_gg_order_by_id",0);
                
                for (int i = 0; i < secondGroupId.length; i++)
                {
                    if (secondGroupSelectedDataId == secondGroupId[i])
                    {
                        secondGroupSelectIndex = i;
                        break;
                    }
                }
                
                break;
            case 4829:
                //板块涨跌
                firstGroupSelectIndex = getSPSaveIntValue("bankuai_dde_group1_select_index");
                secondGroupSelectedDataId = SPConfig.getIntSPValue(mContext,"_sp_hexin_table", "zjlx_bankuai_order_by_id",0);
                
                for (int i = 0; i < secondGroupId.length; i++)
                {
                    if (secondGroupSelectedDataId == secondGroupId[i])
                    {
                        secondGroupSelectIndex = i;
                        break;
                    }
                }
                
                break;
            case 4830:
                //即时拉升
                firstGroupSelectIndex = getSPSaveIntValue("jishi_dde_group1_select_index");
                secondGroupSelectedDataId = SPConfig.getIntSPValue(mContext,"_sp_hexin_table", "zjlx_liquidity_order_by_id",0);
                
                for (int i = 0; i < secondGroupId.length; i++)
                {
                    if (secondGroupSelectedDataId == secondGroupId[i])
                    {
                        secondGroupSelectIndex = i;
                        break;
                    }
                }
                
                break;
            case 4952://个股涨跌，板块涨跌，即时拉升以外的页面
                firstGroupSelectIndex = getSPSaveIntValue("bankuai_group1_select_index");
                // Unlike the other cases, a missing key here falls back to
                // secondGroupDefaultSelectedDataId instead of 0.
                secondGroupSelectedDataId = SPConfig.getIntSPValue(mContext,"_sp_hexin_table", "bankuai_order_by_id",secondGroupDefaultSelectedDataId);
                // Example: a stored 34313 becomes 34818, and the loop below then selects the
                // position of 34818 in secondGroupId, not the position of 34313.
                if(secondGroupSelectedDataId == 34313)
                {//把34313替换成默认选中的dataId
                    secondGroupSelectedDataId = secondGroupDefaultSelectedDataId;
                }
                
                for (int i = 0; i < secondGroupId.length; i++)
                {
                    if (secondGroupSelectedDataId == secondGroupId[i])
                    {
                        secondGroupSelectIndex = i;
                        break;
                    }
                }
                break;
        }
    }
    
    /**
     * 
     * 从资源文件初始化数据
     * 
     * 
     */
    private void initDataFromResource()
    {
        allItemList = new ArrayList<ArrayList<ExpandableItemInfo>>();
        
        firstGroupItems = new ArrayList<ExpandableItemInfo>();
        firstGroupName = mContext.getResources().getStringArray(groupOneNameResourceId);
        firstGroupId = mContext.getResources().getIntArray(groupOneIdResourceId);
        
        // The loop runs over the names, so each id array must be at least as long as its name
        // array or the indexing throws; extra ids are ignored. The second level below follows the
        // same rule.
        for (int i = 0; i < firstGroupName.length; i++)
        {
            ExpandableItemInfo item = new ExpandableItemInfo(firstGroupId[i], firstGroupName[i]);
            firstGroupItems.add(item);
        }
        
        secondGroupItems = new ArrayList<ExpandableItemInfo>();
        secondGroupName = mContext.getResources().getStringArray(groupTwoNameResourceId);
        secondGroupId = mContext.getResources().getIntArray(groupTwoIdResourceId);
        for (int i = 0; i < secondGroupName.length; i++)
        {
            ExpandableItemInfo item = new ExpandableItemInfo(secondGroupId[i], secondGroupName[i]);
            secondGroupItems.add(item);
        }
        
        allItemList.add(firstGroupItems);
        allItemList.add(secondGroupItems);
        
        groupName = mContext.getResources().getStringArray(groupNameResourceId);
        group = new ArrayList<ExpandableGroupInfo>();
        // allItemList holds exactly two entries, first level then second, so groupName can have at
        // most two titles; a third would make allItemList.get(2) throw.
        for (int i = 0; i < groupName.length; i++)
        {
            ExpandableGroupInfo s = new ExpandableGroupInfo(groupName[i], allItemList.get(i));
            if (i == 0)
            {
                s.setSelectItemIndex(firstGroupSelectIndex);
            }
            else if (i == 1)
            {
                s.setSelectItemIndex(secondGroupSelectIndex);
            }
            group.add(s);
        }
    }
    /**
     * 获取该对象当前的数据
     */
    public ArrayList<ExpandableGroupInfo> getGroup()
    {
        // This returns the field built in the constructor, so later calls see any changes a caller
        // makes to it.
        return group;
    }
    
    public int getCtrlId()
    {
        return ctrlId;
    }
    
    
    /**
     * Only the stored id changes; the selection and groups built in the constructor are not
     * recomputed.
     */
    public void setCtrlId(int ctrlId)
    {
        this.ctrlId = ctrlId;
    }


    /**
     * Reads from the same preference table as the second-level ids, defaulting to 0, which gives
     * index 0 when nothing has been saved.
     */
    private int getSPSaveIntValue(String name)
    {
        return SPConfig.getIntSPValue(mContext,"_sp_hexin_table", name,0);
    }
}
