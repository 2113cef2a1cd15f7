/*
 * Click handler that calls callOpenPkOrManual on the page. CaptialPageRetryClickListener runs
 * exactly the same action.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

public class CaptialPageReloadClickListener implements View.OnClickListener {
    final MyTradeCaptialPage page;

    public CaptialPageReloadClickListener(MyTradeCaptialPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        MyTradeCaptialPage.callOpenPkOrManual(this.page);
    }
}
