package unnamed;

/**
 * 运营配置的一项(我的页面列表项、首页banner)：标题、副标题、图片、适用版本，以及跳转链接
 * (client.html)里的参数：页面id webId(非数字时为 webIdName，如开户市场代码)、网页地址、角标、统计码等。
 */
public class BannerItem {

    public String title;
    public String secondTitle;
    public String imageUrl;
    /** 适用的最低客户端版本，空为不限 */
    public String version;
    /** 跳转的页面id，0 为没有 */
    public int webId;
    /** 非数字的webid，如开户市场代码 */
    public String webIdName;
    /** 页面打开的网页地址 */
    public String url;
    /** 角标，如"hot" */
    public String notice;
    /** 运营统计码 */
    public String bcode;
    /** 是否需要先登录交易 */
    public String needWtLogin;
    /** 打开的网页是否不可更改标题 */
    public String noChangeTitle;
    /** 内置项的图标资源，-1 为没有 */
    public int iconResId = -1;

    /* 交易首页(DynamicWeiTuoFirstPageTwo)的入口读的跳转字段，由 webId、webIdName、url、bcode、needWtLogin 填入 */
    /** 跳转的页面id，0 为没有 */
    public int frameId;
    /** 点击时记的统计码 */
    public String clickUrl;
    /** 页面打开的网页地址 */
    public String jumpUrl;
    /** 非空时未登录也直接跳转 */
    public String actionParam;
    /** 页面id为 0 时交给导航回调的类型(非数字的webid) */
    public String callbackType;
}
