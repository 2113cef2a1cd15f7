/*
 * Keeps the layout key of the last selected tab in static state shared by every caller, and uses
 * it to pick the index to select and to decide whether that tab may show the top-mode view
 * directly. The setters and resetSelectTabIndex write the key, getSelectTabIndex reads and may
 * rewrite it, and 0 is the reset value that isCanTopModeDriect treats as not allowed.
 */
package com.evtanix.android.component.fenshitab;

import java.util.Arrays;
import java.util.List;

public class TabNodeFactory {

    // 记录最后一次点击到的tab的layout的key
    private static int mSelectTabLayoutKey = 0;
    // 不能响应topModeView的直接操作的layoutkey
    public static final int[] NOT_CAN_DIRECT_TOPMODE_KEY = new int[] { 3, 13, 14, 15, 6, 7, 9, 24, 29 };

    static {
        // binarySearch in isCanTopModeDriect needs this array sorted; on the unsorted literal,
        // lookups could miss keys that are present.
        Arrays.sort(NOT_CAN_DIRECT_TOPMODE_KEY);
    }

    /**
     * 设置点击到的tab的layoutKey
     * 
     * @param selectTabItemData
     *            点击到的tab的数据
     */
    public static void setSelectTabLayoutKey(TabItemData selectTabItemData) {
        if (selectTabItemData != null) {
            mSelectTabLayoutKey = selectTabItemData.getLayoutKey();
        }
        else {
            mSelectTabLayoutKey = 0;
        }
    }

    /**
     * 获取上次选中标签的索引，若上次选中的标签未出现在tabItemList中，则默认选中第一个标签
     */
    public static int getSelectTabIndex(List<TabItemData> tabItemList) {
        // Index 0 is returned both when the first tab matches and when no tab matches, and in
        // either case the stored key becomes the first tab's key. For example, a stored 24 with
        // tabs keyed 5 and 7 gives index 0 and a stored key of 5.
        int selectIndex = 0;
        for (int i = 0; i < tabItemList.size(); i++) {
            if (mSelectTabLayoutKey == tabItemList.get(i).getLayoutKey()) {
                selectIndex = i;
                break;
            }
        }

        if (selectIndex == 0) {
            // 防止上次选择的分时适配类型发生改变，并没有此标签类型
            mSelectTabLayoutKey = tabItemList.get(0).getLayoutKey();
        }

        return selectIndex;
    }

    /**
     * 重置当前选中的标签
     */
    public static void resetSelectTabIndex() {
        mSelectTabLayoutKey = 0;
    }

    /**
     * 设置点击到的tab的layoutKey
     * 
     * @param selectTabLayoutKey
     *            tab的layout的key
     */
    public static void setSelectTabLayoutKey(int selectTabLayoutKey) {
        mSelectTabLayoutKey = selectTabLayoutKey;
    }

    /**
     * 判断当前选中的标签是否能直接展示topModeView
     */
    public static boolean isCanTopModeDriect() {
        // 使用二分法搜索
        return mSelectTabLayoutKey != 0 && Arrays.binarySearch(NOT_CAN_DIRECT_TOPMODE_KEY, mSelectTabLayoutKey) < 0;
    }

}
