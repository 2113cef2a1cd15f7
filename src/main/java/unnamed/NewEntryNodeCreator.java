/*
 * Node of type 29 that inflates item_node_new_entry and stores the view on the creator as its
 * new-entry node.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;

import com.evtanix.android.component.firstpage.NewEntryNode;
import com.evtanix.android.component.firstpage.qs.FirstpageNodeCreatorQs;

public class NewEntryNodeCreator extends AbstractFirstpageNode {
    @Override
    public int getType() {
        return 29;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_new_entry;
    }


    @Override
    public View createView(FirstpageNodeCreatorQs qs, View view, int index) {
        // The inflated root must be a NewEntryNode, or the cast throws ClassCastException.
        qs.mNewEntry = (NewEntryNode) view;
        return qs.mNewEntry;
    }
}
