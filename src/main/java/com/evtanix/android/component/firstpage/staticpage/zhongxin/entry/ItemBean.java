/*
 * Holder for one entry's name, drawable resource id, target page id and jump type. All fields are
 * set only in the constructor and are read through getters.
 */
package com.evtanix.android.component.firstpage.staticpage.zhongxin.entry;

/**
 * 首页的一个业务入口，来自配置 "名称:图标名:页面id:跳转方式"。
 * 跳转方式 "0" 直接进入页面，"1" 先登录再进入，其余交给开户导航。
 */
public class ItemBean {

    private String name;
    private int imageResId;
    private String frameId;
    /**
     * Kept as the raw string code; it is not parsed or checked here.
     */
    private String jumpType;

    public ItemBean(String name, int imageResId, String frameId, String jumpType) {
        this.name = name;
        this.imageResId = imageResId;
        this.frameId = frameId;
        this.jumpType = jumpType;
    }

    public String getName() {
        return name;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getFrameId() {
        return frameId;
    }

    public String getJumpType() {
        return jumpType;
    }
}
