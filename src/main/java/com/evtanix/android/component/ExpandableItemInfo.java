/*
 * A fixed pair of a data id and display text; ExpandableGroupInfo looks up its children by this
 * id.
 */
package com.evtanix.android.component;

/**
 * 可展开列表项子条目的基本数据实体
 * 
 */
public class ExpandableItemInfo {
    /**
     * 用于接收到行情数据后的标识
     */
    private int mDataId;
    
    /**
     * 条目文本
     */
    private String mText;
    
    public ExpandableItemInfo(int dataid, String text) {
        super();
        this.mDataId = dataid;
        this.mText = text;
    }

    public int getDataId() {
        return mDataId;
    }
    
    public String getText() {
        return mText;
    }
}
