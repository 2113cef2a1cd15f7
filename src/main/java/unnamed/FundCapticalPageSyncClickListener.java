/*
 * Click handler that closes the page dialog when present, sends the sync function-point tag, and
 * then starts account sync on the page. Closing comes first, so the dialog is gone before the sync
 * begins.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.MyTradeFundCapticalPage;

public class FundCapticalPageSyncClickListener implements View.OnClickListener {
    final MyTradeFundCapticalPage page;

    public FundCapticalPageSyncClickListener(MyTradeFundCapticalPage page) {
        super();
        this.page = page;
    }
    
    @Override
    public void onClick(View v) {
        if(MyTradeFundCapticalPage.getDialog(this.page) != null) {
            MyTradeFundCapticalPage.getDialog(this.page).dismiss();
        }
        HexinCBASUtil.sendPagefunctionPointCBAS("wodezichan.jijinshezhi.tongbu");
        MyTradeFundCapticalPage.syncAccount(this.page);
    }
}
