package com.evtanix.android.component.fenshitab.interfaces;

/**
 * 分时页标签下的视图容器：主题变化时重设子视图的颜色。
 */
public interface TabViewContainer {

    /** 设置主题 */
    void initTheme();
}
