/*
 * Empties the password field of FirstLoginPage on click; any TextWatcher on that field then sees
 * empty text.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.firstpage.FirstLoginPage;

/**
 * 密码清空按钮监听
 */
public class ClearPasswordClickListener implements View.OnClickListener{
    final FirstLoginPage page;
    public ClearPasswordClickListener(FirstLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        FirstLoginPage.getPasswordEdit(page).setText("");
    }
}
