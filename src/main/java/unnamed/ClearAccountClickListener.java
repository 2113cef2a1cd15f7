/*
 * Empties the account field of FirstLoginPage when the clear button is clicked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.firstpage.FirstLoginPage;

/**
 * 用户名清空按钮监听
 */
public class ClearAccountClickListener implements View.OnClickListener{
    final FirstLoginPage page;
    public ClearAccountClickListener(FirstLoginPage page) {
        this.page = page;
    }

    /**
     * Setting the text to empty also fires any TextWatcher attached to the field.
     */
    @Override
    public void onClick(View v) {
        // 清空文本框
        FirstLoginPage.getAccountEdit(page).setText("");
    }
}
