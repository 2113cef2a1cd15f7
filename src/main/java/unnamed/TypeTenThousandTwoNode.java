/*
 * Node of type 10002 that inflates item_node_ggjs2 and keeps all other base-class defaults.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class TypeTenThousandTwoNode extends AbstractFirstpageNode {
    @Override
    public int getType() {
        return 10002;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_ggjs2;
    }
}
