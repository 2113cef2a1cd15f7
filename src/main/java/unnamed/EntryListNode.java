/*
 * Node of type 1 that binds an entry-list view to the host set through setViewAdapter2, using
 * item_node_entrylist unless another layout id was given.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.android.component.firstpage.qs.FirstpageNodeCreatorQs;

public class EntryListNode extends AbstractFirstpageNode {

    public EntryListQs.EntryListHost viewAdapter;

    public EntryListNode() {

    }

    public EntryListNode(int layoutId) {
        super(layoutId);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return this.layoutId == 0 ? R.layout.item_node_entrylist : this.layoutId;
    }

    @Override
    public View createView(FirstpageNodeCreatorQs qs, View view, int mEntryViewIndex) {
        // The position is recorded on the creator even when the view is not an EntryListQs, and
        // the view is returned unchanged.
        qs.mEntryViewIndex = mEntryViewIndex;
        if (view instanceof EntryListQs) {
            ((EntryListQs) view).setViewAdapter(this.viewAdapter);
        }

        return view;
    }

    /**
     * Takes effect only on the next createView call.
     */
    public void setViewAdapter2(EntryListQs.EntryListHost host) {
        this.viewAdapter = host;
    }
}
