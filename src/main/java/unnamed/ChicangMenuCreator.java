/*
 * Builds the swipe menu for each stock row. It adds three items in a fixed order, using the
 * swipemenu_mairu, swipemenu_maichu and swipemenu_chedan icons on one shared white background. The
 * items split the swipe width from a dimension resource equally.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.view.SwipeMenuCreator;
import com.evtanix.android.weituo.hkustrade.view.SwipeMenuItem;
import com.evtanix.android.weituo.hkustrade.view.SwipeMenu;
import com.evtanix.plat.android.R;
import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;
import com.evtanix.plat.android.HexinApplication;

public class ChicangMenuCreator implements SwipeMenuCreator{
    /**
     * Divisor for the swipe width; it must stay equal to the number of items create adds, or the
     * items will not add up to the configured width.
     */
    private int columnCount;

    final
    HkUsTradeChicangStockList list;
    
    public ChicangMenuCreator( HkUsTradeChicangStockList list ){
        this.list = list;
        columnCount = 3;
    }
    
    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem mairuIem = new SwipeMenuItem(
                HexinApplication.getInstance());
        // The dimension is truncated to int, and each item gets swipeWidth / 3 by integer
        // division; e.g. 200 px gives 66 px per item, leaving 2 px of the total unused.
        int swipeWidth = (int) list.getResources().getDimension(
                R.dimen.weituo_trade_listview_swipe_width);
        // set item width
        mairuIem.setWidth(swipeWidth / columnCount);
        mairuIem.setIcon(R.drawable.swipemenu_mairu);
        mairuIem.setBackground(R.drawable.swipemenu_button_white_bg);
        // The order of addition fixes each item's index: this one is 0, and the next two are 1 and
        // 2. ChicangSwipeMenuClickListener passes that index to onFunctionClick.
        menu.addMenuItem(mairuIem);

        SwipeMenuItem maichuItem = new SwipeMenuItem(
                HexinApplication.getInstance());

        maichuItem.setWidth(swipeWidth / columnCount);

        maichuItem.setIcon(R.drawable.swipemenu_maichu);
        maichuItem.setBackground(R.drawable.swipemenu_button_white_bg);
        menu.addMenuItem(maichuItem);

        SwipeMenuItem chedanItem = new SwipeMenuItem(
                HexinApplication.getInstance());

        chedanItem.setWidth(swipeWidth / columnCount);

        chedanItem.setIcon(R.drawable.swipemenu_chedan);
        chedanItem.setBackground(R.drawable.swipemenu_button_white_bg);
        menu.addMenuItem(chedanItem);
    }
}
