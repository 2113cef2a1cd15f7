/*
 * Serves table cells from per-row maps keyed by column id rather than from arrays: stringMaps
 * supplies text through getValueById, and intMaps supplies ints through getColorById. Row and
 * column counts come from the inherited rows and cols fields, and the row must lie inside rows.
 * Missing or empty values fall back to "--" for text and -1 for ints.
 */
package unnamed;

import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MappedDataTable extends AndroidColumnDragableTableModel {

    public int[] keys;
    public int[] values;
    /**
     * Both lists start empty, so lookups return the fallbacks until the setters install per-row
     * maps; the setters store the caller's list as given.
     */
    private List<HashMap<Integer, String>> stringMaps = new ArrayList<HashMap<Integer, String>>();
    private List<HashMap<Integer, Integer>> intMaps = new ArrayList<HashMap<Integer, Integer>>();

    public MappedDataTable(int type) {
        super(type);
    }

    public int[] getKeys() {
        return keys;
    }

    public void setKeys(int[] keys) {
        this.keys = keys;
    }

    public int[] getValueIds() {
        return values;
    }

    public void setValueIds(int[] values) {
        this.values = values;
    }

    public void setStringMaps(List<HashMap<Integer, String>> maps) {
        this.stringMaps = maps;
    }

    public void setIntMaps(List<HashMap<Integer, Integer>> maps) {
        this.intMaps = maps;
    }

    @Override
    public String getValueById(int row, int key) {
        HashMap<Integer, String> map = null;
        if (rows > 0 && cols > 0) {
            if (row >= 0 && row < rows) {
                // Rows are served only when the map list covers every row. With rows 5 and 4
                // maps, every row returns "--", including row 0.
                if (rows <= stringMaps.size()) {
                    map = stringMaps.get(row);
                    if (map != null) {
                        String val = map.get(key);
                        // An empty string counts as missing and yields "--", the same as an absent
                        // key.
                        if (!TextUtils.isEmpty(val)) {
                            return val;
                        }
                    }
                }
            }
        }
        return "--";
    }

    @Override
    public int getColorById(int row, int key) {
        if (rows > 0 && cols > 0) {
            if (row >= 0 && row < rows) {
                if (rows <= intMaps.size()) {
                    HashMap<Integer, Integer> map = intMaps.get(row);
                    if (map != null) {
                        Integer value = map.get(key);
                        // A null from the map counts as missing; otherwise the stored Integer is
                        // unboxed on return.
                        if (value != null) {
                            return value;
                        }
                    }
                }
            }
        }
        return -1;
    }

    public HashMap<Integer, String> getStringMap(int row) {
        // Unlike getValueById, this does not check cols. It returns null when the row is out of
        // range or the maps do not cover every row.
        if (rows > 0) {
            if (row >= 0 && row < rows) {
                if (rows <= stringMaps.size()) {
                    return stringMaps.get(row);
                }
            }
        }
        return null;
    }

    /**
     * Same rules as getStringMap, applied to intMaps; the returned map may itself be null if that
     * list entry is null.
     */
    public HashMap<Integer, Integer> getIntMap(int row) {
        if (rows > 0) {
            if (row >= 0 && row < rows) {
                if (rows <= intMaps.size()) {
                    return intMaps.get(row);
                }
            }
        }
        return null;
    }
}
