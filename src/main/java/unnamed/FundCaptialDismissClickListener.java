/*
 * Click handler that closes the dialog passed in at construction and ignores the click when no
 * dialog was supplied.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeFundCaptial;

public class FundCaptialDismissClickListener implements View.OnClickListener {
    final MyTradeFundCaptial fund;
    final Dialog dialog;

    public FundCaptialDismissClickListener(MyTradeFundCaptial fund, Dialog dialog) {
        super();
        this.fund = fund;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
