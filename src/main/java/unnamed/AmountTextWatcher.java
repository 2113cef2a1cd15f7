/*
 * Enables or disables the apply action of one OneKeyApplyItemView as its amount text changes.
 * After every edit, the text is checked, the result is stored on the view, and the view is asked
 * to refresh its apply state.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evtanix.android.weituo.apply.OneKeyApplyItemView;

public class AmountTextWatcher implements TextWatcher {

    private final OneKeyApplyItemView view;

    public AmountTextWatcher(OneKeyApplyItemView oneKeyApplyItemView) {
        view = oneKeyApplyItemView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String temp = s.toString();
        // Enabled only when the text is non-empty and its trimmed form is not exactly "0". For
        // example, " 0 " disables, while "00" and "0.0" still enable.
        boolean check = !TextUtils.isEmpty(temp) && !TextUtils.equals(temp.trim(), "0");
        OneKeyApplyItemView.setApplyEnabled(view, check);
        OneKeyApplyItemView.updateApplyState(view);
    }
}
