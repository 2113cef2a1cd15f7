/*
 * Mutable holder for one home-page module setting: all fields are public and written directly,
 * with accessors only for data and title.
 */
package unnamed;

/**
 * 首页一个模块(节点)的配置，来自首页配置 json 的一项：模块类型 tid、排列位置 position、版本范围、
 * 标题和标题链接、数据或数据地址、图标、统计 id 等。{@link #toString()} 含全部字段，用来比较配置是否变化。
 */
public class DataEntry {

    /** 模块类型 */
    public int tid;
    /** 排列位置，从小到大 */
    public int position;
    /** 配置版本 */
    public int version;
    /** 运行方式 */
    public int runtype;
    /** 适用的客户端版本范围 */
    public int startversion;
    public int endversion;
    public String title;
    /** 标题点击的链接 */
    public String titleurl;
    /** 数据地址 */
    public String url;
    public String iconurl;
    /** 模块内容数据 */
    public String data;
    public String op;
    public String sid;
    /** 统计 id */
    public String tjID;
    public String webrsId;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Concatenates all fifteen fields in declaration order; unset ints show as 0 and unset strings
     * as null, so unset fields still take part when two entries' strings are compared.
     */
    @Override
    public String toString() {
        return "DataEntry{tid=" + tid + ", position=" + position + ", version=" + version
                + ", runtype=" + runtype + ", startversion=" + startversion + ", endversion=" + endversion
                + ", title=" + title + ", titleurl=" + titleurl + ", url=" + url + ", iconurl=" + iconurl
                + ", data=" + data + ", op=" + op + ", sid=" + sid + ", tjID=" + tjID
                + ", webrsId=" + webrsId + "}";
    }
}
