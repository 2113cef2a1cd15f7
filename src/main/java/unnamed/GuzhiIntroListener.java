/*
 * Performs the same steps as GuzhiDesListener. It reads the same two resource strings, sends the
 * same "des"-suffixed tag and frame-2804 model when the tab has a name, and calls
 * adapter.openBrowser in every case.
 */
package unnamed;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.android.component.hangqing.GuzhiPage;

/**
 * Click listener for "intro" button, behaving like the "des" button.
 */
public class GuzhiIntroListener implements View.OnClickListener {
    final GuzhiPage.GuzhiListAdapter adapter;
    final int tabIndex;

    public GuzhiIntroListener(GuzhiPage.GuzhiListAdapter adapter, int tabIndex) {
        this.adapter = adapter;
        this.tabIndex = tabIndex;
    }

    public void onClick(View v) {
        String title = adapter.page.getResources().getString(2131166584);
        String subTitle = adapter.page.getResources().getString(2131167111);
        String pageName = GuzhiPage.getItemNameOf(adapter.page, tabIndex);
        if (pageName != null) {
            CbasJumpPageModel params = new CbasJumpPageModel(String.valueOf(2804), null, "free_intro_guzhiqihuo");
            HexinCBASUtil.sendStandardJumpPageCbas(pageName + ExpandablePage.sSeparator + "des", params, true);
        }
        // Runs even when getItemNameOf returns null, so only the statistics tag depends on the
        // name.
        adapter.openBrowser(title, subTitle);
    }
}
