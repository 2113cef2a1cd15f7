package unnamed;

import android.widget.LinearLayout;

import com.evtanix.android.component.firstpage.qs.XgsgNodeQs;
import com.evtanix.android.dllc.jsonbean.GxgsgList;

/**
 * Runnable that fills the node from a GxgsgList. info must not be null.
 */
public class XgsgUpdater implements Runnable {
    final XgsgNodeQs owner;
    final GxgsgList info;

    public XgsgUpdater(XgsgNodeQs qs, GxgsgList info) {
        this.owner = qs;
        this.info = info;
    }

    @Override
    public void run() {
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        this.owner.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        XgsgNodeQs.getTitleView(this.owner).setText(this.info.getNewStockTip(this.owner.getContext()));
        this.owner.createContentView(this.info);
    }
}
