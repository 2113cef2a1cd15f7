package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;
import com.evtanix.util.HexinUtils;

/**
 * 交易数量输入监听的逻辑
 *
 * Calculates and displays total transaction amount (price * quantity)
 */
public class AmountTextWatcher4 implements TextWatcher {

    final TransactionHKStockNew transaction;

    public AmountTextWatcher4(TransactionHKStockNew transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    /**
     * Shows price × quantity only when both fields are filled and a quote request has returned
     * data; otherwise the total is set INVISIBLE (4), keeping its layout space.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Get amount and price strings
        String strAmount = s.toString();
        String strPrice = TransactionHKStockNew.getPriceInput(transaction).getText().toString();
        
        // Check if both amount and price are not empty
        if (!TextUtils.isEmpty(strAmount) && !TextUtils.isEmpty(strPrice)
                && TransactionHKStockNew.hasQuoteData(transaction)) {
            try {
                // Calculate total transaction amount (price * quantity)
                double price = Double.parseDouble(strPrice);
                // Quantity must be a whole number: "100.5" throws and leaves the total's text and
                // visibility unchanged. Price 2.35 × 1000 gives 2350.0.
                long amount = Long.parseLong(strAmount);
                double dTotalAmount = price * amount;
                
                // Display total amount in UI
                TransactionHKStockNew.getTotalAmountView(transaction).setText(HexinUtils.getDecimalFormat(strPrice).format(dTotalAmount));
                TransactionHKStockNew.getTotalAmountView(transaction).setVisibility(0);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        } else {
            // Hide total amount display if inputs are invalid
            TransactionHKStockNew.getTotalAmountView(transaction).setVisibility(4);
        }
    }
}
