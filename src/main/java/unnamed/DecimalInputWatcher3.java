/*
 * Guards the page's price field: beforeTextChanged saves the old text and cursor, and
 * afterTextChanged scans the new text for dots. A text that starts with '.' or holds two dots is
 * replaced by the saved text, and a toast explains why. An accepted text hides the sellable label
 * when empty, or sends the sellable query when not. Rejection reads the saved text, so
 * beforeTextChanged must run first for the same edit.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;

public class DecimalInputWatcher3
    implements TextWatcher
{

    private String lastValidText;
    final RzrqZxMqhk page;
    private String textBeforeChange;
    private int selectionStart;

    public DecimalInputWatcher3(RzrqZxMqhk page1)
    {
        page = page1;
        lastValidText = null;
        textBeforeChange = null;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        String s = editable.toString();
        int i = s.length();
        StringBuffer stringbuffer = new StringBuffer();
        if(s != null && !s.equals(lastValidText))
        {
            // Only '.' is examined, and an empty text is valid. For example, '1.2.3' fails at
            // index 3, where dotCount reaches 2.
            int j = 0;
            int dotCount = 0;
            boolean invalid;
            // A leading dot or a second dot is rejected
            while(true)
            {
                if(j >= s.length())
                {
                    invalid = false;
                    break;
                }
                if(s.charAt(j) == '.')
                {
                    if(j == 0)
                    {
                        stringbuffer.append(page.getResources().getString(2131168943));
                        invalid = true;
                        break;
                    }
                    dotCount++;
                }
                if(dotCount > 1)
                {
                    stringbuffer.append(page.getResources().getString(2131168944));
                    invalid = true;
                    break;
                }
                j++;
            }
            if(invalid)
            {
                // Restore the previous text and move the cursor back by the inserted length
                lastValidText = textBeforeChange;
                int restoredLength = lastValidText.length();
                // lastValidText is set before setText so that, if the restored text comes back
                // through this watcher, the check at the top skips it. It is cleared right after.
                RzrqZxMqhk.getPriceEdit(page).setText(lastValidText);
                lastValidText = null;
                Editable text = RzrqZxMqhk.getPriceEdit(page).getText();
                if(text != null)
                {
                    // The cursor moves back by the inserted length and is capped at the text
                    // length: selectionStart 5, i 5 and restored length 4 give 4.
                    Selection.setSelection(text, Math.min(selectionStart - (i - restoredLength), text.toString().length()));
                    RzrqZxMqhk.getPriceEdit(page).invalidate();
                    ToastWindow.makeToast(page.getContext(), stringbuffer.toString(), 4000, 0).show();
                }
                return;
            }
            String s1 = RzrqZxMqhk.getAmountEdit(page).getText().toString();
            // Both clauses need an empty price, so the label is hidden exactly when the price is
            // empty, whatever the amount field holds.
            if((s == null || "".equals(s) || s1 == null || "".equals(s1)) && (s == null || "".equals(s)))
                RzrqZxMqhk.getSellableLabel(page).setVisibility(View.INVISIBLE);
            if(s != null && !"".equals(s))
            {
                if(RzrqZxMqhk.getSellableQuery(page) == null)
                    RzrqZxMqhk.newSellableQuery(page);
                RzrqZxMqhk.getSellableQuery(page).request();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        selectionStart = RzrqZxMqhk.getPriceEdit(page).getSelectionStart();
        textBeforeChange = charsequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
