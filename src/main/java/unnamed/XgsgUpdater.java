/*
 * Fills the XgsgNodeQs from a GxgsgList: it sets full-width, wrap-content layout params, writes
 * the tip title and then builds the content views; info must be non-null, as the last two steps
 * read it.
 */
package unnamed;

import android.widget.LinearLayout;

import com.evtanix.android.component.firstpage.qs.XgsgNodeQs;
import com.evtanix.android.dllc.jsonbean.GxgsgList;

public class XgsgUpdater implements Runnable {
    final XgsgNodeQs owner;
    final GxgsgList info;

    public XgsgUpdater(XgsgNodeQs qs, GxgsgList info) {
        this.owner = qs;
        this.info = info;
    }

    @Override
    public void run() {
        this.owner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        XgsgNodeQs.getTitleView(this.owner).setText(this.info.getNewStockTip(this.owner.getContext()));
        this.owner.createContentView(this.info);
    }
}
