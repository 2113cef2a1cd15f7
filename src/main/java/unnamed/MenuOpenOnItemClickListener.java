/*
 * Makes a tap on a table row open that row's swipe menu, by passing the clicked position to the
 * SwipeMenuListView given at construction for a smooth open, instead of requiring the user to
 * swipe.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;
import com.evtanix.android.weituo.hkustrade.view.SwipeMenuListView;

/**
 * 内部类：表格点击展开菜单
 */
public class MenuOpenOnItemClickListener implements AdapterView.OnItemClickListener {
    final HkUsWeiTuo weiTuo;
    // 表格视图
    final SwipeMenuListView menuListView;

    public MenuOpenOnItemClickListener(HkUsWeiTuo wt, SwipeMenuListView listView) {
        weiTuo = wt;
        menuListView = listView;
    }

    /**
     * 表格某一行被点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        menuListView.smoothOpenMenu(position);
    }
}
