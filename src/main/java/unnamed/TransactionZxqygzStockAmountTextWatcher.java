package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Watcher of the amount field of the share-transfer trade page. The amount is checked when the
 * order is built, so typing itself changes nothing here.
 */
public class TransactionZxqygzStockAmountTextWatcher implements TextWatcher {

    public TransactionZxqygzStockAmountTextWatcher(TransactionZxqygzStock page) {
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
