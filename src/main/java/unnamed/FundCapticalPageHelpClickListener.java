/*
 * Click handler that closes the page dialog if present, sends the help function-point tag, and
 * opens a common browser frame that shows a help page whose title and URL come from string
 * resources.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.MyTradeFundCapticalPage;
import com.evtanix.middleware.MiddlewareProxy;

public class FundCapticalPageHelpClickListener implements View.OnClickListener {
    final MyTradeFundCapticalPage page;

    public FundCapticalPageHelpClickListener(MyTradeFundCapticalPage page) {
        super();
        this.page = page;
    }
    
    @Override
    public void onClick(View v) {
        if(MyTradeFundCapticalPage.getDialog(this.page) != null) {
            MyTradeFundCapticalPage.getDialog(this.page).dismiss();
        }
        HexinCBASUtil.sendPagefunctionPointCBAS("wodezichan.jijinshezhi.bangzhu");
        // The action is built with arguments 1 and 2804. The browser entity made from the title
        // and URL is attached as an EQGotoParam with code 19.
        EQGotoFrameAction request = new EQGotoFrameAction(1, 2804);
        String url = this.page.getResources().getString(2131168932);
        String title = this.page.getResources().getString(2131168844);
        request.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url)));
        MiddlewareProxy.executorAction(request);
    }
}
