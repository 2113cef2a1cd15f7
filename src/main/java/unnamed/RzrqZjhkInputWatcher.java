/*
 * Watches the screen's stock code input. Before each edit it records the old text. After each edit
 * it updates two flags from the code length and, once a six-character code is complete, sends a
 * single selection request with argument 7. When the input is emptied, it clears the amount,
 * price, balance and quantity fields.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZjhk;

public class RzrqZjhkInputWatcher implements TextWatcher {

    final RzrqZjhk zjhk;

    public RzrqZjhkInputWatcher(RzrqZjhk zjhk) {
        this.zjhk = zjhk;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        RzrqZjhk.setLastInput(zjhk, charsequence.toString());
    }

    public void afterTextChanged(final Editable input)
    {
        if(RzrqZjhk.getStockInput(zjhk).getText() == null)
            return;
        final String inputStockCode = RzrqZjhk.getStockInput(zjhk).getText().toString();
        // Lengths 1 to 5 set the suggestion flag. Any length under six, including zero, arms the
        // selecting flag.
        if(inputStockCode.length() > 0 && inputStockCode.length() < 6)
            RzrqZjhk.setFromSuggestion(zjhk, true);
        if(inputStockCode.length() < 6)
            RzrqZjhk.setSelecting(zjhk, true);
        // Typing 60051 and then 8 reaches six characters with the flag armed and sends one
        // request. The flag is then cleared, so later six-character edits send nothing until the
        // text gets shorter. A hidden input never sends.
        if(inputStockCode.length() == 6 && RzrqZjhk.isSelecting(zjhk) && RzrqZjhk.getStockInput(zjhk).getVisibility() == View.VISIBLE)
        {
            RzrqZjhk.setSelecting(zjhk, false);
            RzrqZjhk.sendSelection(zjhk, inputStockCode, 7);
        }
        if(TextUtils.isEmpty(inputStockCode))
        {
            RzrqZjhk.getAmountView(zjhk).setText("");
            RzrqZjhk.getPriceView(zjhk).setText("");
            RzrqZjhk.getBalanceView(zjhk).setText("");
            RzrqZjhk.getQuantityInput(zjhk).setText("");
        }
    }
}
