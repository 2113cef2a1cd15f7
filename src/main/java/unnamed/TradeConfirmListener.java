/*
 * Dialog button listener that submits the login with the current text of the page's password and
 * account fields, passing the clicked dialog and the two ints given at construction. It makes the
 * same call as the keyboard submit action.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class TradeConfirmListener implements DialogFactory.ButtonClickListener {
    private final DynamicWeiTuoFirstPage page;
    private final int firstValue;
    private final int secondValue;

    public TradeConfirmListener(DynamicWeiTuoFirstPage page, int firstValue, int secondValue) {
        this.page = page;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void onButtonClick(View v, Dialog dialog) {
        // The fields are read at click time, so any edits made while the dialog was open are
        // included.
        DynamicWeiTuoFirstPage.submitLoginFromPage(page, firstValue,
                DynamicWeiTuoFirstPage.getPasswordEdit(page).getText().toString(), dialog,
                DynamicWeiTuoFirstPage.getAccountEdit(page).getText().toString(), secondValue);
    }
}
