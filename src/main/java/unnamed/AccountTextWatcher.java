/*
 * Reacts after text changes in a login field by showing or hiding the password clear button and
 * choosing the soft keyboard action type on FirstLoginPage. Only afterTextChanged does any work;
 * the other two callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.component.firstpage.FirstLoginPage;

/**
 *
 * 文本框文字变化监听器，切换清空按钮和软键盘动作
 *
 */
public class AccountTextWatcher implements TextWatcher{
    final FirstLoginPage page;
    public AccountTextWatcher(FirstLoginPage page) {
        this.page = page;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text shows the password clear button, then sets type 1 if the account field
        // also holds text, else type 2. Empty or null text hides the button with INVISIBLE, which
        // keeps its layout space, and sets type 2.
        if (s != null && s.toString().length() > 0) {
            FirstLoginPage.getPasswordClearButton(page).setVisibility(View.VISIBLE);

            if (FirstLoginPage.getAccountEdit(page).getText().toString()
                    .length() > 0) {
                FirstLoginPage.setImeActionType(page,
                        1);
            } else {
                FirstLoginPage.setImeActionType(page,
                        2);
            }

        } else {
            FirstLoginPage.getPasswordClearButton(page).setVisibility(View.INVISIBLE);

            FirstLoginPage.setImeActionType(page,
                    2);
        }
    }
}
