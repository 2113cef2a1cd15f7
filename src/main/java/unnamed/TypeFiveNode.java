/*
 * Node of type 5 that inflates item_node_mystatus, keeping all base-class defaults.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class TypeFiveNode extends AbstractFirstpageNode {
    @Override
    public int getType() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_mystatus;
    }
}
