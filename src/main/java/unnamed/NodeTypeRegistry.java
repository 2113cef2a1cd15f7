/*
 * Holds one prototype node per type, keyed by each node's own getType() value. The registry is
 * filled once, when the class is first loaded.
 */
package unnamed;

import android.util.SparseArray;

/**
 * 节点类型注册
 *
 */
public class NodeTypeRegistry {

    public static final SparseArray<FirstpageNode> registry
            = new SparseArray<FirstpageNode>();

    public static void register(FirstpageNode node) {
        // A node whose type is already present replaces the earlier entry, so for a repeated type
        // the later registration in the static block wins.
        registry.put(node.getType(), node);
    }

    static {
        register(new EntryListNode());
        register(new AdsYunYingNode());
        register(new TypeFourNode());
        register(new TypeFiveNode());
        register(new TypeThirteenNode());
        register(new TypeFiftyNode());
        register(new TypeSeventeenNode());
        register(new NewEntryNodeCreator());
        register(new TypeNegativeNode());
        register(new TypeHundredNode());
        register(new TabEntryNodeCreator());
        register(new TypeSevenNode());
        register(new TypeThirtyNode());
        register(new TypeTenThousandFourNode());
        register(new TypeTenThousandOneNode());
        register(new TypeTenThousandTwoNode());
        register(new TypeTwentyTwoNode());
    }
}
