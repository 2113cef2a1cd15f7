/*
 * A plain holder with public fields and no behaviour, so nothing in this class checks the version
 * range against the version.
 */
package com.evtanix.android.component.firstpage;

/**
 * 首页快捷入口的一项，由 EntryList.parseAndFilterItems 从配置 JSON 解析得到。
 */
public class EntryItem {
    public String name;
    public String imageurl;
    public String hotImageurl;
    public String jumpUri;
    public int position;
    public int version;
    public int startVersion;
    public int endVersion;
    public String tjID;
}
