/*
 * Dialog button callback that runs doSecondLogin on the special page. It passes the stored mode
 * and page id, both inputs' current texts, and the dialog whose button was clicked rather than a
 * stored one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class SpecialSubmitCallback implements DialogFactory.ButtonClickListener {
    final int mode;
    final int pageId;
    final WeituoFirstPageForSpecial page;

    public SpecialSubmitCallback(WeituoFirstPageForSpecial page, int i, int i2) {
        this.page = page;
        this.mode = i;
        this.pageId = i2;
    }

    @Override
    public void onButtonClick(View v, Dialog dialog) {
        WeituoFirstPageForSpecial.doSecondLogin(this.page, this.mode, WeituoFirstPageForSpecial.accessSecondInput(this.page).getText().toString(), dialog, WeituoFirstPageForSpecial.accessFirstInput(this.page).getText().toString(), this.pageId);
    }
}
