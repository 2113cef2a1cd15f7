/*
 * Click handler that closes the given dialog and then calls the page's request(). The dialog is
 * dismissed without a check, so it must be non-null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeFundCapticalPage;

public class FundCapticalPageRequestClickListener implements View.OnClickListener {
    final MyTradeFundCapticalPage page;
    final Dialog dialog;

    public FundCapticalPageRequestClickListener(MyTradeFundCapticalPage page, Dialog dialog) {
        super();
        this.page = page;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.page.request();
    }
}
