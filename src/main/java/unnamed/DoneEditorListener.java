/*
 * Handles the soft keyboard Done action in FirstLoginPage by closing the keyboard, dropping focus
 * and starting login.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.FirstLoginPage;

/**
 * 软键盘完成动作监听
 */
public class DoneEditorListener implements TextView.OnEditorActionListener{
    final FirstLoginPage page;
    public DoneEditorListener(FirstLoginPage page) {
        this.page = page;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            FirstLoginPage.hideSoftKeyboard(page);
            FirstLoginPage.clearInputFocus(page);
            FirstLoginPage.login(page);

            // After login is requested, the account clear button is hidden and both cursors are
            // turned off; other action IDs are ignored.
            FirstLoginPage.getAccountClearButton(page).setVisibility(View.GONE);

            FirstLoginPage.getAccountEdit(page).setCursorVisible(false);
            FirstLoginPage.getPasswordEdit(page).setCursorVisible(false);
        }
        // Returning false leaves the action unconsumed, so the TextView may still apply its
        // default handling.
        return false;
    }
}
