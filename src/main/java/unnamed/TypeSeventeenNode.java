/*
 * Node of type 17 that inflates item_node_qualitypicture and keeps all other base-class defaults.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class TypeSeventeenNode extends AbstractFirstpageNode {
    @Override
    public int getType() {
        return 17;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_qualitypicture;
    }
}
