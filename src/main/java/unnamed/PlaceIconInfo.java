/*
 * Data holder for a place icon's name, title and subtitle, with a shared URL template containing a
 * #replace# token.
 */
package unnamed;

public class PlaceIconInfo {
    public String iconName; // 图标名称
    public String title; // 标题
    public String subtitle; // 子标题

    /**
     * 格式为 http://map.baidu.com/fwmap/upload/place/icon/#replace#/25.png
     */
    public static String PLACE_ICON_URL = "http://map.baidu.com/fwmap/upload/place/icon/#replace#/25.png";
}
