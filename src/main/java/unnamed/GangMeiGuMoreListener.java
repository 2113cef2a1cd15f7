/*
 * Sends a click statistics tag, the page's CBAS id plus ".more", when the more button is pressed.
 * Unlike the ExpandablePage version, no title field is written.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.component.TitleBarLeftPopMoreView;
import com.evtanix.android.component.hangqing.GangMeiGuPage;

public class GangMeiGuMoreListener implements TitleBarLeftPopMoreView.OnMoreClickListener {
    final GangMeiGuPage page;

    public GangMeiGuMoreListener(GangMeiGuPage page) {
        this.page = page;
    }

    @Override
    public void onMoreClick() {
        HexinCBASUtil.sendStandardFunctionCbasByClick(GangMeiGuPage.getCbasIdOf(page) + ".more", false);
    }
}
