/*
 * Holds one page of table data: column property ids, headers, and cell values and colors indexed
 * [row][col]. Lookups by property id scan ids for the first matching column, then read that column
 * from the row arrays. The lookups check rows and cols, not the array lengths, so these counts
 * must be kept in step with values, colors and ids. getStockType maps a row to a type code from
 * ctrlId, the flag column 34393 and the market column 34338. The save and getStockInfo methods
 * gather name, code and market columns across rows.
 */
package com.evtanix.android.component.model;

import android.text.TextUtils;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.data.List;

import java.util.ArrayList;

/**
 * 动态表格的数据
 */
public class AndroidColumnDragableTableModel {

    /**
     * 停牌文本信息
     */
    public static final String DELIST = "停牌";

    /**
     * 退市
     */
    public static final int FLAG_DELIST = 1 << 10;
    /**
     * 融资融券
     */
    private static final int FLAG_RZRQ = 1;
    /**
     * Bits 3 and 4 of the flag column, tested only in the 4095 branch of getStockType.
     */
    private static final int FLAG_CXC = 1 << 3;
    private static final int FLAG_YXG = 1 << 4;
    /**
     * 新股
     */
    public static final int FLAG_NEW_STOCK = 1 << 5;
    /**
     * 次新股
     */
    public static final int FLAG_SUB_NEW_STOCK = 1 << 6;
    /**
     * 港股通持股占比
     */
    public static final int FLAG_GZY = 1 << 14;

    /**
     * 默认值
     */
    private static final int DEFAULT_VALUE = -1;
    /**
     * 标记位
     */
    private static final int FLAG_MASK = 0xffffffff;
    /**
     * 每行数据的筛选序列
     */
    public ArrayList<Integer> filterIndex = new ArrayList<>();
    /**
     * 动态表格控件的id
     */
    public int ctrlId;
    /**
     * These counts gate every per-cell lookup: values and colors need at least rows rows, and each
     * row must be long enough for any column found in ids.
     */
    public int rows;
    public int cols;
    /**
     * 缓存附加问财属性
     */
    public int[] zhangdieFlags;
    /**
     * 各列的属性id集合
     */
    public int[] ids;
    /**
     * 列表头内容集合
     */
    public String[] tableHeads;
    /**
     * 表格内容的值
     */
    public String[][] values;
    /**
     * 当前表格数据的更新位置,当产生动态排序的时候,这个值会变动
     */
    public int scrollPos;
    /**
     * 整个表格内容的条目数
     */
    public int totalSize;
    /**
     * 表格内容的颜色
     */
    public int[][] colors;
    /**
     * 表格附加的id集合
     */
    public int[] extraIds;

    public AndroidColumnDragableTableModel(int ctrlId, int[] ids,
                                           String[] tableHeads) {
        super();
        this.ctrlId = ctrlId;
        this.ids = ids;
        this.tableHeads = tableHeads;
    }

    public AndroidColumnDragableTableModel(int ctrlId) {
        this.ctrlId = ctrlId;
    }

    /**
     * Returns 0 when no rule applies. 4079 always gives 1 and 4080 always gives 2, while 4097
     * gives the Hong Kong connect type, which is -1 when the flag is missing or has neither bit.
     */
    public int getStockType(int index) {
        int type = 0;
        switch (ctrlId) {
            case 4079:
                type = 1;
                break;
            case 4080:
                type = 2;
                break;
            case 4097:
                type = obtainGgtType(index);
                break;
            case 4052: {
                // Known market ids return at once; an unknown id, or one that isMarketIdAvailable
                // rejects, falls through into the 4095 flag rules below.
                String hyId = getValueById(index, 34338);
                if (HexinUtils.isMarketIdAvailable(hyId)) {
                    try {
                        int mhyId = Integer.valueOf(hyId);
                        switch (mhyId) {
                            case 41:
                                type = 4;
                                return type;
                            case 73:
                                type = obtainGgtType(index);
                                return type;
                            case 169:
                            case 170:
                            case 171:
                                type = 2;
                                return type;
                            case 177:
                                type = obtainGgtType(index);
                                // For market 177, a missing Hong Kong connect type (-1) becomes 1.
                                type = (type == -1 ? 1 : type);
                                return type;
                            case 178:
                                type = 1;
                                return type;
                            case 185:
                            case 186:
                            case 188:
                            case 189:
                                type = 2;
                                return type;
                        }
                    } catch (NumberFormatException e) {
                        // A market id that is not numeric returns 0 without looking at the flag
                        // column.
                        return type;
                    }
                }
            }
            // 其余情况与4095相同，按标记位判断
            case 4095: {
                String textflag = getValueById(index, 34393);
                if (!isValidStockFlag(textflag)) {
                    return type;
                }
                int flag;
                try {
                    flag = Integer.valueOf(textflag);
                } catch (NumberFormatException e) {
                    return type;
                }
                // FLAG_MASK keeps every bit, so this holds only when flag is exactly 1. For
                // example, flag 9 (bits 0 and 3) fails here and becomes 6 below.
                if ((flag & FLAG_MASK) == FLAG_RZRQ) {
                    // 标记为融资融券
                    type = 3;
                } else {
                    // The bit-3 check comes first, so flag 24 (bits 3 and 4) gives 6, not 7.
                    if ((flag & FLAG_CXC) == FLAG_CXC) {
                        // 当前次新股的标记
                        type = 6;
                    } else if ((flag & FLAG_YXG) == FLAG_YXG) {
                        // 标记为优选股
                        type = 7;
                    }
                }
            }

            // This break ends both the 4095 case and the 4052 fall-through.
            break;
            case 4059:
                String flag = getValueById(index, 34393);
                if (isValidStockFlag(flag)) {
                    // A flag that is not numeric returns 0.
                    int mflag = -1;
                    try {
                        mflag = Integer.valueOf(flag);
                    } catch (NumberFormatException e) {
                        return type;
                    }
                    if ((mflag & FLAG_NEW_STOCK) == FLAG_NEW_STOCK) {
                        // The new-stock bit wins when both bits are set: flag 96 gives 4096.
                        type = FLAG_NEW_STOCK << 7; // 本栏目中，新股的类型必返回2^12
                    } else if ((mflag & FLAG_SUB_NEW_STOCK) == FLAG_SUB_NEW_STOCK) {
                        type = FLAG_SUB_NEW_STOCK << 7;// 本栏目中，次新股的类型必返回2^13
                    }
                }
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 判断标记内容是否有效
     *
     * @param textflag 当前标记内容
     * @return 是否有效
     */
    private boolean isValidStockFlag(String textflag) {
        // Null or empty text, "--", and whitespace-only text all count as no flag.
        return !(TextUtils.isEmpty(textflag)
                || "--".equals(textflag) || "".equals(textflag
                .trim()));
    }

    public ArrayList<Integer> getFilterIndex() {
        return filterIndex;
    }

    public void setFilterIndex(ArrayList<Integer> filterIndex) {
        this.filterIndex = filterIndex;
    }

    public int[] getIds() {
        return ids;
    }

    public void setIds(int[] ids) {
        this.ids = ids;
    }

    public int[] getExtraIds() {
        return extraIds;
    }

    public void setExtraIds(int[] extraIds) {
        this.extraIds = extraIds;
    }

    public int[] getZhangdieFlags() {
        return zhangdieFlags;
    }

    public void setZhangdieFlags(int[] zhangdieFlags) {
        this.zhangdieFlags = zhangdieFlags;
    }

    public int getCtrlId() {
        return ctrlId;
    }

    public void setCtrlId(int ctrlId) {
        this.ctrlId = ctrlId;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public String[] getTableHeads() {
        return tableHeads;
    }

    public void setTableHeads(String[] tableHeads) {
        this.tableHeads = tableHeads;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getScrollPos() {
        return scrollPos;
    }

    public void setScrollPos(int scrollPos) {
        this.scrollPos = scrollPos;
    }

    public String[][] getValues() {
        return values;
    }

    public void setValues(String[][] values) {
        this.values = values;
    }

    public int[][] getColors() {
        return colors;
    }

    public void setColors(int[][] colors) {
        this.colors = colors;
    }

    /**
     * 根据index 和 id 取得当前的值
     *
     * @param row    当前位置
     * @param propId 属性Id
     * @return 当前值
     */
    public String getValueById(int row, int propId) {
        String value = "";
        // An empty table, an out-of-range row or a propId missing from ids all give "". When ids
        // holds propId twice, the first column wins.
        if (rows > 0 && cols > 0 && row >= 0 && row < rows) {
            int col = -1;
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == propId) {
                    col = i;
                    break;
                }
            }
            // DEFAULT_VALUE is -1, the same "not found" mark the column search starts from.
            if (col != DEFAULT_VALUE) {
                value = values[row][col];
            }
        }
        return value;
    }

    /**
     * 根据index 和 id 取得当前的color
     *
     * @param row    当前位置
     * @param propId 属性Id
     * @return 当前color
     */
    public int getColorById(int row, int propId) {
        // -1 is returned when the row or column can't be found, so callers cannot tell this apart
        // from a stored color of -1.
        int value = DEFAULT_VALUE;
        if (rows > 0 && cols > 0 && row >= 0 && row < rows) {
            int col = -1;
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == propId) {
                    col = i;
                    break;
                }
            }
            if (col != DEFAULT_VALUE) {
                value = colors[row][col];
            }
        }
        return value;
    }

    /**
     * 根据id,取得当前列的值
     *
     * @param propId 当前属性的id
     * @return 当前的集合
     */
    public String[] getValueById(int propId) {
        // Returns null when rows is 0. A propId with no column gives an array of "" rather than
        // null.
        String[] s = null;
        if (rows > 0) {
            s = new String[rows];
            for (int i = 0; i < rows; i++) {
                s[i] = getValueById(i, propId);
            }
        }
        return s;
    }

    /**
     * 通过position，得到表格的一行信息
     *
     * @param position 行位置
     * @return 该行的值
     */
    public String[] getValueByPosition(int position) {
        String valuesitem[] = null;

        // The row array itself is returned, not a copy, so changing it changes the model.
        if (values != null && values.length > position) {
            valuesitem = values[position];
        }
        return valuesitem;
    }

    public int[] getColorByPosition(int position) {
        int colorsitem[] = null;

        if (colors != null && colors.length > position) {
            colorsitem = colors[position];
        }
        return colorsitem;
    }

    /**
     * 首列为标记,其余列为默认"--"
     *
     * @param s 首列内容
     * @return 默认值数组
     */
    public String[] createDefStrings(String s) {
        // Returns null when ids is null or s is empty; otherwise the length matches ids. For
        // example, three ids and "停牌" give ["停牌", "--", "--"].
        String[] defValues = null;
        if (ids != null) {
            if (!TextUtils.isEmpty(s)) {
                defValues = new String[ids.length];
                for (int i = 0; i < defValues.length; i++) {
                    if (i == 0) {
                        defValues[i] = s;
                    } else {
                        defValues[i] = "--";
                    }
                }
            }

        }
        return defValues;
    }

    /**
     * Collects name (55), code (4) and market (34338) for every row, in row order, and hands the
     * list to MiddlewareProxy. With relativeIndex, scrollPos is subtracted: index 25 with
     * scrollPos 20 stores 5.
     */
    public void saveTitleStock(int index, boolean relativeIndex) {
        TitleLabelListStruct titleList = new TitleLabelListStruct();
        List stockNameList = new List();
        List stockCodeList = new List();
        List stockMarketIdList = new List();
        for (int i = 0; i < rows; i++) {
            stockNameList.add(getValueById(i, 55));
            stockCodeList.add(getValueById(i, 4));
            stockMarketIdList.add(getValueById(i, 34338));
        }
        if (relativeIndex) {
            titleList.setStockListIndex(index - scrollPos);
        } else {
            titleList.setStockListIndex(index);
        }
        titleList.setStockNameList(stockNameList);
        titleList.setStockCodeList(stockCodeList);
        titleList.setStockMarketIdList(stockMarketIdList);
        // The same-market flag is computed from the collected market ids.
        boolean isSameMarket = HexinUtils.isAllSameMarketIdInList(stockMarketIdList);
        titleList.setSameMarket(isSameMarket);

        MiddlewareProxy.saveTitleLabelListStruct(titleList);
    }

    /**
     * 获取当前股票及市场信息
     *
     * @return 股票信息列表
     */
    public ArrayList<EQBasicStockInfo> getStockInfo() {
        ArrayList<EQBasicStockInfo> list = null;
        // With no rows or no values, this returns null rather than an empty list.
        if (rows < 1 || values == null) {
            return list;
        }
        list = new ArrayList<EQBasicStockInfo>();
        for (int i = 0; i < rows; i++) {
            String name = getValueById(i, 55);
            String code = getValueById(i, 4);
            String marketId = getValueById(i, 34338);
            EQBasicStockInfo info = new EQBasicStockInfo(name, code, marketId);
            list.add(info);
        }
        return list;
    }

    /**
     * 返回港股的类型
     *
     * @param index 行位置
     * @return 港股类型，无效时为-1
     */
    public int obtainGgtType(int index) {
        // Bits 0x80 and 0x100 both set give 512 (8 << 6); only 0x80 gives 1024; only 0x100 gives
        // 2048; otherwise -1. Integer.valueOf throws NumberFormatException to the caller for
        // non-numeric text.
        int type = -1;
        String textflag = getValueById(index, 34393);
        if (isValidStockFlag(textflag)) {
            int flag = Integer.valueOf(textflag);
            if ((flag & (0x80 + 0x100)) == (0x80 + 0x100)) {
                type = 8 << 6;
            } else if ((flag & 0x80) == 0x80) {
                type = 8 << 7;
            } else if ((flag & 0x100) == 0x100) {
                type = 8 << 8;
            }
        }
        return type;
    }

    /**
     * 保存AH列表的股票数据
     *
     * @param index         选中位置
     * @param relativeIndex 是否为相对位置
     */
    public void saveAhTitleStock(int index, boolean relativeIndex) {
        // Same steps as saveTitleStock, but reads name, code and market from columns 35354, 35350
        // and 35353.
        TitleLabelListStruct titleList = new TitleLabelListStruct();
        List stockNameList = new List();
        List stockCodeList = new List();
        List stockMarketIdList = new List();
        for (int i = 0; i < rows; i++) {
            stockNameList.add(getValueById(i, 35354));
            stockCodeList.add(getValueById(i, 35350));
            stockMarketIdList.add(getValueById(i, 35353));
        }
        if (relativeIndex) {
            titleList.setStockListIndex(index - scrollPos);
        } else {
            titleList.setStockListIndex(index);
        }
        titleList.setStockNameList(stockNameList);
        titleList.setStockCodeList(stockCodeList);
        titleList.setStockMarketIdList(stockMarketIdList);
        boolean isSameMarket = HexinUtils.isAllSameMarketIdInList(stockMarketIdList);
        titleList.setSameMarket(isSameMarket);

        MiddlewareProxy.saveTitleLabelListStruct(titleList);
    }

    /**
     * 获取旧的model
     *
     * @return 旧的model
     */
    public AndroidColumnDragableTableModel getOldModel() {
        // The new model shares the same ids, headers, value and color arrays and filter list with
        // this one. extraIds and zhangdieFlags are not carried over.
        AndroidColumnDragableTableModel oldModel = new AndroidColumnDragableTableModel(
                ctrlId, ids, tableHeads);
        oldModel.rows = rows;
        oldModel.cols = cols;
        oldModel.values = values;
        oldModel.colors = colors;
        oldModel.totalSize = totalSize;
        oldModel.scrollPos = scrollPos;
        oldModel.setFilterIndex(filterIndex);
        return oldModel;
    }

}
