/*
 * Guards the page's price input against a leading dot or a second dot. beforeTextChanged records
 * the old text and cursor, and afterTextChanged puts the old text back with a toast when the new
 * text breaks the rule. Accepted text is left as is and nothing else follows. The restore reads
 * the saved text, so beforeTextChanged must run first for the same edit.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.RzrqZxMqhq;

public class RzrqDecimalInputWatcher
    implements TextWatcher
{

    /**
     * Holds the last restored text and is not reset afterwards, so any later text equal to it
     * skips the scan.
     */
    private String lastValidText;
    final RzrqZxMqhq page;
    private String textBeforeChange;
    private int selectionStart;

    public RzrqDecimalInputWatcher(RzrqZxMqhq page1)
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
            // Only '.' is checked, and empty text passes. '.5' fails at index 0; '1.2.3' fails at
            // index 3, where dotCount hits 2.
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
                RzrqZxMqhq.getPriceInput(page).setText(lastValidText);
                Editable text = RzrqZxMqhq.getPriceInput(page).getText();
                if(text != null)
                {
                    // The cursor steps back by the length difference, capped at the text length:
                    // selectionStart 5, i 5 and restored length 4 give 4.
                    Selection.setSelection(text, Math.min(selectionStart - (i - restoredLength), text.toString().length()));
                    RzrqZxMqhq.getPriceInput(page).invalidate();
                    ToastWindow.makeToast(page.getContext(), stringbuffer.toString(), 4000, 0).show();
                    return;
                }
            }
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        selectionStart = RzrqZxMqhq.getPriceInput(page).getSelectionStart();
        textBeforeChange = charsequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
