/*
 * Routes taps on swipe menu items for a table row to requestOrderAction, with the item index and
 * row position, and returns true for every tap. For index 1 it first checks the row's cells and
 * may stop at a confirm dialog or record the selected row.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.view.SwipeMenu;
import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;
import com.evtanix.android.weituo.hkustrade.view.SwipeMenuListView;

/**
 * 内部类：菜单点击监听
 */
public class SwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final HkUsWeiTuo weiTuo;

    public SwipeMenuItemClickListener(HkUsWeiTuo wt) {
        weiTuo = wt;
    }

    @Override
    public boolean onMenuItemClick(int positon, SwipeMenu menu, int index) {
        if (index == 1) {
            // 该行第6列不为"0"时只弹出提示，不再继续处理
            String[][] cells = HkUsWeiTuo.getAdapter(weiTuo).getCells();
            // If the cells are null, the position is past the end, or the row has fewer than six
            // cells, index 1 skips both the dialog and the selection and goes straight to
            // requestOrderAction.
            if (cells != null && cells.length > positon) {
                String[] row = cells[positon];
                if (row != null && row.length > 5) {
                    if (!"0".equals(row[5])) {
                        HkUsWeiTuo.openConfirmDialog(weiTuo);
                        return true;
                    } else {
                        HkUsWeiTuo.setSelectedRow(weiTuo, positon);
                    }
                }
            }
        }
        weiTuo.requestOrderAction(index, positon);
        return true;
    }
}
