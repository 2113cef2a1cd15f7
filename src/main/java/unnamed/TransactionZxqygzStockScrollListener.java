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
    private int scrolledY;

    public TransactionZxqygzStockScrollListener(TransactionZxqygzStock page) {
        this.page = page;
    }

    @Override
    public void onKeyBoardShow(int kind, View view) {
        scroll(kind);
    }

    @Override
    public void onKeyBoardDismiss(int kind, View view) {
        View container = TransactionZxqygzStock.getRootContainer(page);
        if (container != null && scrolledY > 0) {
            container.scrollBy(page.getLeft(), -scrolledY);
        }
        scrolledY = 0;
    }

    private void scroll(int kind) {
        View container = TransactionZxqygzStock.getRootContainer(page);
        if (container == null) {
            return;
        }
        int pad = TransactionZxqygzStock.getContainerMoveY(page);
        if (pad <= 0) {
            return;
        }
        if (kind == 2) {
            int row = page.getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height);
            container.scrollBy(page.getLeft(), row);
            scrolledY += row;
        } else if (kind == 3) {
            container.scrollBy(page.getLeft(), pad);
            scrolledY += pad;
        }
    }
}
