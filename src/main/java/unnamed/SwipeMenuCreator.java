/*
 * Fills each swipe menu with one item showing the add_select_immovable icon. Its height is one
 * table row and its width is the menu-width dimension divided by columns; the item is created with
 * the application instance as its context.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.view.SwipeMenuItem;
import com.evtanix.android.weituo.hkustrade.view.SwipeMenu;
import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * 内部类：侧滑菜单创建
 */
public class SwipeMenuCreator implements com.evtanix.android.weituo.hkustrade.view.SwipeMenuCreator {
    final HkUsWeiTuo weiTuo;
    private int columns;

    public SwipeMenuCreator(HkUsWeiTuo wt) {
        weiTuo = wt;
        // Fixed at 2 and used only as the width divisor; for example, a 160 px menu width gives an
        // 80 px item.
        columns = 2;
    }

    @Override
    public void create(SwipeMenu menu) {
        int itemHeight = (int) weiTuo.getResources().getDimension(R.dimen.ddp_ods_trade_table_row_height);
        int menuWidth = (int) weiTuo.getResources().getDimension(R.dimen.dp_swipe_menu_item_width);

        SwipeMenuItem addToSelectList = new SwipeMenuItem(HexinApplication.getInstance());
        addToSelectList.setWidth(menuWidth / columns);
        addToSelectList.setHeight(itemHeight);
        addToSelectList.setIcon(R.drawable.add_select_immovable);
        menu.addMenuItem(addToSelectList);
    }
}
