/*
 * Node of type 50 that inflates item_node_qsgdzt_qs and keeps every other base-class default.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class TypeFiftyNode extends AbstractFirstpageNode {
    @Override
    public int getType() {
        return 50;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_qsgdzt_qs;
    }
}
