/*
 * Fills a caller's list with menu items read from app resources. Each group reads a title array,
 * an icon-name array and an order array, then appends one item per title.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * 菜单配置加载器
 * 从资源文件加载主菜单的标题和图标配置，支持多个分组加载。
 */
    public final class MenuLoader{


    /**
     * 加载第一组菜单
     * 使用 string-array 和 int-array 加载菜单的标题、图标名和排序
     */
    public static final void loadFirstGroup(Context context, ArrayList<MenuRegistry.MenuItem2> items) {
        String[] titles = context.getResources().getStringArray(2131427406);
        String[] iconNames = context.getResources().getStringArray(2131427404);
        int[] orders = context.getResources().getIntArray(2131427408);

        if (titles.length != 0) {
            for (int i = 0; i < titles.length; i++) {
                // Icon names are resolved to drawable ids in the app package. iconNames and orders
                // must have at least as many entries as titles.
                int iconRes = context.getResources().getIdentifier(iconNames[i], "drawable", context.getPackageName());
                // The title doubles as the code, so equality and code lookups go by title.
                MenuRegistry.MenuItem2 item = new MenuRegistry.MenuItem2(titles[i], iconRes, orders[i], titles[i]);
                items.add(item);
            }
        }
    }

    /**
     * 加载第二组菜单
     */
    public static final void loadSecondGroup(Context context, ArrayList<MenuRegistry.MenuItem2> items) {
        String[] titles = context.getResources().getStringArray(2131427407);
        String[] iconNames = context.getResources().getStringArray(2131427405);
        int[] orders = context.getResources().getIntArray(2131427409);

        // Items are appended, so anything already in the list is kept.
        if (titles.length != 0) {
            for (int i = 0; i < titles.length; i++) {
                int iconRes = context.getResources().getIdentifier(iconNames[i], "drawable", context.getPackageName());
                MenuRegistry.MenuItem2 item = new MenuRegistry.MenuItem2(titles[i], iconRes, orders[i], titles[i]);
                items.add(item);
            }
        }
    }

    /**
     * 空实现，不执行任何操作
     */
    public static final void loadPlaceholder(Context context, ArrayList<MenuRegistry.MenuItem2> items) {
    }
}
