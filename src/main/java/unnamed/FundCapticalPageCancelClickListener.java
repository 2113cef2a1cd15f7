/*
 * Click handler that closes the dialog given at construction. It dismisses without a null check,
 * so the dialog must be non-null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeFundCapticalPage;

public class FundCapticalPageCancelClickListener implements View.OnClickListener {
    final MyTradeFundCapticalPage page;
    final Dialog dialog;

    public FundCapticalPageCancelClickListener(MyTradeFundCapticalPage page, Dialog dialog) {
        super();
        this.page = page;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
