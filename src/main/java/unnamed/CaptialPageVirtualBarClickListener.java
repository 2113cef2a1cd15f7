package unnamed;

import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * The whole bottom bar of the virtual account's capital page is one target: it opens the manual
 * record page, as the real account's left button opens its PK page.
 */
public class CaptialPageVirtualBarClickListener implements View.OnClickListener {

    final MyTradeCaptialPage page;

    public CaptialPageVirtualBarClickListener(MyTradeCaptialPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        MyTradeCaptialPage.callOpenPkOrManual(this.page);
    }
}
