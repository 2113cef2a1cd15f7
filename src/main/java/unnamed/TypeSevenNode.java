/*
 * Node of type 7 that inflates item_node_pingce_qs and keeps all other base-class defaults.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class TypeSevenNode extends AbstractFirstpageNode {
    @Override
    public int getType() {
        return 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_pingce_qs;
    }
}
