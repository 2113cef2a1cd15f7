/*
 * Contract for one first-page node: its type id and layout, whether it needs an inflated view, how
 * it builds that view, and whether it is cached, added or removed.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.android.component.firstpage.qs.FirstpageNodeCreatorQs;

public interface FirstpageNode {
    int getType();

    View createView(FirstpageNodeCreatorQs qs,  View view, int index);

    boolean shouldAddToLayout(LinearLayout layout, AbsFirstpageNodeQs qs);

    boolean needsView(FirstpageNodeCreatorQs qs);

    int getLayoutId();

    boolean shouldRemoveFromLayout(LinearLayout layout, AbsFirstpageNodeQs qs);

    boolean isCacheable();
}
