/*
 * Click listener that smoothly scrolls the layout's scroll view back to the top and then records
 * the click under the tag "zhiding".
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.fenshitab.FenshiFrameLayout;

public class ScrollToTopListener implements View.OnClickListener {
    final FenshiFrameLayout layout;

    public ScrollToTopListener(FenshiFrameLayout fenshiFrameLayout) {
        this.layout = fenshiFrameLayout;
    }

    @Override
    public void onClick(View view) {
        FenshiFrameLayout.getScrollView(this.layout).smoothScrollTo(0, 0);
        HexinCBASUtil.logClick("zhiding");
    }
}
