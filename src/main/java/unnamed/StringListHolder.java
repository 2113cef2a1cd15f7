/*
 * Read-only access to a list of strings that tolerates a null list and out-of-range indexes.
 */
package unnamed;

import java.util.List;

public class StringListHolder {
    private List<String> items;

    public StringListHolder(List<String> items) {
        this.items = items;
    }

    public String getItem(int index) {
        // Returns null instead of throwing for a null list or any index outside 0..count-1. For
        // example, index 3 on a three-item list gives null.
        if (this.items != null && index >= 0 && index < this.getCount()) {
            return this.items.get(index);
        } else {
            return null;
        }
    }

    public int getCount() {
        return this.items != null?this.items.size():0;
    }

    public int getLimit() {
        // A fixed value that does not depend on the list's size.
        return 15;
    }
}
