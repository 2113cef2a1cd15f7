package unnamed;

import android.view.View;

import com.evtanix.android.component.Browser;
import com.evtanix.util.HexinCBASUtil;

public class TitleBarCloseClickListener implements View.OnClickListener {
    final Browser owner;

    public TitleBarCloseClickListener(Browser owner) {
        this.owner = owner;
    }

    /**
     * The back image of the title bar goes one step back in the browser.
     */
    @Override
    public void onClick(View v) {
        HexinCBASUtil.setPageBackType(1);
        owner.onBackAction();
    }
}
