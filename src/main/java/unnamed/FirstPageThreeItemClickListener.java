/*
 * Click listener that binds a page and an item index when it is built and forwards both to
 * NewStockFirstPageThree.performItemClick when tapped.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockFirstPageThree;

public class FirstPageThreeItemClickListener implements View.OnClickListener {
    final NewStockFirstPageThree page;
    final int index;

    public FirstPageThreeItemClickListener(NewStockFirstPageThree three, int i) {
        page = three;
        index = i;
    }

    @Override
    public void onClick(View view) {
        NewStockFirstPageThree.performItemClick(page, index);
    }
}
