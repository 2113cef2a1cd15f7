package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.view.PriceLimitView;
import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;
import com.evtanix.plat.android.R;

/**
 * Price field watcher of the share-transfer trade page. A price starting with a point or holding a
 * second point is rolled back to the text before the edit with a toast. Otherwise an empty price
 * hides the available amount, a non-empty buy price asks for a fresh buyable amount through the
 * page's debounced PriceChangeRequestClient, and the price limit tip is updated.
 */
public class TransactionZxqygzStockPriceTextWatcher implements TextWatcher {
    final TransactionZxqygzStock page;
    /** The text a rollback puts back, kept until its own afterTextChanged is skipped. */
    private String restoredText;
    private String previousText;
    private int selectionStart;

    public TransactionZxqygzStockPriceTextWatcher(TransactionZxqygzStock page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        selectionStart = TransactionZxqygzStock.getPriceInput(page).getSelectionStart();
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String price = s.toString();
        if (price.equals(restoredText)) {
            restoredText = null;
            return;
        }
        EditText priceInput = TransactionZxqygzStock.getPriceInput(page);
        StringBuffer error = new StringBuffer();
        boolean invalid = false;
        int dots = 0;
        for (int i = 0; i < price.length(); i++) {
            if (price.charAt(i) == '.') {
                if (i == 0) {
                    error.append(page.getResources().getString(R.string.weituo_price_notice1));
                    invalid = true;
                    break;
                }
                dots++;
            }
            if (dots > 1) {
                error.append(page.getResources().getString(R.string.weituo_price_notice2));
                invalid = true;
                break;
            }
        }
        if (invalid) {
            restoredText = previousText;
            int newLength = price.length();
            priceInput.setText(restoredText);
            Editable editable = priceInput.getText();
            if (editable != null) {
                int position = selectionStart - (newLength - editable.length());
                if (position >= 0) {
                    Selection.setSelection(editable, Math.min(position, editable.toString().length()));
                }
                priceInput.invalidate();
                HXToast.makeText(page.getContext(), error.toString(), 4000, 0).show();
            }
        } else {
            String amount = TransactionZxqygzStock.getQuantityInput(page).getText().toString();
            if ("".equals(price)) {
                TransactionZxqygzStock.getAvailableLabel(page).setVisibility(View.INVISIBLE);
            } else if ("".equals(amount) && !TransactionZxqygzStock.isSimpleMode(page)) {
                TransactionZxqygzStock.getAvailableLabel(page).setVisibility(View.VISIBLE);
            }
            if (!"".equals(price) && TransactionZxqygzStock.isSimpleMode(page)) {
                if (TransactionZxqygzStock.getPriceChangeClient(page) == null) {
                    TransactionZxqygzStock.setPriceChangeClient(page, page.new PriceChangeRequestClient());
                }
                TransactionZxqygzStock.getPriceChangeClient(page).request();
            }
        }
        PriceLimitView limitView = TransactionZxqygzStock.getPriceLimitView(page);
        if (limitView != null) {
            limitView.notifyPirce(priceInput.getText().toString());
        }
    }
}
