/*
 * Click handler that smoothly scrolls the layout's scroll view back to the top and logs a click
 * tagged "zhiding".
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.view.chicang.MytradeCaptialFundFrameLayout;

public class CaptialFundScrollTopListener implements View.OnClickListener{
    final MytradeCaptialFundFrameLayout layout;

    public CaptialFundScrollTopListener(MytradeCaptialFundFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.layout.scrollView.smoothScrollTo(0, 0);
        HexinCBASUtil.logClick("zhiding");
    }
}
