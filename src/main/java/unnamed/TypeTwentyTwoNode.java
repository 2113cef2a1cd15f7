/*
 * Node of type 22 that inflates item_node_myportfolio and keeps all other base-class defaults.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class TypeTwentyTwoNode extends AbstractFirstpageNode {

    @Override
    public int getType() {
        return 22;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_node_myportfolio;
    }
}
