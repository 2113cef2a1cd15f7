/*
 * Node of type -99998 that inflates item_node_dynamic_entry and keeps all other base-class
 * defaults.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class TypeNegativeNode extends AbstractFirstpageNode {
    @Override
    public int getType() {
        return -99998;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_dynamic_entry;
    }
}
