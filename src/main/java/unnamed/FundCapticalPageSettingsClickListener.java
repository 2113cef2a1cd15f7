/*
 * Click handler that sends the settings function-point tag and then opens the page's settings
 * menu, passing the clicked view along to it.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.MyTradeFundCapticalPage;

public class FundCapticalPageSettingsClickListener implements View.OnClickListener {
    final MyTradeFundCapticalPage page;

    public FundCapticalPageSettingsClickListener(MyTradeFundCapticalPage page) {
        super();
        this.page = page;
    }
    
    @Override
    public void onClick(View v) {
        HexinCBASUtil.sendPagefunctionPointCBAS("shezhi");
        MyTradeFundCapticalPage.showSettingsMenu(this.page, v);
    }
}
