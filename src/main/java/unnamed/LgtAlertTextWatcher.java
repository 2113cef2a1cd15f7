/*
 * Keeps the send button in step with the edit text. After every change, any text enables the
 * button in the normal send color, and empty text disables it in the disabled color.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.lgt.LgtAlertContent;

public class LgtAlertTextWatcher implements TextWatcher {
    final LgtAlertContent content;

    public LgtAlertTextWatcher(LgtAlertContent content) {
        this.content = content;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks the content's edit text rather than the Editable passed in. For example, typing
        // one character enables the button, and deleting it disables it again.
        if (LgtAlertContent.getEditText(content).getText().length() > 0) {
            LgtAlertContent.getSendButton(content).setEnabled(true);
            LgtAlertContent.getSendButton(content).setTextColor(
                    this.content.getResources().getColor(R.color.comment_send_font_color));
        } else {
            LgtAlertContent.getSendButton(content).setEnabled(false);
            LgtAlertContent.getSendButton(content).setTextColor(
                    this.content.getResources().getColor(R.color.comment_send_font_color_disable));
        }
    }
}
