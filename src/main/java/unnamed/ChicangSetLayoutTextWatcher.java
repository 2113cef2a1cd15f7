/*
 * Text watcher that keeps the layout's input field matching one of the two patterns that
 * ChicangSetLayout supplies. Android calls beforeTextChanged first, which saves the text as it was
 * before the edit. afterTextChanged then reads the field's selection and, when the new text
 * matches neither pattern, removes the character just typed and puts the cursor back.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.component.ChicangSetLayout;

import java.util.regex.Matcher;

public class ChicangSetLayoutTextWatcher implements TextWatcher {

    final ChicangSetLayout layout;
    private int selectionStart;
    private int selectionEnd;
    /**
     * Text as it was before the latest edit. While it is null or empty the check is skipped, so
     * the first character typed into an empty field is never removed.
     */
    private CharSequence lastText;

    public ChicangSetLayoutTextWatcher(ChicangSetLayout chicangsetlayout) {
        layout = chicangsetlayout;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The selection is read from the field before any deletion, so it still marks where the
        // new character was typed.
        selectionStart = ChicangSetLayout.getInputEdit(layout).getSelectionStart();
        selectionEnd = ChicangSetLayout.getInputEdit(layout).getSelectionEnd();
        // Drops the character just typed when the new text no longer matches either pattern
        if (lastText != null && !"".equals(lastText) && !isValidInput(ChicangSetLayout.getInputEdit(layout).getText().toString()) && selectionStart >= 1) {
            // Removes the range from one before the cursor to the selection end; for example,
            // typing x after "12.3" leaves the cursor at 5, so the range 4 to 5, the x, is
            // deleted.
            editable.delete(selectionStart - 1, selectionEnd);
            int i = selectionStart;
            ChicangSetLayout.getInputEdit(layout).setText(editable);
            ChicangSetLayout.getInputEdit(layout).setSelection(i);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        lastText = charsequence;
    }

    /**
     * Returns true only when the whole text matches the input pattern or the alternate pattern,
     * because Matcher.matches needs a full match; null returns false.
     */
    public boolean isValidInput(CharSequence charsequence) {
        if (charsequence != null) {
            Matcher matcher = ChicangSetLayout.getInputPattern().matcher(charsequence);
            Matcher matcher1 = ChicangSetLayout.getAlternatePattern().matcher(charsequence);
            if (matcher.matches() || matcher1.matches()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
