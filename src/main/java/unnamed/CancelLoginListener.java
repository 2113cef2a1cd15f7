/*
 * Click handler that closes the page's current dialog through RzrqFirstPage's static getter and
 * setter.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;

//取消登录对话框
public class CancelLoginListener implements View.OnClickListener {
    final RzrqFirstPage page;

    public CancelLoginListener(RzrqFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View arg0) {
        RzrqFirstPage.getDialog(page).dismiss();
        // The reference is cleared after dismissing, so the page no longer holds the closed
        // dialog.
        RzrqFirstPage.setDialog(page, (Dialog) null);
    }
}
