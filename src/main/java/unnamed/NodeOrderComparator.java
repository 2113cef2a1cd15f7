/*
 * Sorts DataEntry nodes by ascending position. For example, positions 2 and 5 give -1, equal
 * positions give 0, and 5 against 2 gives 1.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.FirstpageNodeCreatorQs;

import java.util.Comparator;

/**
 * 节点排序比较器
 *
 */
public class NodeOrderComparator implements Comparator {

    final /*synthetic*/ FirstpageNodeCreatorQs owner;

    public NodeOrderComparator(FirstpageNodeCreatorQs owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object object1, Object object2) {
        // Both arguments are cast to DataEntry, so comparing any other type throws
        // ClassCastException.
        return compareNodes((DataEntry) object1, (DataEntry) object2);
    }

    public int compareNodes(DataEntry node1, DataEntry node2) {
        int result = 0;
        if (node1.position < node2.position) {//从小到大排序
        result = -1;
        } else if (node1.position == node2.position) {

        } else if (node1.position > node2.position) {
            result = 1;
    }
        return result;
    }
}
