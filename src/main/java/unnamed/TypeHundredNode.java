/*
 * Node of type 100 that inflates item_node_reference and keeps all other base-class defaults.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class TypeHundredNode extends AbstractFirstpageNode {
    @Override
    public int getType() {
        return 100;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_reference;
    }
}
