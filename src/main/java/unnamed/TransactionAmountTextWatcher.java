/*
 * Keeps a UsTransaction's price handling and total in step with each edit of an input field.
 * beforeTextChanged saves the old text, and onTextChanged passes it and the new text to the
 * transaction with a decimal limit chosen by stock type and value. afterTextChanged then applies
 * the price once the text has no more decimals than that limit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;
import com.evtanix.util.HexinUtils;

public class TransactionAmountTextWatcher implements TextWatcher {
    /**
     * Holds the text as it was before the current edit. beforeTextChanged sets it, and Android
     * calls that before onTextChanged; it starts empty.
     */
    private String previousText;
    final UsTransaction transaction;

    public TransactionAmountTextWatcher(final UsTransaction transaction) {
        this.transaction = transaction;
        this.previousText = "";
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        final String text = charSequence.toString();
        final int index = text.indexOf(".");
        final int length = text.length();
        // Stock type 4 always uses a limit of 3. Other types use 2 when the value is at least 1
        // and 3 when it is below 1, which matches the checks in afterTextChanged.
        if (UsTransaction.stockTypeOf(this.transaction) == 4) {
            this.transaction.modifyPriceManual(start, index, length, 3, this, this.previousText);
            this.transaction.updateTotalPriceManual(index, length, 3, charSequence.toString());
            UsTransaction.formatPriceInput(this.transaction, index, length, 3, charSequence.toString());
        }
        else if (HexinUtils.isNumerical(text)) {
            final double price = Double.parseDouble(text);
            if (price >= 1.0) {
                this.transaction.modifyPriceManual(start, index, length, 2, this, this.previousText);
                this.transaction.updateTotalPriceManual(index, length, 2, charSequence.toString());
                UsTransaction.formatPriceInput(this.transaction, index, length, 2, charSequence.toString());
            }
            else {
                this.transaction.modifyPriceManual(start, index, length, 3, this, this.previousText);
                this.transaction.updateTotalPriceManual(index, length, 3, charSequence.toString());
                UsTransaction.formatPriceInput(this.transaction, index, length, 3, charSequence.toString());
            }
        }
        else {
            // Text that is not numerical loses a single trailing dot before a second test, so
            // "12." becomes "12"; if the result is still not numerical, the total and hint are
            // hidden.
            String substring = text;
            final int dotIndex = text.indexOf(".");
            if (dotIndex != -1) {
                substring = text;
                if (dotIndex == text.length() - 1) {
                    substring = text.substring(0, text.length() - 1);
                }
            }
            if (HexinUtils.isNumerical(substring)) {
                UsTransaction.updateTotal(this.transaction, substring);
            }
            else {
                UsTransaction.getTotalView(this.transaction).setVisibility(View.INVISIBLE);
                UsTransaction.getHintView(this.transaction).setVisibility(View.INVISIBLE);
                UsTransaction.hideTotal(this.transaction);
            }
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
        this.previousText = charSequence.toString();
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        final String text = editable.toString();
        // Empty text hides the hint and stops here, so no price is applied.
        if (TextUtils.isEmpty(text)) {
            UsTransaction.getHintView(this.transaction).setVisibility(View.INVISIBLE);
            return;
        }
        String substring = text;
        final int index = text.indexOf(".");
        if (index != -1) {
            substring = text;
            if (index == text.length() - 1) {
                substring = text.substring(0, text.length() - 1);
            }
        }
        if (HexinUtils.isNumerical(substring)) {
            final int length = substring.length();
            final double price = Double.parseDouble(substring);
            // Decimals are counted from the dot index of the unstripped text, so "12." gives 2 - 3
            // = -1 and passes. Otherwise the limit holds: "1.234" on a non-type-4 stock has 3
            // decimals against 2 and is skipped, while "0.123" has 3 against 3 and is applied.
            if ((UsTransaction.stockTypeOf(this.transaction) != 4 || index < 0 || length - (index + 1) <= 3) && (UsTransaction.stockTypeOf(this.transaction) == 4 || !(price >= 1.0) || index < 0 || length - (index + 1) <= 2) && (!(price < 1.0) || index < 0 || length - (index + 1) <= 3)) {
                UsTransaction.applyPrice(this.transaction, substring);
            }
        }
        else {
            UsTransaction.getHintView(this.transaction).setVisibility(View.INVISIBLE);
        }
    }
}
