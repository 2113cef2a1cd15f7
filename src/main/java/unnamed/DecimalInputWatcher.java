/*
 * Guards the price field against a leading decimal point or a second one. It snapshots the text
 * and cursor before each edit. After the edit it scans for a bad point, and on a hit it restores
 * the snapshot, moves the cursor back and shows a toast with the matching message. Text that
 * passes, is not empty and has really changed is handed to the transaction's price change handler.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * TextWatcher that validates decimal input in the price EditText.
 * Prevents multiple decimal points and leading decimal.
 */
public class DecimalInputWatcher implements TextWatcher {

    final StockOptionTransaction transaction;
    /**
     * Non-null only while setText below re-enters this watcher, so that nested callback returns at
     * once.
     */
    private String lastValidText;
    private String previousText;
    private int selectionStart;

    public DecimalInputWatcher(StockOptionTransaction t) {
        this.transaction = t;
        lastValidText = null;
        previousText = null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Captured before every edit so a rejected edit can be rolled back to this text and cursor
        // position.
        selectionStart = StockOptionTransaction.getPriceEditText(transaction).getSelectionStart();
        previousText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int originalLength = text.length();
        StringBuffer msg = new StringBuffer();

        // Skips the callback caused by restoring the text below.
        if (text == null || text.equals(lastValidText))
            return;

        boolean hasError = false;
        int dotCount = 0;

        // The loop breaks at the first problem, so at most one message is appended.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '.') {
                if (i == 0) {
                    msg.append(transaction.getResources().getString(2131168943));
                    hasError = true;
                    break;
                }
                dotCount++;
            }
            // Checked on every character after the count is updated, so the second point found
            // triggers the error.
            if (dotCount > 1) {
                msg.append(transaction.getResources().getString(2131168944));
                hasError = true;
                break;
            }
        }

        if (hasError) {
            // Setting the field fires this watcher again; lastValidText makes that nested call
            // return early, and it is cleared afterwards so the same text typed later is checked
            // again.
            lastValidText = previousText;
            int validLength = lastValidText.length();
            StockOptionTransaction.getPriceEditText(transaction).setText(lastValidText);
            lastValidText = null;
            Editable editable = StockOptionTransaction.getPriceEditText(transaction).getText();
            if (editable != null) {
                // Moves the cursor back by the number of rejected characters, capped to the
                // restored length. Example: with '1.5' and the cursor at 3, typing '.' gives 3 -
                // (4 - 3) = 2.
                int newPos = Math.min(
                    selectionStart - (originalLength - validLength),
                    editable.toString().length()
                );
                Selection.setSelection(editable, newPos);
                StockOptionTransaction.getPriceEditText(transaction).invalidate();
                ToastWindow.makeToast(transaction.getContext(), msg.toString(), 4000, 0).show();
            }
            return;
        }

        // Skips empty text and edits that leave the text as it was, so the price change handler
        // runs only on a real change.
        if (!"".equals(text) && !text.equals(previousText)) {
            StockOptionTransaction.onPriceChanged(transaction);
        }
    }
}
