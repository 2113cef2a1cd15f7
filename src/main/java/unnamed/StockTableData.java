/*
 * Turns a grid of cell texts and colours into one map per row, keyed by column index, plus key and
 * value arrays that both run 0 to n-1. setCells must run before getKeys or getValues, which are
 * null until then; cells itself must not be null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of cell texts and colours, keyed by column index, ready for a MappedDataTable.
 */
public class StockTableData {

    private List<HashMap<Integer, String>> stringMaps = new ArrayList<>();
    private List<HashMap<Integer, Integer>> intMaps = new ArrayList<>();
    private int[] keys;
    private int[] values;

    /**
     * The column count is that of the widest row; a missing cell or colour is left out of the row's map.
     */
    public void setCells(String[][] cells, int[][] colors) {
        // Fresh lists replace the old ones, so lists handed out earlier by the getters keep their
        // old rows.
        stringMaps = new ArrayList<>();
        intMaps = new ArrayList<>();
        int columns = 0;
        for (String[] row : cells) {
            if (row != null) {
                columns = Math.max(columns, row.length);
            }
        }
        keys = new int[columns];
        values = new int[columns];
        // Example: cells {{"a","b"}, null, {"c"}} gives columns 2, keys and values {0,1}, and
        // three rows, the null one with empty maps.
        for (int col = 0; col < columns; col++) {
            keys[col] = col;
            values[col] = col;
        }
        for (int row = 0; row < cells.length; row++) {
            HashMap<Integer, String> texts = new HashMap<>();
            HashMap<Integer, Integer> rowColors = new HashMap<>();
            String[] cellRow = cells[row];
            // A null or too short colors array only leaves rows without colours; their texts are
            // still stored.
            int[] colorRow = colors != null && row < colors.length ? colors[row] : null;
            for (int col = 0; cellRow != null && col < cellRow.length; col++) {
                texts.put(col, cellRow[col]);
                if (colorRow != null && col < colorRow.length) {
                    rowColors.put(col, colorRow[col]);
                }
            }
            stringMaps.add(texts);
            intMaps.add(rowColors);
        }
    }

    public List<HashMap<Integer, String>> getStringMaps() {
        return stringMaps;
    }

    public List<HashMap<Integer, Integer>> getIntMaps() {
        return intMaps;
    }

    public int[] getKeys() {
        return keys;
    }

    public int[] getValues() {
        return values;
    }
}
