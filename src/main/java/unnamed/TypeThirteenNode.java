/*
 * Node of type 13 that inflates item_node_ggjs, keeping all base-class defaults.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class TypeThirteenNode extends AbstractFirstpageNode {
    @Override
    public int getType() {
        return 13;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_ggjs;
    }
}
