/*
 * Dialog button callback that submits through runSubmitRzrqLogin. It passes the stored mode and
 * page id, the page's two current input texts, and the dialog that fired the click rather than a
 * stored one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class InputConfirmCallback implements DialogFactory.ButtonClickListener {
    final WeituoFirstPage page;
    final int mode;
    final int pageId;

    public InputConfirmCallback(WeituoFirstPage page, int i, int i2) {
        this.page = page;
        this.mode = i;
        this.pageId = i2;
    }

    @Override
    public void onButtonClick(View v, Dialog dialog) {
        WeituoFirstPage.runSubmitRzrqLogin(this.page, this.mode, WeituoFirstPage.accessSecondInput(this.page).getText().toString(), dialog, WeituoFirstPage.accessFirstInput(this.page).getText().toString(), this.pageId);
    }
}
