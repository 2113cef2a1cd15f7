/*
 * Default implementation of FirstpageNode that subclasses override piecemeal: no view is built, a
 * view is always wanted, nodes are cacheable, always added to the layout and never removed.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.android.component.firstpage.qs.FirstpageNodeCreatorQs;

public abstract class AbstractFirstpageNode implements FirstpageNode {
    /**
     * Zero, the value left by the no-argument constructor, lets subclasses such as the ad and
     * entry-list nodes fall back to their own built-in layout.
     */
    protected int layoutId;

    @Override
    public View createView(FirstpageNodeCreatorQs qs, View view, int index) {
        return null;
    }

    @Override
    public boolean needsView(FirstpageNodeCreatorQs qs) {
        return true;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean shouldAddToLayout(LinearLayout layout, AbsFirstpageNodeQs qs) {
        return true;
    }

    public AbstractFirstpageNode() {
    }

    public AbstractFirstpageNode(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public boolean shouldRemoveFromLayout(LinearLayout layout, AbsFirstpageNodeQs qs) {
        return false;
    }
}
