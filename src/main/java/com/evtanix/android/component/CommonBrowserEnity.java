/*
 * Holds a browser page's title, url and display flags for other code to read directly. Its fields
 * are public or package-private, and toString prints only the title and url.
 */
package com.evtanix.android.component;

public class CommonBrowserEnity {
    public String title;// 标题名称
    public String url;// 网址
    public String fontZoom = null;
    public int layoutId = -1;// 布局id
    public boolean isShowTitle;
    public boolean isNXZ = false;
    public boolean isNeedBrowerTitle = false;// 是否需要显示WEBview的标题
    boolean isHardwareAccelerated = false;
    boolean isNeedClose = false;
    public boolean isForceBanBrowerTitle = false;// 是否强制不显示浏览器标题
    int selectPos = -1;
    @Override
    public String toString() {
        return "title=" + title + ",url=" + url;
    }
}
