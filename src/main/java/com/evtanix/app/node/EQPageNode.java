/*
 * Holds a page read from the resource stream. EQNodeFactory fills its title, ids, style bits and
 * child component list directly, and the getters expose them. The page kind and the queue kind are
 * decoded from bits of the inherited type word, while styleId is read as a set of display and
 * navigation flags. Child components come from createComponentNode, which turns a packed int into
 * an EQSubPageNode with separate queue and link ids.
 */
package com.evtanix.app.node;

import com.evtanix.util.data.List;

public class EQPageNode extends EQBaseNode {

    /**
     * Page kinds returned by getPageType. Only table, frame, dialog, queue and page-navigation are
     * ever produced by that decoding; every other type gives node_unknown.
     */
    public final static int node_unknown = 1;
    public final static int node_table = 2;
    public final static int node_text = 3;
    public final static int node_ctrl = 4;
    public final static int node_curve = 5;
    public final static int node_frame = 6;
    public final static int node_navigation = 7;
    public final static int node_title = 8;
    public final static int node_queue = 9;
    public final static int node_dialog = 10;
    public static final int node_browser = 11;
    public static final int node_page_navi = 12;

    /**
     * Queue kinds returned by getQueueType.
     */
    public final static int Queue_unknown = 101;
    public final static int Queue_page = 102;
    public final static int Queue_frame = 103;

    public final static int Line_Queue = 11;
    public final static int Tab_Queue = 12;
    public final static int Stair_Queue = 13;

    // 页面标题，亦指队列名称
    protected String title;

    // 页面风格
    protected int styleId = 0;

    // 页面类型扩展字段
    protected int typeEx;

    // 当前页面的深度
    protected int stackLevel;

    protected String bacTitle;

    // 菜单ID
    protected int menuId = 0;
    // 页面标题id
    protected int titleId = 0;
    protected int protocalId = 0;
    // 页面布局文件id
    protected int layoutId = 0;
    // 队列编号
    protected int queueId = 0;

    // 页面元素/控件List
    protected List subComponentList;

    protected int focusIndex;

    protected String name;

    public EQPageNode(int type) {
        super(type);
    }

    /**
     * Masks bits 20–25 of type. For example, 0x01D00000 gives node_queue, and 0x01900000 gives
     * node_frame.
     */
    public int getPageType() {
        int pageType = node_unknown;
        switch (type & 0x03F00000) {
        case 0x00000000:
            pageType = node_table;
            break;

        case 0x01900000:
            pageType = node_frame;
            break;

        case 0x01A00000:
            pageType = node_dialog;
            break;

        case 0x01D00000:
            pageType = node_queue;
            break;

        case 0x01F00000:
            pageType = node_page_navi;
            break;

        default:
            break;
        }

        return pageType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The navigation bar id is the low 16 bits of the type word. For example, type 0x01D00042
     * gives 0x42.
     */
    public int getNavigationbarId() {
        return type & 0xffff;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getLayoutId() {
        return this.layoutId;
    }

    public int getQueueId() {
        return this.queueId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getStyleId() {
        return this.styleId;
    }

    /**
     * Returns 0 when the factory read no controls and so never created the list.
     */
    public int getCtrlCount() {
        return this.subComponentList != null ? this.subComponentList.size() : 0;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /**
     * Only pages whose getType value is 4 have a queue kind. Bits 8–11 equal to 1 give
     * Queue_frame; otherwise the kind is Queue_page. For example, a type word ending in 0x0100
     * gives Queue_frame.
     */
    public int getQueueType() {
        int queueType = Queue_unknown;
        if (4 == getType()) {
            if ((this.type & 0x0F00) == 0x100) {
                queueType = Queue_frame;
            } else {
                queueType = Queue_page;
            }
        }
        return queueType;
    }

    public int getComponentId(int ctrlIndex) {
        EQComponentNode component = getComponentNode(ctrlIndex);
        return component !=null ? component.getId() : 0;
    }

    /**
     * Linear scan that returns the first component with a matching id, or null.
     */
    public EQComponentNode getComponentNodeById(int id) {
        int ctrlCount = getCtrlCount();
        for(int index = 0;index < ctrlCount;index++) {
            EQComponentNode component = (EQComponentNode) this.subComponentList.getAt(index);
            if(component != null && id == component.getId()) {
                return component;
            }
        }
        return null;
    }
    
    /**
     * Out-of-range indexes, including negative ones, return null instead of reaching the list.
     */
    public EQComponentNode getComponentNode(int ctrlIndex) {
        if (ctrlIndex >= 0 && ctrlIndex < getCtrlCount()) {
            return (EQComponentNode) this.subComponentList
                    .getAt(ctrlIndex);
        }
        return null;
    }

    /**
     * A top byte of 0x01 builds an EQSubPageNode and splits value: the high 16 bits become the
     * queue id and the low 16 bits the link id. Any other type builds a plain component and
     * ignores value.
     */
    protected EQComponentNode createComponentNode(int compType, int value, int iId) {
        EQComponentNode node = null;
        if (((0xFF000000 & compType) != 0x01000000)) {
            node = new EQComponentNode(compType);
        } else {
            // 低16位为关联ID，高16位为队列编号
            node = new EQSubPageNode(compType);
            ((EQSubPageNode) node).setLinkId(0xffff & value);
            ((EQSubPageNode) node).seQueueId((0xffff0000 & value) >> 16);
        }
        node.setId(iId);
        return node;
    }

    public String getBacTitle() {
        return this.bacTitle;
    }

    public int getStackLevel() {
        return this.stackLevel;
    }

    /*
     * styleId 按位取值：1 显示索引栏，2 显示AdView，4 不可返回，8 不响应Menu键
     */
    public boolean isShowIndexBar() {
        // For example, styleId 5 sets bits 1 and 4, so the index bar is shown and isBackAble
        // returns false.
        return (styleId & 0x1) == 0x1;
    }

    public boolean isShowAdView() {
        return (styleId & 0x2) == 0x2;
    }

    public boolean isNotResponseMenuKey() {
        return (styleId & 0x8) == 0x8;
    }

    /**
     * Bit 4 set means back navigation is disabled, so this predicate is the inverse of that bit.
     */
    public boolean isBackAble() {
        return !((styleId & 0x4) == 0x4);
    }

    @Override
    public int getClassType() {
        return 4001;
    }

    public int getReceiveClass() {
        return 0;
    }

    @Override
    protected int miniSize() {
        return 22;
    }
    
    @Override
    public String toString() {
		return "EQPageNode";
	}
}
