/*
 * Holds a table as parallel arrays: columnIds gives the id at each column position, and cells and
 * intCells hold text and int values by row and position. Lookups by id scan columnIds and fall
 * back to "" or -1, and rowCount and columnCount must be set for getCell and getIntCell to find
 * anything. getTypeFlag turns the table type and a row's market id columns into one of several
 * power-of-two flag values. saveTitleLabels copies the name, code and market columns of all rows
 * into a title-label struct that is handed to MiddlewareProxy.
 */
package unnamed;

import com.evtanix.util.data.List;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

/**
 * 表格数据，按列 id 查取单元格
 */
public class DataTable {

    public ArrayList<Integer> selectedRows = new ArrayList<Integer>();
    /**
     * rowCount and columnCount must be positive for lookups to succeed, and cells is indexed
     * directly, so it needs at least rowCount rows.
     */
    public int rowCount;
    public int columnCount;
    public int offset;
    /**
     * Subtracted from the position in saveTitleLabels when all rows are saved.
     */
    public int scrollOffset;
    public String[][] cells;
    public String[] columnNames;
    /**
     * Column id per position; getCell and getIntCell use the first position whose id matches.
     */
    public int[] columnIds;
    public int[] columnFlags;
    public int[] extraIds;
    public int[][] intCells;
    public int type;

    public DataTable(int type) {
        this.type = type;
    }

    public DataTable(int type, int[] columnIds, String[] names) {
        this.type = type;
        this.columnIds = columnIds;
        this.columnNames = names;
    }

    /**
     * 根据类型type和34338、34393两个能力编号对应的值设置typeFlag。 如果34338的值为空，使用34393的值，条件满足设置typeFlag值。
     */
    public int getTypeFlag(int row) {
        // Starts at 1 and is only replaced when a branch finds a match; types without a branch
        // return 1.
        int typeFlag = 1;
        if (type == 4079) {
            typeFlag = 2;
        } else if (type == 4097) {
            typeFlag = 32;
        } else if (type == 4080) {
            typeFlag = 4;
        } else if (type == 4097) {
            typeFlag = 16;
        } else if (type == 7000) {
            // getCell returns "" for a missing column, which the blank check treats like "--", so
            // the flag stays 1.
            String pro = getCell(row, 34338);
            if (pro != null && !"--".equals(pro) && !"".equals(pro.trim())) {
                try {
                    // Type 7000 maps market 73 to 32 and 153 to 64; any other number gives 1, as
                    // does text that fails to parse.
                    int marketId = Integer.valueOf(pro);
                    switch (marketId) {
                        case 73:
                            typeFlag = 32;
                            break;
                        case 153: {
                            typeFlag = 64;
                            break;
                        }
                        default:
                            typeFlag = 1;
                    }
                } catch (NumberFormatException e) {
                }

            }
        } else if (type == 4052) {
            // Type 4052 first tries the market id in column 34338; if that is blank or "--", or
            // parses to a number not listed, column 34393 decides.
            String pro = getCell(row, 34338);
            if (pro != null && !"--".equals(pro) && !"".equals(pro.trim())) {
                try {
                    int marketId = Integer.valueOf(pro);
                    switch (marketId) {
                        case 41:
                            typeFlag = 16;
                            break;
                        case 73:
                            typeFlag = 32;
                            break;
                        case 153: {
                            typeFlag = 64;
                            break;
                        }
                        case 169:
                        case 170:
                        case 171:
                        case 185:
                        case 186:
                        case 188:
                        case 189:
                            typeFlag = 4;
                            break;
                        case 177:
                        case 178:
                            typeFlag = 2;
                            break;
                        default: {
                            // A parse failure here is caught by the outer catch, so the flag stays
                            // at 1.
                            String hkPro = getCell(row, 34393);
                            if (hkPro != null && !"--".equals(hkPro) && !"".equals(hkPro.trim())) {
                                int marketId2 = Integer.valueOf(hkPro);
                                // (x & ~0) equals x, so this matches only the value 1. Otherwise
                                // bit 8 gives 128 and then bit 16 gives 256: 24 gives 128, 17
                                // gives 256, and 2 stays 1.
                                if ((marketId2 & ~0) == 1) {
                                    typeFlag = 8;
                                } else if ((marketId2 & 8) == 8) {
                                    typeFlag = 128;
                                } else if ((marketId2 & 16) == 16) {
                                    typeFlag = 256;
                                }
                            }
                        }

                    }
                } catch (NumberFormatException e) {
                }

            } else {
                // Same 34393 rule as above, used when column 34338 is blank or "--".
                String hkPro = getCell(row, 34393);
                if (hkPro != null && !"--".equals(hkPro) && !"".equals(hkPro.trim())) {
                    try {
                        int marketId2 = Integer.valueOf(hkPro);
                        if ((marketId2 & ~0) == 1) {
                            typeFlag = 8;
                        } else if ((marketId2 & 8) == 8) {
                            typeFlag = 128;
                        } else if ((marketId2 & 16) == 16) {
                            typeFlag = 256;
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            }
        } else if (type == 4095) {
            // Type 4095 ignores column 34338 and uses only the 34393 rule.
            String hkPro = getCell(row, 34393);
            if (hkPro != null && !"--".equals(hkPro) && !"".equals(hkPro.trim())) {
                try {
                    int marketId2 = Integer.valueOf(hkPro);
                    if ((marketId2 & ~0) == 1) {
                        typeFlag = 8;
                    } else if ((marketId2 & 8) == 8) {
                        typeFlag = 128;
                    } else if ((marketId2 & 16) == 16) {
                        typeFlag = 256;
                    }
                } catch (NumberFormatException e) {
                }

            }
        }

        return typeFlag;
    }

    public ArrayList<Integer> getSelectedRows() {
        return selectedRows;
    }

    public void setSelectedRows(ArrayList<Integer> selectedRows) {
        this.selectedRows = selectedRows;
    }

    public int[] getColumnIds() {
        return columnIds;
    }

    public void setColumnIds(int[] columnIds) {
        this.columnIds = columnIds;
    }

    public int[] getColumnFlags() {
        return columnFlags;
    }

    public void setColumnFlags(int[] columnFlags) {
        this.columnFlags = columnFlags;
    }

    public int getType() {
        return type;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public String[][] getCells() {
        return cells;
    }

    public void setCells(String[][] cells) {
        this.cells = cells;
    }

    public int[][] getIntCells() {
        return intCells;
    }

    public void setIntCells(int[][] intCells) {
        this.intCells = intCells;
    }

    public int[] getExtraIds() {
        return extraIds;
    }

    public void setExtraIds(int[] extraIds) {
        this.extraIds = extraIds;
    }

    public String getCell(int row, int key) {
        // Linear scan of columnIds, where duplicate ids resolve to the first position. Returns ""
        // for zero counts, an out-of-range row or an unknown id.
        int index = -1;
        if (rowCount > 0 && columnCount > 0) {
            if (row >= 0 && row < rowCount) {
                for (int i = 0; i < columnIds.length; i++) {
                    if (columnIds[i] == key) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    // Assumes cells[row] has at least columnIds.length entries.
                    return cells[row][index];
                }
            }
        }
        return "";
    }

    /**
     * Delegates to getCell, so it returns "", not "--", for a missing value.
     */
    public String getValueById(int row, int key) {
        return getCell(row, key);
    }

    public int getIntCell(int row, int key) {
        // Same id lookup as getCell, but over intCells; -1 signals not found and cannot be told
        // apart from a stored -1.
        int index = -1;
        if (rowCount > 0 && columnCount > 0) {
            if (row >= 0 && row < rowCount) {
                for (int i = 0; i < columnIds.length; i++) {
                    if (columnIds[i] == key) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    return intCells[row][index];
                }
            }
        }
        return -1;
    }

    /**
     * 根据列属性id获取列所有的值
     */
    public String[] getColumn(int columnId) {
        // Returns null, not an empty array, when rowCount is 0; a missing column id gives an array
        // of "" entries.
        String[] column = null;
        if (rowCount > 0) {
            column = new String[rowCount];
            for (int i = 0; i < rowCount; i++) {
                column[i] = getCell(i, columnId);
            }
        }
        return column;
    }

    public int[] getIntRow(int row) {
        // Only the upper bound is checked, so row must be non-negative; returns the stored row
        // array itself, or null.
        if (intCells != null && intCells.length > row) {
            return intCells[row];
        }
        return null;
    }

    public String[] createPlaceholderRow(String first) {
        String[] itemContent = null;
        // Null when columnIds is null or first is null or empty. Example: three ids and "A" give
        // {"A", "--", "--"}.
        if (columnIds != null && !TextUtils.isEmpty(first)) {
            int len = columnIds.length;
            itemContent = new String[len];
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    itemContent[i] = first;
                } else {
                    itemContent[i] = "--";
                }
            }
        }
        return itemContent;
    }

    public void saveTitleLabels(int position, boolean isAll) {
        TitleLabelListStruct t = new TitleLabelListStruct();
        List nameList = new List();
        List codeList = new List();
        List marketList = new List();
        // Every row contributes name (55), code (4) and market (34338), so the three lists stay
        // the same length and aligned by row; missing columns add "".
        for (int row = 0; row < rowCount; row++) {
            String name = getCell(row, 55);
            nameList.add(name);
            String code = getCell(row, 4);
            codeList.add(code);
            String type = getCell(row, 34338);
            marketList.add(type);
        }
        // With isAll, scrollOffset is subtracted: position 25 with scrollOffset 20 stores index 5.
        if (isAll) {
            t.setStockListIndex(position - scrollOffset);
        } else {
            t.setStockListIndex(position);
        }
        t.setStockNameList(nameList);
        t.setStockCodeList(codeList);
        t.setStockMarketIdList(marketList);
        // The struct records whether every row shares one market id, as judged by
        // HexinUtils.isAllSameMarketIdInList.
        boolean refreshZxlxTzzx = HexinUtils.isAllSameMarketIdInList(marketList);
        t.setSameMarket(refreshZxlxTzzx);
        MiddlewareProxy.saveTitleLabelListStruct(t);
    }

}
