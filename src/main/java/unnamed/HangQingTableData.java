/*
 * Holds one quote table's rows as parallel arrays that share an index: ids and labels are fixed at
 * construction, and values and colors are replaced row by row.
 */
package unnamed;

/**
 * 实时行情表格的数据：每一项有内码、指标名、值和颜色，按下标一一对应；type为盘口类型。
 */
public class HangQingTableData {

    private int type;
    private int[] ids;
    private String[] labels;
    private String[][] values;
    private int[][] colors;

    public HangQingTableData(int type, int[] ids, String[] labels) {
        this.type = type;
        this.ids = ids;
        this.labels = labels;
        // Sizes values and colors to the number of ids, with each row null until it is set.
        clear();
    }

    public int getType() {
        return type;
    }

    public int[] getIds() {
        return ids;
    }

    public String[] getLabels() {
        return labels;
    }

    public String[][] getValues() {
        return values;
    }

    public int[][] getColors() {
        return colors;
    }

    /**
     * 设置第index项的值和颜色
     */
    public void setValue(int index, String[] value, int[] color) {
        // An index outside the rows is dropped without error.
        if (index >= 0 && index < values.length) {
            values[index] = value;
            colors[index] = color;
        }
    }

    /**
     * 清空所有值，表格显示为"--"
     */
    public void clear() {
        // Null ids give zero rows.
        int count = ids == null ? 0 : ids.length;
        values = new String[count][];
        colors = new int[count][];
    }
}
