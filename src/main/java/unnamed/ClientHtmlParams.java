/*
 * Holds the parsed link fields; setOthers is the only logic, splitting leftover entries at the
 * first '=' into a map.
 */
package unnamed;

import java.util.HashMap;

/**
 * client.html跳转协议的参数：目标页面(webid)、网页地址、股票、标题及网页显示选项，
 * 其余未识别的"key=value"参数放在otherParams里.
 */
public class ClientHtmlParams {
    /** 协议类型：10 客户端页面，30/50 外部浏览器，40 打开其它应用 */
    public String protocolType;
    public String action;
    public String from;
    public String page;
    public String pageName;
    public String webId;
    public String url;
    public String stockCode;
    public String stockName;
    public String marketId;
    public String title;
    public String noChangeTitle;
    public String fontZoom;
    public String hideNavBar;
    public String category;
    public String postId;
    public String packageName;
    public String className;
    /** 消息内容及其时间(秒) */
    public String content;
    public long time;
    /** 是否来自client.html链接 */
    public boolean fromClientUrl;

    private HashMap<String, String> otherParams;

    /**
     * 设置其余参数，每项为"key=value"，没有"="的项忽略.
     */
    public void setOthers(String[] others) {
        // A new map replaces any earlier one even when others is null, so after any call
        // getOtherParams gives a map, empty for null input.
        otherParams = new HashMap<String, String>();
        if (others == null) {
            return;
        }
        for (String item : others) {
            if (item == null) {
                continue;
            }
            int index = item.indexOf('=');
            // index > 0 also drops items starting with '=' (empty key). "a=b=c" gives key "a" and
            // value "b=c", and a later duplicate key overwrites the earlier one.
            if (index > 0) {
                otherParams.put(item.substring(0, index), item.substring(index + 1));
            }
        }
    }

    /**
     * @return 其余参数，未设置时为null
     */
    public HashMap<String, String> getOtherParams() {
        return otherParams;
    }
}
