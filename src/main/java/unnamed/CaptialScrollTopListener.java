/*
 * Click handler that smooth-scrolls this layout's scroll view to the top and logs a "zhiding"
 * click.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.view.chicang.MytradeCaptialFrameLayout;

public class CaptialScrollTopListener implements View.OnClickListener {
    final MytradeCaptialFrameLayout layout;

    public CaptialScrollTopListener(MytradeCaptialFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.layout.scrollView.smoothScrollTo(0, 0);
        HexinCBASUtil.logClick("zhiding");
    }
}
