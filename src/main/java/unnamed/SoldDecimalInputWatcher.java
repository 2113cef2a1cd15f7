/*
 * Checks the page's price edit after each change and rejects a text that starts with '.' or holds
 * more than one dot. It puts back the text saved in beforeTextChanged, moves the cursor and shows
 * a toast. Accepted text triggers nothing further. Since the rejection reads the saved text,
 * beforeTextChanged must have run for the same edit.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.RzrqZxSecuritySold;

public class SoldDecimalInputWatcher
    implements TextWatcher
{

    /**
     * Set to the restored text and not cleared after a restore, so any later text identical to it
     * skips the check.
     */
    private String lastValidText;
    final RzrqZxSecuritySold page;
    private String textBeforeChange;
    private int selectionStart;

    public SoldDecimalInputWatcher(RzrqZxSecuritySold page1)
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
            // Only '.' counts, and an empty text passes. For example, '.8' fails at index 0 and
            // '3.1.4' fails at index 3, where dotCount becomes 2.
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
                // lastValidText already equals the restored text, so if setText reruns this
                // watcher, the check at the top skips it.
                RzrqZxSecuritySold.getPriceEdit(page).setText(lastValidText);
                Editable text = RzrqZxSecuritySold.getPriceEdit(page).getText();
                if(text != null)
                {
                    // The cursor moves back by the length difference, capped at the text length:
                    // selectionStart 6, i 6 and restored length 5 give 5.
                    Selection.setSelection(text, Math.min(selectionStart - (i - restoredLength), text.toString().length()));
                    RzrqZxSecuritySold.getPriceEdit(page).invalidate();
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
        selectionStart = RzrqZxSecuritySold.getPriceEdit(page).getSelectionStart();
        textBeforeChange = charsequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
