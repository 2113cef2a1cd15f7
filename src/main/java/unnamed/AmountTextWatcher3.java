/*
 * Keeps the price field to at most one decimal point, never in first place, and keeps a live order
 * total next to it. beforeTextChanged saves the cursor and the text before each edit.
 * afterTextChanged either rolls a rejected edit back to that saved text or recomputes the total in
 * infoTextView from price and quantity. In buy mode it also triggers a price-change request.
 * lastText lets the rollback skip the nested callback that its own setText causes.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

public class AmountTextWatcher3 implements TextWatcher {
    private int selectionStart;
    final TransactionOld transaction;
    /**
     * Non-null only while a rollback is writing the old text back.
     */
    private String lastText;
    private String previousText;

    public AmountTextWatcher3(TransactionOld tx) {
        this.transaction = tx;
        this.lastText = null;
        this.previousText = null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Read from priceInput rather than from s, so this watcher must be attached to priceInput,
        // the field it rewrites on rollback.
        this.selectionStart = transaction.priceInput.getSelectionStart();
        this.previousText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int len = text.length();
        StringBuffer errorMsg = new StringBuffer();

        // During a rollback, setText runs this method again with text equal to lastText, and this
        // check makes that nested call do nothing.
        if (text != null && !text.equals(lastText)) {
            boolean hasError = false;
            int dotCount = 0;
            for (int i = 0; i < text.length(); i++) {
                // Example: ".5" fails on its first character; "1.2.3" passes the first dot and
                // fails at the second, when dotCount reaches 2.
                if (text.charAt(i) == '.') {
                    if (i == 0) {
                        errorMsg.append(transaction.getResources().getString(2131168943));
                        hasError = true;
                        break;
                    }
                    dotCount++;
                }
                if (dotCount > 1) {
                    errorMsg.append(transaction.getResources().getString(2131168944));
                    hasError = true;
                    break;
                }
            }

            if (hasError) {
                // lastText is set before setText so the nested callback is skipped, then cleared
                // so the next real edit is checked even if it repeats this text.
                lastText = previousText;
                int sLen = lastText.length();
                transaction.priceInput.setText(lastText);
                lastText = null;
                Editable str = transaction.priceInput.getText();
                if (str != null) {
                    // Moves the saved cursor back by the number of rejected characters and clamps
                    // it to the restored text; typing a dot at the end of "12.5" with the cursor
                    // at 4 gives 4 - (5 - 4) = 3.
                    int selection = selectionStart - (len - sLen);
                    int newLen = str.toString().length();
                    int finalSelection = Math.max(0, Math.min(selection, newLen));

                    Selection.setSelection(str, finalSelection);
                    transaction.priceInput.invalidate();

                    ToastWindow.makeToast(transaction.getContext(), errorMsg.toString(), 4000, 0).showAndScheduleHide();
                }
                return;
            }

            String qty = transaction.quantityInput.getText().toString();
            // With either field empty no total can be computed; the available label is hidden for
            // an empty price and shown outside buy mode when only the quantity is missing.
            if ("".equals(text) || "".equals(qty)) {
                transaction.infoTextView.setVisibility(View.INVISIBLE);

                if ("".equals(text)) {
                    TransactionOld.getAvailableLabel(transaction).setVisibility(View.INVISIBLE);
                } else {
                    if (!transaction.buyMode) {
                        TransactionOld.getAvailableLabel(transaction).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                try {
                    double priceVal = Double.parseDouble(text);
                    double qtyVal = Double.parseDouble(qty);
                    String code = transaction.codeInput.getText().toString();
                    // Codes that HexinUtils.isGuoZhai accepts give quantity times 100 whatever the
                    // price; others give price times quantity, so 10.5 and 200 give 2100.0.
                    double result = HexinUtils.isGuoZhai(code) ? qtyVal * 100.0 : priceVal * qtyVal;
                    String formattedPrice = TransactionOld.formatPriceForInput(transaction, text).format(result);
                    transaction.infoTextView.setText("￥" + formattedPrice);

                    // Later checks win: the total is shown only if it was hidden and the account
                    // type is not "166", then hidden again by the property or a checked
                    // shiJiaCheckBox.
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
                    transaction.infoTextView.setVisibility(View.INVISIBLE);
                }
            }

            // Runs even after a parse failure; the price-change client is created once and reused.
            if (!"".equals(text)) {
                if (transaction.buyMode) {
                    if (TransactionOld.getPriceChangeClient(transaction) == null) {
                        TransactionOld.setPriceChangeClient(transaction, transaction.new PriceChangeClient());
                    }
                    TransactionOld.getPriceChangeClient(transaction).request();
                }
            }
        }
    }
}
