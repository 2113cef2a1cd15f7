/*
 * Click handler that calls callOpenPkOrManual on the page, the same action as
 * CaptialPageReloadClickListener.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

public class CaptialPageRetryClickListener implements View.OnClickListener {
    final MyTradeCaptialPage page;

    public CaptialPageRetryClickListener(MyTradeCaptialPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        MyTradeCaptialPage.callOpenPkOrManual(this.page);
    }
}
