/*
 * Runnable that moves input focus to the account field. The field's text is left as it is.
 */
package unnamed;

import android.widget.EditText;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;

public class ClearAccountPostAction implements Runnable {
    final RzrqFirstPage page;
    final EditText accountText;

    public ClearAccountPostAction(RzrqFirstPage page, EditText accountText) {
        this.page = page;
        this.accountText = accountText;
    }

    @Override
    public void run() {
        accountText.requestFocus();
    }
}
