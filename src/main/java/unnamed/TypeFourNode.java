/*
 * Node of type 4 that inflates item_node_sszs_qs, keeping all base-class defaults.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class TypeFourNode extends AbstractFirstpageNode {
    @Override
    public int getType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_sszs_qs;
    }
}
