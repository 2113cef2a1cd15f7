/*
 * Keeps the item's slider in step with typed text, then notifies the item's value-change listener.
 * With TalkBack off, an empty field or a number below the minimum sets progress to 0. An in-range
 * number sets progress to the value minus the minimum. A number above the maximum puts the text
 * back to the value the slider currently shows. With TalkBack on, the slider is left alone and
 * only a number above the maximum is rewritten, to the maximum.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.component.IndexSettingParamItem;
import com.evtanix.util.HexinUtils;

/**
 * TextWatcher for IndexSettingParamItem number input.
 */
public class IndexParamTextWatcher implements TextWatcher {

    final IndexSettingParamItem item;

    public IndexParamTextWatcher(IndexSettingParamItem item) {
        this.item = item;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Sync the SeekBar from the text entry
        if (!HexinUtils.isTalkBackOpened()) {
            if ("".equals(editable.toString())) {
                IndexSettingParamItem.getSeekBar(item).setProgress(0);
            } else {
                // Integer.valueOf throws NumberFormatException for text that is not a whole number
                // or does not fit in an int.
                int newValue = Integer.valueOf(editable.toString()).intValue();
                // This is the value the slider currently shows; for example, minimum 5 and
                // progress 3 give 8.
                int currentValue = IndexSettingParamItem.getSeekBar(item).getProgress() + IndexSettingParamItem.getMinValue(item);
                // When the slider already shows the typed value, no setProgress call is made.
                if (newValue >= IndexSettingParamItem.getMinValue(item) && newValue <= IndexSettingParamItem.getMaxValue(item)
                        && currentValue != newValue) {
                    IndexSettingParamItem.getSeekBar(item).setProgress(newValue - IndexSettingParamItem.getMinValue(item));
                } else if (newValue < IndexSettingParamItem.getMinValue(item)) {
                    IndexSettingParamItem.getSeekBar(item).setProgress(0);
                } else if (newValue > IndexSettingParamItem.getMaxValue(item)) {
                    // For example, with minimum 5, maximum 20 and progress 3, typing 25 puts the
                    // text back to 8.
                    IndexSettingParamItem.getEditText(item).setText(String.valueOf(currentValue));
                }
            }
        } else {
            // TalkBack: just clamp to max
            if (!"".equals(editable.toString())
                    && Integer.valueOf(editable.toString()).intValue() > IndexSettingParamItem.getMaxValue(item)) {
                IndexSettingParamItem.getEditText(item).setText(String.valueOf(IndexSettingParamItem.getMaxValue(item)));
            }
        }
        // Move cursor to end
        IndexSettingParamItem.getEditText(item).setSelection(IndexSettingParamItem.getEditText(item).getText().toString().length());

        // Notify change listener
        if (IndexSettingParamItem.getOnValueChangeListener(item) != null) {
            // The listener runs after every edit, whether or not the slider or the text was
            // changed above.
            IndexSettingParamItem.getOnValueChangeListener(item).onValueChanged();
        }
    }
}
