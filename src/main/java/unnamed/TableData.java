/*
 * Holds one table's rows as parallel value and colour grids whose columns follow fieldIds, and
 * looks up a cell by row number and field id.
 */
package unnamed;

/**
 * 表格数据，按行和字段ID取值和颜色
 * 
 */
public class TableData {

	public int rowCount;/** 行数 */

	public int columnCount; /** 每行的列数 */

	public String[][] values/** arrType:{row,column} */;

	public int[][] colors/** arrType:{row,column} */;

	public int pageIndex;

	public int[] fieldIds;/** int型数组：arrType:{id} */

	/**
	 * Uses the first column whose id matches; an empty table, a row out of range or an unknown
	 * field gives "--".
	 */
	public String getString(int row, final int fieldId) {
		if (rowCount > 0 && columnCount > 0 && row >= 0 && row < rowCount) {
			int index = -1;
			for (int i = 0; i < fieldIds.length; i++) {
				if (fieldIds[i] == fieldId) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				return values[row][index];
			}
		}
		return "--";
	}

	public int getColor(int row, final int fieldId) {
		if (rowCount > 0 && columnCount > 0 && row >= 0 && row < rowCount) {
			int color = 0;
			int index = -1;
			for (int i = 0; i < fieldIds.length; i++) {
				if (fieldIds[i] == fieldId) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				// Sets the alpha byte to opaque; for example, a stored 0x00FF0000 becomes
				// 0xFFFF0000. An unknown field or a bad row gives 0.
				color = 0xFF000000 | colors[row][index];
			}
			return color;
		}
		return 0;
	}

}
