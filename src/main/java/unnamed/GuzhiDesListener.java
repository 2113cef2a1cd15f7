/*
 * Opens a browser from a GuzhiPage list item, with two fixed resource strings as title and
 * subtitle. When the tab has a name, a jump statistics tag is sent first: the name, the separator
 * and "des", with a model naming frame 2804.
 */
package unnamed;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.android.component.hangqing.GuzhiPage;

/**
 * Click listener for "des" intro button.
 * Opens intro page in browser with Guzhi introduction.
 */
public class GuzhiDesListener implements View.OnClickListener {
    final GuzhiPage.GuzhiListAdapter adapter;
    final int tabIndex;

    public GuzhiDesListener(GuzhiPage.GuzhiListAdapter adapter, int tabIndex) {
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
