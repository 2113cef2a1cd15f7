/*
 * Text watcher on the price input that keeps the input a plain decimal and drives the total and
 * the price query. Before each change it saves the caret and the old text. After the change, a
 * leading dot or a second dot restores the old text, moves the caret back and shows a toast with
 * the matching message. Otherwise it recomputes the total from amount × price and, when a price is
 * present, runs the query task, creating it on first use.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqXgsg;

public class RzrqXgsgPriceFormatWatcher implements TextWatcher {
    final RzrqXgsg xgsg;
    /**
     * Holds the old text only while the field is being restored and is cleared right after. The
     * nested afterTextChanged fired by setText therefore sees a matching value and returns without
     * scanning.
     */
    private String lastValid = null;
    private int selectionStart;
    private String previousText = null;

    public RzrqXgsgPriceFormatWatcher(RzrqXgsg xgsg) {
        this.xgsg = xgsg;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.selectionStart = RzrqXgsg.getPriceInput(this.xgsg).getSelectionStart();
        this.previousText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String price = s.toString();
        int beforeLength = price.length();
        StringBuffer sb = new StringBuffer();
        if (price != null && !price.equals(this.lastValid)) {
            boolean wrong = false;
            int point = 0;
            int index = 0;
            // Example: for 1.2.3, the dot at index 1 makes point 1, and the dot at index 3 makes
            // point 2, which stops with the second message. For .5, the scan stops at index 0 with
            // the first message.
            while (index < price.length()) {
                if (price.charAt(index) == '.') {
                    if (index == 0) {
                        wrong = true;
                        sb.append(this.xgsg.getResources().getString(2131168943));
                        break;
                    }
                    point++;
                }
                if (point > 1) {
                    wrong = true;
                    sb.append(this.xgsg.getResources().getString(2131168944));
                    break;
                }
                index++;
            }
            if (wrong) {
                this.lastValid = this.previousText;
                int afterLength = this.lastValid.length();
                RzrqXgsg.getPriceInput(this.xgsg).setText(this.lastValid);
                this.lastValid = null;
                Editable editable = RzrqXgsg.getPriceInput(this.xgsg).getText();
                if (editable != null) {
                    // The caret moves back by the length difference, clamped to 0..length. Typing
                    // a dot at the end of 1.2 (caret 3 before) gives 1.2., length 4, against 3
                    // restored, so the caret goes to 3 − 1 = 2.
                    Selection.setSelection(editable, Math.max(0, Math.min(this.selectionStart - (beforeLength - afterLength), editable.toString().length())));
                    RzrqXgsg.getPriceInput(this.xgsg).invalidate();
                    ToastWindow.makeToast(this.xgsg.getContext(), sb.toString(), 4000, 0).showAndScheduleHide();
                }
                return;
            }
            String amount = RzrqXgsg.getAmountInput(this.xgsg).getText().toString();
            // The total follows the same rules as the amount watcher. A non-integer amount logs and
            // hides the total.
            if (price == null || "".equals(price) || amount == null || "".equals(amount)) {
                RzrqXgsg.getTotalMoneyText(this.xgsg).setVisibility(View.INVISIBLE);
            } else {
                try {
                    double sum = ((double) Integer.parseInt(amount)) * Double.parseDouble(price);
                    RzrqXgsg.getTotalMoneyText(this.xgsg).setText("￥" + RzrqXgsg.getMoneyFormat(this.xgsg).format(sum));
                    if (RzrqXgsg.getTotalMoneyText(this.xgsg).getVisibility() == View.INVISIBLE) {
                        RzrqXgsg.getTotalMoneyText(this.xgsg).setVisibility(View.VISIBLE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    RzrqXgsg.getTotalMoneyText(this.xgsg).setVisibility(View.INVISIBLE);
                }
            }
            // The query runs whenever price text exists, even when the total could not be
            // computed.
            if (!(price == null || "".equals(price))) {
                if (RzrqXgsg.getQueryTask(this.xgsg) == null) {
                    RzrqXgsg.newQueryTask(this.xgsg);
                }
                RzrqXgsg.getQueryTask(this.xgsg).request();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
