/*
 * Click handler that sends the delete function-point tag, deletes the account through the page's
 * fund component, and then closes the page dialog when one exists.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.MyTradeFundCapticalPage;

public class FundCapticalPageDeleteClickListener implements View.OnClickListener {
    final MyTradeFundCapticalPage page;

    public FundCapticalPageDeleteClickListener(MyTradeFundCapticalPage page) {
        super();
        this.page = page;
    }
    
    @Override
    public void onClick(View v) {
        HexinCBASUtil.sendPagefunctionPointCBAS("wodezichan.jijinshezhi.shanchu");
        MyTradeFundCapticalPage.getFund(this.page).deleteAccount();
        // The dialog is read from the page, so it is null-checked before the dismiss.
        if(MyTradeFundCapticalPage.getDialog(this.page) != null) {
            MyTradeFundCapticalPage.getDialog(this.page).dismiss();
        }
    }
}
