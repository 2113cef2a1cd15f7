/*
 * Watches the quantity field, whose text arrives as s. It recomputes the order total from that
 * quantity and the price field's text, using the same formula and visibility rules as the price
 * watcher.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

public class PriceTextWatcher implements TextWatcher {
    final TransactionOld transaction;

    public PriceTextWatcher(TransactionOld tx) {
        this.transaction = tx;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String qty = s.toString();
        String price = transaction.priceInput.getText().toString();

        // Either field empty hides the total and stops here, so nothing is parsed.
        if (qty == null || "".equals(qty) || price == null || "".equals(price)) {
            transaction.infoTextView.setVisibility(View.INVISIBLE);
            return;
        }

        try {
            double priceVal = Double.parseDouble(price);
            double qtyVal = Double.parseDouble(qty);
            String stockCode = transaction.codeInput.getText().toString();
            // For codes HexinUtils.isGuoZhai accepts, the total is quantity times 100; otherwise
            // quantity times price, so 300 at 2.5 gives 750.0.
            double result = HexinUtils.isGuoZhai(stockCode) ? qtyVal * 100.0 : qtyVal * priceVal;
            String formattedPrice = TransactionOld.formatPriceForInput(transaction, price).format(result);
            transaction.infoTextView.setText("￥" + formattedPrice);

            // Shown only if hidden and the account type is not "166"; the two checks below can
            // hide it again and take precedence.
            if (transaction.infoTextView.getVisibility() == View.INVISIBLE) {
                if (!"166".equals(TransactionOld.getAccountType(transaction))) {
                    transaction.infoTextView.setVisibility(View.VISIBLE);
                }
            }

            if (MiddlewareProxy.getFunctionManager().getProperty("couldbuy_volumn_invisible", 0) == 10000) {
                transaction.infoTextView.setVisibility(View.INVISIBLE);
            }
            if (transaction.shiJiaCheckBox.isChecked()) {
                transaction.infoTextView.setVisibility(View.INVISIBLE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A bad number hides the total, so no stale amount stays on screen.
            if (transaction.infoTextView.getVisibility() == View.VISIBLE) {
                transaction.infoTextView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
