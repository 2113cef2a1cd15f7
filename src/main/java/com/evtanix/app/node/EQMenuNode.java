/*
 * Describes a menu read from the resource stream. Its kind sits in bits 16–19 of the type word
 * inherited from the base node; getMenuType decodes that kind and the is…Menu predicates test it.
 * EQNodeFactory writes focusIndex and menuItemList directly while parsing. The getters then read
 * items by position and return 0 or null when no item list was ever assigned.
 */
package com.evtanix.app.node;

import com.evtanix.util.data.List;

public class EQMenuNode extends EQBaseNode {
    /**
     * Menu kinds returned by getMenuType. Each mapped kind equals the nibble it is decoded from
     * (0x8 gives 8, 0xD gives 13), and 9 and 14 have no constant.
     */
    public static final int    EQMENU_UNKNOW   = 0;
    public static final int    EQMENU_DROPDOWN = 1; // 下拉列表
    public static final int    EQMENU_WHEEL    = 2; // 滚轮（循环的）
    public static final int    EQMENU_BUTTON   = 3; // 菜单按钮
    public static final int    EQMENU_POP      = 4; // pop式菜单
    public static final int    EQMENU_PAGE     = 5; // 翻页式
    public static final int    EQMENU_SOFTKEY  = 6; // 软键盘
    public static final int    EQMENU_WHEELLIST= 7; // 滚轮（有头有尾的列表）
    public static final int    EQMENU_TABBAR   = 8;//TabBar菜单
    public static final int    EQMENU_SOFTLEFT = 10;//软键左键
    public static final int    EQMENU_NORMAL = 15;//普通的

    public static final int    EQMENU_CONTEXT  = 11;//右键表菜单
    public static final int    EQMENU_TOOLBAR = 12;    //工具栏弹出菜单

    public static final int    EQMENU_STACK   = 13;    //下拉菜单，带层级

    protected int       focusIndex;
    protected String    text;

    protected List      menuItemList;

    public EQMenuNode(int type) {
        super(type);
    }

    public boolean isDropDownMenu() {
        return (getMenuType() == EQMENU_DROPDOWN);
    }

    /**
     * Both wheel kinds count: the looping wheel (2) and the bounded wheel list (7).
     */
    public boolean isWhellMenu() {
        int type = getMenuType();
        return (type == EQMENU_WHEEL) || (type == EQMENU_WHEELLIST);
    }

    public boolean isButtonMenu() {
        return (getMenuType() == EQMENU_BUTTON);
    }

    public boolean isPopMenu() {
        return (getMenuType() == EQMENU_POP);
    }

    public boolean isPageMenu() {
        return (getMenuType() == EQMENU_PAGE);
    }

    public boolean isSoftKeyMenu() {
        return (getMenuType() == EQMENU_SOFTKEY);
    }
    
    public boolean isTabBarMenu(){
    	return (getMenuType() == EQMENU_TABBAR);
    }

    /**
     * Masks bits 16–19 of type. For example, 0x01880000 & 0x000F0000 is 0x00080000, which yields
     * EQMENU_TABBAR (8). Nibbles 0, 9 and 0xE reach the default branch and leave EQMENU_UNKNOW
     * (0).
     */
    public int getMenuType() {
        int menuType =  EQMENU_UNKNOW;
        switch(type & 0x000F0000) {
            case 0x00010000:
                menuType = EQMENU_DROPDOWN;
                break;

            case 0x00020000:
                menuType = EQMENU_WHEEL;
                break;

            case 0x00030000:
                menuType = EQMENU_BUTTON;
                break;

            case 0x00040000:
                menuType = EQMENU_POP;
                break;

            case 0x00050000:
                menuType = EQMENU_PAGE;
                break;

            case 0x00060000:
                menuType = EQMENU_SOFTKEY;
                break;

            case 0x00070000:
                menuType = EQMENU_WHEELLIST;
                break;
            case 0x00080000:
                menuType = EQMENU_TABBAR;
                break;
            case 0x000A0000:
            	menuType = EQMENU_SOFTLEFT;
            	break;
            case 0x000B0000:
            	menuType = EQMENU_CONTEXT;
            	break;
            case 0x000C0000:
            	menuType = EQMENU_TOOLBAR;
            	break;
            case 0x000D0000:       //下拉菜单，带层级
            	menuType = EQMENU_STACK;
            	break;
            case 0x000F0000:
            	menuType = EQMENU_NORMAL;
            	break;

            default:
                break;
        }
        return menuType;
    }

    /**
     * Returns 0 when no item list exists, which is the case for a node the factory did not fill.
     */
    public int getMenuItemCount() {
        if (menuItemList != null) {
            return menuItemList.size();
        }
        return 0;
    }

    /**
     * This is the focus byte read from the stream as a signed value, and it is not checked against
     * the item count.
     */
    public int getDefaultFocus() {
        return focusIndex;
    }

    /**
     * Returns 0 when the list is missing or the entry is not an EQMenuItemNode, so that result
     * cannot be told apart from a real id of 0.
     */
    public int getMenuItemId(int index) {
        if (menuItemList != null) {
            Object obj = menuItemList.getAt(index);
            if (obj instanceof EQMenuItemNode) {
                EQMenuItemNode node = (EQMenuItemNode)obj;
                return node.getId();
            }
        }
        return 0;
    }

    /**
     * Returns null for a missing list or a null entry. Any other entry is cast, so the list is
     * expected to hold only EQMenuItemNode objects.
     */
    public EQMenuItemNode getMenuItemNode(int index) {
        if (menuItemList != null) {
            Object obj = menuItemList.get(index);
            if (obj != null) {
                return (EQMenuItemNode)obj;
            }
        }
        return null;
    }

    /**
     * The factory passes the item's 4-byte reference word as the item type and its 2-byte sub id
     * as the id.
     */
    protected EQMenuItemNode createMenuItemNode(int type, int id) {
        EQMenuItemNode node = new EQMenuItemNode(type);
        node.setId(id);
        return node;
    }

    @Override
    public int getClassType() {
        return 4002;
    }

    @Override
    protected int miniSize() {
        return 8;
    }
    
    @Override
    public String toString() {
		return "EQMenuNode";
	}
}
