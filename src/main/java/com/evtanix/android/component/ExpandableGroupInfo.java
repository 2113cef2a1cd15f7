/*
 * Holds one group of an expandable list: its title, its child items and the index of the selected
 * child, which starts at 0. getSelectItemTitle and getSelectItemDataId read the child at that
 * index, so the child list must not be empty when they are called.
 */
package com.evtanix.android.component;

import java.util.List;

public class ExpandableGroupInfo {
    /**
     * 列表组名称
     */
    private String mGroupTitle;

    /**
     * Stored by reference; setChild replaces the list without resetting mSelectItemIndex.
     */
    private List<ExpandableItemInfo> mChild;

    /**
     * childlist中被选中的条目索引
     */
    private int mSelectItemIndex = 0;

    public ExpandableGroupInfo(String title, List<ExpandableItemInfo> child) {
        super();
        this.mGroupTitle = title;
        this.mChild = child;
    }

    public int getChildSize() {
        return mChild.size();
    }

    public ExpandableItemInfo getChild(int childPosition) {
        return mChild.get(childPosition);
    }

    public String getGroupTitle() {
        return mGroupTitle;
    }

    public String getSelectItemTitle() {
        return mChild.get(mSelectItemIndex).getText();
    }

    public void setSelectItemIndex(int selectItemIndex) {
        // An index at or above the child count is ignored, and the previous selection is kept.
        if (selectItemIndex < mChild.size()) {
            mSelectItemIndex = selectItemIndex;
        }
    }

    /**
     * The first child with a matching data id becomes selected; if none matches, the selection is
     * unchanged.
     */
    public void setSelectItemIndexFromDataId(int dataid) {
        int len = mChild.size();
        for (int i = 0; i < len; i++) {
            if(mChild.get(i).getDataId() == dataid){
                setSelectItemIndex(i);
                break;
            }
        }
    }

    public int getSelectItemIndex() {
        return mSelectItemIndex;
    }

    public int getSelectItemDataId() {
        return mChild.get(mSelectItemIndex).getDataId();
    }

    public boolean isItemSelect(int index) {
        return mSelectItemIndex == index;
    }

    public List<ExpandableItemInfo> getChild() {
        return mChild;
    }

    public void setChild(List<ExpandableItemInfo> child) {
        this.mChild = child;
    }

}
