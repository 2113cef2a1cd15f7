/*
 * Keeps the item's text field in step with its slider: each progress value plus the item's minimum
 * becomes the field's text, written only when it differs from what is already shown.
 */
package unnamed;

import android.widget.SeekBar;

import com.evtanix.android.component.IndexSettingParamItem;

/**
 * SeekBar listener for IndexSettingParamItem slider.
 */
public class IndexParamSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final IndexSettingParamItem item;

    public IndexParamSeekBarListener(IndexSettingParamItem item) {
        this.item = item;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Sync text entry from slider
        int newValue = IndexSettingParamItem.getMinValue(item) + progress;
        String currentText = IndexSettingParamItem.getEditText(item).getText().toString();
        // The write is skipped when the text already matches, and also when the field is empty and
        // progress is 0. IndexParamTextWatcher sets progress 0 for an empty field, so this keeps a
        // cleared field from being refilled with the minimum.
        if (!("" + newValue).equals(currentText) && (!"".equals(currentText) || (0 + progress) != 0)) {
            IndexSettingParamItem.getEditText(item).setText("" + newValue);
            // After the write, the cursor is moved to the end of the new text.
            IndexSettingParamItem.getEditText(item).setSelection(IndexSettingParamItem.getEditText(item).getText().toString().length());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
