/*
 * Node of type 10004 that inflates item_node_industry and keeps all other base-class defaults.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class TypeTenThousandFourNode extends AbstractFirstpageNode {
    @Override
    public int getType() {
        return 10004;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_industry;
    }
}
