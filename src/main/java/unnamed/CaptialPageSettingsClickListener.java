package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * Click handler for the settings button. It logs the event "shezhi" and then shows the page's more
 * popup, passing along the clicked view.
 */
public class CaptialPageSettingsClickListener implements View.OnClickListener {
    final MyTradeCaptialPage page;

    public CaptialPageSettingsClickListener(MyTradeCaptialPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        HexinCBASUtil.logEvent("shezhi");
        MyTradeCaptialPage.callShowMorePopup(this.page, v);
    }
}
