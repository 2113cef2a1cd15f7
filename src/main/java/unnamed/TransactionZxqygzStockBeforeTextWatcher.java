package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Watcher of the code field of the share-transfer trade page. A code is loaded when it is picked
 * from the suggestions or confirmed on the keyboard, so typing itself changes nothing here.
 */
public class TransactionZxqygzStockBeforeTextWatcher implements TextWatcher {

    public TransactionZxqygzStockBeforeTextWatcher(TransactionZxqygzStock page) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
