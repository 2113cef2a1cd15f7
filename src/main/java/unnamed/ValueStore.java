/*
 * Field values keyed by integer id, stored as text and ints in separate sparse maps. An absent id
 * reads as null or 0. size counts only the text entries.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * 存储 解析获得的数据。
 * 存储字段的索引和字段的值。
 */
public class ValueStore {
    public SparseArray<String> strings = new SparseArray<>();
    public SparseIntArray ints = new SparseIntArray();

    public void putString(int index, String value) {
        strings.put(index, value);
    }

    public String getString(int index) {
        return strings.get(index);
    }

    public void putInt(int index, int value) {
        ints.put(index, value);
    }

    public int getInt(int index) {
        return ints.get(index);
    }

    public int size() {
        return strings.size();
    }
}
