package com.evtanix.common.ui.component;

/**
 * 显示在menu上的基类
 * 有标题、图标
 */
public class EQMenu {

    /** this menu's title. */
    protected String mTitle;

    /** this menu'icon. */
    protected String mIcon;
    
    /**
     * 构造器
     * @param title 标题
     * @param icon 图标
     */
    public EQMenu(String title, String icon) {
        // Title and icon are kept as given, and null is accepted and returned unchanged by the
        // getters.
        mTitle = title;
        mIcon = icon;
    }
    
    /**
     * 获取图标
     * @return 图标
     */
    public String getIcon() {
        return mIcon;
    }

    /**
     * 获取标题
     * @return 标题
     */
    public String getTitle() {
        return mTitle;
    }

}
