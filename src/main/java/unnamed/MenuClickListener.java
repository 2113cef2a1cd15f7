package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.otc.base.GoPageHelper;
import com.evtanix.android.weituo.otc.OTCFirstPage;

/**
 * "More" of the OTC first page's menu: opens the full OTC menu page (3642), as the page's other
 * version does.
 */
public class MenuClickListener implements View.OnClickListener {
    final OTCFirstPage page;

    public MenuClickListener(OTCFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        GoPageHelper.go(3642);
    }
}
