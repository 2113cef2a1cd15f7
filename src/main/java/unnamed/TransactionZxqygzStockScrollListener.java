package unnamed;

import android.view.View;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;
import com.evtanix.plat.android.R;

/**
 * Keyboard listener of the share-transfer trade page: while the price keyboard (type 2) or the
 * amount keyboard (type 3) would cover the input rows, the page's container is scrolled up, by one
 * input row for the price and by the covered height for the amount, and back by the same amount
 * when that keyboard closes. The code keyboard (type 0) never moves it.
 */
public class TransactionZxqygzStockScrollListener implements SoftKeyboard.OnKeyboardListener {
    final TransactionZxqygzStock page;

    public TransactionZxqygzStockScrollListener(TransactionZxqygzStock page) {
        this.page = page;
    }

    @Override
    public void onKeyBoardShow(int kind, View view) {
        scroll(kind, 1);
    }

    @Override
    public void onKeyBoardDismiss(int kind, View view) {
        scroll(kind, -1);
    }

    private void scroll(int kind, int direction) {
        View container = TransactionZxqygzStock.getRootContainer(page);
        if (container == null) {
            return;
        }
        int pad = TransactionZxqygzStock.getContainerMoveY(page);
        if (pad <= 0) {
            return;
        }
        if (kind == 2) {
            container.scrollBy(page.getLeft(),
                    direction * page.getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height));
        } else if (kind == 3) {
            container.scrollBy(page.getLeft(), direction * pad);
        }
    }
}
