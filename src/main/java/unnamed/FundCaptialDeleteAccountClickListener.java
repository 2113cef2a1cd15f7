/*
 * Click handler that asks the MyTradeFundCaptial component to delete its account and then closes
 * the dialog it was given, if any.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeFundCaptial;

public class FundCaptialDeleteAccountClickListener implements View.OnClickListener {
    final MyTradeFundCaptial fund;
    final Dialog dialog;

    public FundCaptialDeleteAccountClickListener(MyTradeFundCaptial fund, Dialog dialog) {
        super();
        this.fund = fund;
        this.dialog = dialog;
    }
    
    
    
    @Override
    public void onClick(View v) {
        this.fund.delAccount();
        // The dialog may be null, and the deletion above runs either way.
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
