package unnamed;

import android.view.View;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.plxd.BatchOrderTransaction;
import com.evtanix.plat.android.R;

/**
 * Keyboard listener of the batch order page: while the keyboard would cover the input area, the
 * page's container is scrolled up by one input row for keyboard types 1 to 4, and back when it
 * closes.
 */
public class PageKeyPressListener implements SoftKeyboard.OnKeyboardListener {
    final BatchOrderTransaction transaction;

    public PageKeyPressListener(BatchOrderTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onKeyBoardShow(int keyType, View v) {
        scroll(keyType, 1);
    }

    @Override
    public void onKeyBoardDismiss(int keyType, View v) {
        scroll(keyType, -1);
    }

    private void scroll(int keyType, int direction) {
        if (transaction.mainContainer == null) {
            return;
        }
        if (BatchOrderTransaction.getMoveDistance(transaction) > 0 && keyType >= 1 && keyType <= 4) {
            int dimen = transaction.getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height);
            transaction.mainContainer.scrollBy(transaction.getLeft(), direction * dimen);
        }
    }
}
