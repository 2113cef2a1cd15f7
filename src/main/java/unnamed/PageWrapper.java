package unnamed;

import android.view.ViewGroup;

import com.evtanix.android.ui.Page;
import com.evtanix.app.node.EQPageNode;

/**
 * A page that stands in a queue for another page (its frame). The queue unwraps it to the frame
 * (PageQueue.getCurrentFrame), and the trading query pages set their title only inside one.
 */
public class PageWrapper extends Page {

    private final Page frame;

    public PageWrapper(EQPageNode pageNode, ViewGroup rootView, Page frame) {
        super(pageNode, rootView);
        this.frame = frame;
    }

    public Page getFrame() {
        return frame;
    }
}
