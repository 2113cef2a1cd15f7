/*
 * Node of type 30 that inflates item_node_xgtzc_qs and keeps all other base-class defaults.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class TypeThirtyNode extends AbstractFirstpageNode {
    @Override
    public int getType() {
        return 30;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_xgtzc_qs;
    }
}
