/*
 * Builds the grouped item lists for the market ranking picker from paired name and id resource
 * arrays, and restores each group's selected index from the "_sp_hexin_table" preference store.
 * The stored market id picks which of three third-group lists is used, and the second group's
 * matching entry is both selected and saved back to preferences. Everything is built once in the
 * constructor; getGroup returns the result, with group positions 0, 1 and 2 following the order
 * the lists were added. The setters only replace the third-group fields, so a group already built
 * keeps the lists it was given.
 */
package com.evtanix.android.component;

import android.content.Context;

import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;

/**
 * 行情排名数据帮助类
 */
public class MarketOrderDataHelper {

	/**
	 * Used only to read resources and preferences while building the data.
	 */
	private Context mContext;

	// 第一组条目数据
	private String[] firstGroupName;
	private int[] firstGroupId;
	private ArrayList<ExpandableItemInfo> firstGroupItems;
	// 第二组条目数据
	private String[] secondGroupName;
	private int[] secondGroupId;
	private ArrayList<ExpandableItemInfo> secondGroupItems;
	// 第三组条目数据
	private String[] thirdGroupName3012;
	private int[] thirdGroupId3012;
	private ArrayList<ExpandableItemInfo> thirdGroupItems3012;

	private String[] thirdGroupName3080;
	private int[] thirdGroupId3080;
	private ArrayList<ExpandableItemInfo> thirdGroupItems3080;

	private String[] thirdGroupName3081;
	private int[] thirdGroupId3081;
	private ArrayList<ExpandableItemInfo> thirdGroupItems3081;
	// 系统所有的组显示数据
	private String[] groupName;
	/**
	 * Groups handed out by getGroup; each one wraps the item list at the same index in
	 * allItemList.
	 */
	private ArrayList<ExpandableGroupInfo> group;
	private ArrayList<ArrayList<ExpandableItemInfo>> allItemList;
	// 当前的第一组选中的条目索引
	private int firstGroupSelectIndex = 0;
	// 当前的第二组选中的条目索引
	private int secondGroupSelectIndex = 0;
	// 当前的第三组选中的条目索引
	private int thirdGroupSelectIndex = 0;
	// 第三组的id值
	private int thirdGroupId = 3012;

	/**
	 * All resource and preference reads happen here, so the helper is fully built once
	 * constructed.
	 */
	public MarketOrderDataHelper(Context context) {
		mContext = context;
		initDataFromResource();
	}

	// 行情排行首次进入的id
	public static final int FIRST_MARKET_ORDER_TYPE = 3012;
	// 第二种行情排行的id
	public static final int SECOND_MARKET_ORDER_TYPE = 3080;
	// 第三种行情排行的id
	public static final int THIRD_MARKET_ORDER_TYPE = 3081;

	/**
	 * 从资源文件初始化组的数据
	 */
	private void initDataFromResource() {
		// The stored market id, 0 when none is saved, chooses the third list and the second
		// group's selection.
		int mId = SPConfig.getIntSPValue(mContext, "_sp_hexin_table",
				"gg_market_id", 0);
		// An id outside the known sets maps to -1, so no third list is added and the groups stop
		// at two.
		thirdGroupId = choosePMXZList(mId);

		allItemList = new ArrayList<ArrayList<ExpandableItemInfo>>();
		// 设置第一组的条目数据
		firstGroupItems = new ArrayList<ExpandableItemInfo>();
		firstGroupName = mContext.getResources().getStringArray(
				R.array.first_group_name);
		firstGroupId = mContext.getResources()
				.getIntArray(R.array.first_group_id);
		// 构建第一组的条目显示
		for (int i = 0; i < firstGroupName.length; i++) {
			// Name and id arrays are paired by index; an id array shorter than its name array
			// throws ArrayIndexOutOfBoundsException.
			ExpandableItemInfo itemInfo = new ExpandableItemInfo(
					firstGroupId[i], firstGroupName[i]);
			firstGroupItems.add(itemInfo);
		}

		// 设置第二组的条目数据
		secondGroupItems = new ArrayList<ExpandableItemInfo>();
		secondGroupName = mContext.getResources().getStringArray(
				R.array.second_group_name);
		secondGroupId = mContext.getResources().getIntArray(
				R.array.second_group_id);
		// 构建第二组的条目显示
		for (int i = 0; i < secondGroupName.length; i++) {
			ExpandableItemInfo itemInfo = new ExpandableItemInfo(
					secondGroupId[i], secondGroupName[i]);
			secondGroupItems.add(itemInfo);
			// When several second-group ids match, the last one wins; with no match the index
			// stays 0 and nothing is saved.
			if (secondGroupId[i] == mId) {
				secondGroupSelectIndex = i;
				SPConfig.saveIntSPValue(mContext, "_sp_hexin_table",
						"market_group2_select_index", i);
			}
		}

		// 设置第三组的条目数据3012
		thirdGroupItems3012 = new ArrayList<ExpandableItemInfo>();
		thirdGroupName3012 = mContext.getResources().getStringArray(
				R.array.third_group_name3012);
		thirdGroupId3012 = mContext.getResources().getIntArray(
				R.array.third_group_id3012);

		// 构建第三组的条目显示
		for (int i = 0; i < thirdGroupName3012.length; i++) {
			ExpandableItemInfo itemInfo = new ExpandableItemInfo(
					thirdGroupId3012[i], thirdGroupName3012[i]);
			thirdGroupItems3012.add(itemInfo);
		}

		// 设置第三组的条目数据3080
		thirdGroupItems3080 = new ArrayList<ExpandableItemInfo>();
		thirdGroupName3080 = mContext.getResources().getStringArray(
				R.array.third_group_name3080);
		thirdGroupId3080 = mContext.getResources().getIntArray(
				R.array.third_group_id3080);

		// 构建第三组的条目显示
		for (int i = 0; i < thirdGroupName3080.length; i++) {
			ExpandableItemInfo itemInfo = new ExpandableItemInfo(
					thirdGroupId3080[i], thirdGroupName3080[i]);
			thirdGroupItems3080.add(itemInfo);
		}

		// 设置第三组的条目数据3081
		thirdGroupItems3081 = new ArrayList<ExpandableItemInfo>();
		thirdGroupName3081 = mContext.getResources().getStringArray(
				R.array.third_group_name3081);
		thirdGroupId3081 = mContext.getResources().getIntArray(
				R.array.third_group_id3081);

		// 构建第三组的条目显示
		for (int i = 0; i < thirdGroupName3081.length; i++) {
			ExpandableItemInfo itemInfo = new ExpandableItemInfo(
					thirdGroupId3081[i], thirdGroupName3081[i]);
			thirdGroupItems3081.add(itemInfo);
		}

		// The add order fixes the indexes the group loop below relies on: 0 first, 1 second, 2
		// third.
		allItemList.add(firstGroupItems);
		allItemList.add(secondGroupItems);
		// For example, a stored id of 9 maps to 3080, so the 3080 list becomes the third group.
		if (thirdGroupId == 3012) {
			allItemList.add(thirdGroupItems3012);
		} else if (thirdGroupId == 3080) {
			allItemList.add(thirdGroupItems3080);
		} else if (thirdGroupId == 3081) {
			allItemList.add(thirdGroupItems3081);
		}

		// 构建大的组的数据信息
		groupName = mContext.getResources().getStringArray(R.array.group_name);
		group = new ArrayList<ExpandableGroupInfo>();
		// group_name entries beyond allItemList's size are skipped, since get(i) indexes it
		// directly.
		for (int i = 0; i < groupName.length && i < allItemList.size(); i++) {
			ExpandableGroupInfo groupInfo = new ExpandableGroupInfo(
					groupName[i], allItemList.get(i));
			if (i == 0) {
				// The first group's selection comes from "market_sort_order_id"; if no item has
				// that id, the index stays 0.
				int id = SPConfig.getIntSPValue(mContext,
						"_sp_hexin_table", "market_sort_order_id", 0);
				ArrayList<ExpandableItemInfo> list = allItemList.get(i);
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).getDataId() == id) {
						firstGroupSelectIndex = j;
						break;
					}
				}
				groupInfo.setSelectItemIndex(firstGroupSelectIndex);
			} else if (1 == i) {
				groupInfo.setSelectItemIndex(secondGroupSelectIndex);
			} else if (2 == i) {
				// The third group's selection comes from "market_order_by_id", with 34818 used
				// when nothing is saved; if no item matches, the index stays 0.
				int id = SPConfig.getIntSPValue(mContext,
						"_sp_hexin_table", "market_order_by_id",
						34818);
				ArrayList<ExpandableItemInfo> list = allItemList.get(i);
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).getDataId() == id) {
						thirdGroupSelectIndex = j;
						break;
					}
				}
				groupInfo.setSelectItemIndex(thirdGroupSelectIndex);
			}
			group.add(groupInfo);
		}
	}

	/**
	 * Returns the internal list itself, so callers see and change the helper's own groups.
	 */
	public ArrayList<ExpandableGroupInfo> getGroup() {
		return group;
	}

	public ArrayList<ExpandableItemInfo> getThirdGroupItems3080() {
		return thirdGroupItems3080;
	}

	public void setThirdGroupItems3080(
			ArrayList<ExpandableItemInfo> thirdGroupItems3080) {
		// Only replaces the field; the list already placed in group is not changed.
		this.thirdGroupItems3080 = thirdGroupItems3080;
	}

	public ArrayList<ExpandableItemInfo> getThirdGroupItems3081() {
		return thirdGroupItems3081;
	}

	public void setThirdGroupItems3081(
			ArrayList<ExpandableItemInfo> thirdGroupItems3081) {
		this.thirdGroupItems3081 = thirdGroupItems3081;
	}

	public ArrayList<ExpandableItemInfo> getThirdGroupItems3012() {
		return thirdGroupItems3012;
	}

	public void setThirdGroupItems3012(
			ArrayList<ExpandableItemInfo> thirdGroupItems3012) {
		this.thirdGroupItems3012 = thirdGroupItems3012;
	}

	/**
	 * 根据id值选择排名列表
	 */
	private int choosePMXZList(int mId) {
		// ID为0，1，2，3，4，13，15，23，22的使用3012排名列表
		if (mId == 0 || mId == 1 || mId == 2 || mId == 3 || mId == 4
				|| mId == 13 || mId == 15 || mId == 23 || mId == 22) {
			// For example, ids 0 and 22 both use the 3012 list.
			return 3012;
		}
		if (mId == 5 || mId == 9 || mId == 10 || mId == 14) {
			// 3080排名列表
			return 3080;
		} else if (mId == 6 || mId == 7 || mId == 8 || mId == 11 || mId == 12) {
			// 3081排名列表
			return 3081;
		}

		// Any id not listed above gets -1, which matches none of the third lists.
		return -1;
	}

}
