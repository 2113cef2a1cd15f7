package unnamed;

/**
 * 首页节点内容项
 */
public class QsItemData {
    /**
     * 布局的唯一标识
     */
    public String opCode;
    /**
     * sid 画面的唯一标识
     */
    public String sid;
    /**
     * 图片 的url
     */
    public String imageUrl;
    /**
     * 标题
     */
    public String title;
    /**
     * 副标题
     */
    public String subtitle;
    /**
     * json数据
     */
    public String data;
    /**
     * 跳转地址
     */
    public String jumpUrl;
    /**
     * 统计id
     */
    public String tjid;
    /**
     * webrsid
     */
    public String webrsid;

}
