/*
 * Handles the soft keyboard Next action in FirstLoginPage, readying the password field for typing
 * and updating the clear buttons.
 */
package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.FirstLoginPage;

/**
 * 软键盘下一步动作监听
 */
public class NextFieldEditorListener implements TextView.OnEditorActionListener{
    final FirstLoginPage page;
    public NextFieldEditorListener(FirstLoginPage page) {
        this.page = page;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // Both cursors are shown again, undoing what DoneEditorListener turns off.
            FirstLoginPage.getAccountEdit(page).setCursorVisible(true);
            FirstLoginPage.getPasswordEdit(page).setCursorVisible(true);

            FirstLoginPage.getPasswordClearButton(page).setVisibility(View.GONE);
            // The account clear button is shown only when it exists and the account field has
            // text; otherwise it is hidden, and a missing button is left alone.
            if (FirstLoginPage.getAccountClearButton(page) != null && !TextUtils.isEmpty((FirstLoginPage.getAccountEdit(page).getText()))) {
                FirstLoginPage.getAccountClearButton(page).setVisibility(View.VISIBLE);
            } else if (FirstLoginPage.getAccountClearButton(page) != null) {
                FirstLoginPage.getAccountClearButton(page).setVisibility(View.GONE);
            }

            // Puts the password cursor at the end of its text, or at 0 when the text is null; for
            // "abc" the selection becomes 3.
            int len = 0;
            if (FirstLoginPage.getPasswordEdit(page).getText() != null) {
                len = FirstLoginPage.getPasswordEdit(page).getText().toString()
                        .length();
            }
            FirstLoginPage.getPasswordEdit(page).setSelection(len);
        }
        // Returns false, so the action is not consumed.
        return false;
    }
}
