/*
 * Node of type 10001 that inflates item_node_rqpt and keeps all other base-class defaults.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class TypeTenThousandOneNode extends AbstractFirstpageNode {
    @Override
    public int getType() {
        return 10001;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_rqpt;
    }
}
