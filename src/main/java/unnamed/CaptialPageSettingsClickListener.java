package unnamed;

import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

public class CaptialPageSettingsClickListener implements View.OnClickListener {
    final MyTradeCaptialPage page;

    public CaptialPageSettingsClickListener(MyTradeCaptialPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        StatisticsLogger.logEvent("shezhi");
        MyTradeCaptialPage.showMorePopupOf(this.page, v);
    }
}
