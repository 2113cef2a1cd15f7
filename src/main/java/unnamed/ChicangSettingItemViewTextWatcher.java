/*
 * Same filtering as the layout watcher, applied to the input field of a ChicangSettingItemView
 * with that view's own two patterns. Before each edit the old text is saved. After the edit, a
 * change that matches neither pattern has its last typed character cut out of the Editable, the
 * Editable is set back on the field and the cursor is restored.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.component.ChicangSettingItemView;

import java.util.regex.Matcher;

public class ChicangSettingItemViewTextWatcher implements TextWatcher {

    final ChicangSettingItemView view;
    private int selectionStart;
    private int selectionEnd;
    /**
     * Holds the pre-edit text. A null or empty value turns the filter off, so the first character
     * typed into an empty field is always kept.
     */
    private CharSequence lastText;

    public ChicangSettingItemViewTextWatcher(ChicangSettingItemView chicangsettingitemview) {
        view = chicangsettingitemview;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Start and end are taken from the field itself before anything is deleted.
        selectionStart = ChicangSettingItemView.getInputEdit(view).getSelectionStart();
        selectionEnd = ChicangSettingItemView.getInputEdit(view).getSelectionEnd();
        // Drops the character just typed when the new text no longer matches either pattern
        if (lastText != null && !"".equals(lastText) && !isValidInput(ChicangSettingItemView.getInputEdit(view).getText().toString()) && selectionStart >= 1) {
            // For a single typed character start equals end, so the range runs from start minus
            // one to start; for example, cursor 3 removes index 2.
            editable.delete(selectionStart - 1, selectionEnd);
            int i = selectionStart;
            ChicangSettingItemView.getInputEdit(view).setText(editable);
            ChicangSettingItemView.getInputEdit(view).setSelection(i);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        lastText = charsequence;
    }

    /**
     * A full match against either pattern passes; a partial match, or null input, returns false.
     */
    public boolean isValidInput(CharSequence charsequence) {
        if (charsequence != null) {
            Matcher matcher = ChicangSettingItemView.getInputPattern().matcher(charsequence);
            Matcher matcher1 = ChicangSettingItemView.getAlternatePattern().matcher(charsequence);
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
