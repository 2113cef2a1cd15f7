/*
 * Keeps a static list of every main-menu item, plus helpers that find items in a list by icon or
 * code. MenuItem2 compares and hashes by code alone, so two items with the same code are equal
 * whatever their title, icon or order. The registry list is filled once in a static block, and
 * getEntries hands out that same list.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 主菜单项注册中心
 */
public class MenuRegistry {

    /** 菜单项实体 */
    public static class MenuItem2 {

        /**
         * Leaves code null; addByCodes sets it before comparing.
         */
        public MenuItem2() {
        }

        public MenuItem2(String title, int iconRes, int order, String code) {
            this.title = title;
            this.iconRes = iconRes;
            this.code = code;
            this.order = order;
        }

        public MenuItem2(String title, int iconRes, int order) {
            this.title = title;
            this.iconRes = iconRes;
            this.order = order;
            // The code is the order as text; for example, order 2300 gives "2300".
            this.code = order + "";
        }


        /** 菜单标题 */
        public String title;

        /** 图标位图 */
        public Bitmap bitmap;

        /** 图标资源 ID */
        public int iconRes;

        /** 内部代码/标识 */
        String code;

        public int order;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            MenuItem2 that = (MenuItem2) obj;
            // Only code is compared, matching hashCode.
            return this.code.equals(that.code);
        }

        @Override
        public int hashCode() {
            return this.code.hashCode();
        }
    }

    /** 全量菜单项注册表 */
    private static final ArrayList<MenuItem2> entries = new ArrayList();

    static {
        // Each entry gives a title, icon resource, order and code. The codes are distinct, but
        // 实时资讯 and 研究资讯 share one icon resource, so an icon match in findFirstMatch returns
        // whichever comes first.
        entries.add(new MenuItem2("个人中心", 2130838858, 2300, "gerenzhongxin"));
        entries.add(new MenuItem2("我的自选", 2130839418, 2201, "sy_myself"));
        entries.add(new MenuItem2("委托交易", 2130839887, 2602, "weituojiaoyi"));
        entries.add(new MenuItem2("我的持仓", 2130838859, 2250, "mychicang"));
        entries.add(new MenuItem2("大盘走势", 2130837919, 2311, "dapanzoushi"));
        entries.add(new MenuItem2("分类排名", 2130838037, 2312, "fenleipaiming"));
        entries.add(new MenuItem2("新股发行", 2130839936, 3058, "xingufaxing"));
        entries.add(new MenuItem2("热门板块", 2130837594, 2313, "bankuaifenxi"));
        entries.add(new MenuItem2("其他市场", 2130839070, 2314, "qitashichang"));
        entries.add(new MenuItem2("实时资讯", 2130840047, 1564, "zixunzhongxin"));
        entries.add(new MenuItem2("决策密码", 2130838627, 2786, "juecemima"));
        entries.add(new MenuItem2("Level-2", 2130838719, 2784, "level"));
        entries.add(new MenuItem2("选股", 2130839193, 2714, "xuangumoxing"));
        entries.add(new MenuItem2("系统设置", 2130839938, 2282, "xitongshezhi"));
        entries.add(new MenuItem2("研究资讯", 2130840047, 2730, "shenwanzixun"));
        entries.add(new MenuItem2("掌厅", 2130840031, 3400, "zhangshangshenwan"));
        entries.add(new MenuItem2("分析大师", 2130838068, 2325, "fenxidashi"));
        entries.add(new MenuItem2("基金行情", 2130838624, 2731, "jijinhangqing"));
        entries.add(new MenuItem2("基金理财", 2130838625, 3200, "jijinlicai"));
        entries.add(new MenuItem2("小融通", 2130840052, 2086, "xiaorongtong"));
        entries.add(new MenuItem2("分级基金", 2130838036, 3801, "fenjijijin"));
        entries.add(new MenuItem2("我要融资", 2130839900, 3423, "woyaorongzi"));
        entries.add(new MenuItem2("OTC理财", 2130837699, 3641, "business_otc"));
        entries.add(new MenuItem2("股票期权", 2130838184, 3601, "geguqiquan"));
    }

    /** 获取全量菜单项列表 */
    public static ArrayList<MenuItem2> getEntries() {
        // Returns the registry list itself, so any change a caller makes affects every later
        // lookup.
        return entries;
    }

    /**
     * 查找首个匹配项
     */
    public static MenuItem2 findFirstMatch(ArrayList<MenuItem2> haystack, MenuItem2... candidates) {
        // A null varargs array gives null. Candidates are tried in order, and for each candidate
        // the haystack is scanned in order.
        if (candidates == null) {
            return null;
        }
        for (MenuItem2 candidate : candidates) {
            for (MenuItem2 entry : haystack) {
                // An entry matches on the same icon resource or on the same code.
                if (candidate.iconRes == entry.iconRes || candidate.code.equals(entry.code)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** 是否包含指定项 */
    public static boolean containsEntry(ArrayList<MenuItem2> haystack, MenuItem2 needle) {
        return findFirstMatch(haystack, needle) != null;
    }

    /** 判断 item 是否等同于指定代码 */
    public static boolean matchesCode(MenuItem2 item, String code) {
        // A null item never matches.
        return item != null && item.code.equals(code);
    }

    /**
     * 将指定代码对应的菜单项加入到 holder 中
     */
    public static void addByCodes(ArrayList<MenuItem2> holder, String[] codes) {
        if (holder == null) return;
        ArrayList<MenuItem2> all = getEntries();
        // One probe item is reused with its code changed per lookup, which works because equals
        // compares by code only.
        MenuItem2 keyHolder = new MenuItem2();
        for (String code : codes) {
            keyHolder.code = code;
            for (MenuItem2 entry : all) {
                if (entry.equals(keyHolder)) {
                    holder.add(entry);
                    // Stops at the first registry hit. Results follow the order of codes, and
                    // unknown codes are skipped.
                    break;
                }
            }
        }
    }
}
