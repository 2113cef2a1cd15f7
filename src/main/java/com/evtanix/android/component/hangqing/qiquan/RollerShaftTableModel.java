/*
 * Groups flat rows of option quote data by exercise date and strike price for an expandable table.
 * The caller sets ids, values and colors, then calls parseModelData. parseAllDataToList turns each
 * row into id-to-value and id-to-colour maps. parseData groups them in mGroupData by field 284,
 * one line per field 280, with the two sides chosen by field 148. parseGroupText then orders the
 * groups by remaining days and fills xingQuanRiList and groupTextList, whose order the group index
 * of getChildCount and getChildViewData follows.
 */
package com.evtanix.android.component.hangqing.qiquan;

import com.evtanix.util.HexinUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 滚轴表格数据模型，按行权日分组
 */
public class RollerShaftTableModel {

    /**
     * Group keys in display order; index i matches groupTextList index i.
     */
    private ArrayList<String> xingQuanRiList=new ArrayList<String>();
    private int[] ids;
    
    private String[][] values;
    
    private int[][] colors;
    
    private ArrayList<String> groupTextList = new ArrayList<String>();
    
    private RollerShaftStyle rollerShaftStyle;
    
    // key 为行权日
    public HashMap<String, RollerShaftTableGroupDataModel> mGroupData = new HashMap<String, RollerShaftTableGroupDataModel>();
    
    public ArrayList<String> getXingQuanRiList() {
        return xingQuanRiList;
    }

    /**
     * Counts map entries, which equals xingQuanRiList's size once parseModelData has run.
     */
    public int getGroupCount() {
        if (mGroupData != null) {
            return mGroupData.size();
        }
        return 0;
    }

    /**
     * Counts only strikes that pass isNumerical, so lines with other keys are never reachable by
     * child index.
     */
    public int getChildCount(int paramInt) {
        if (xingQuanRiList.size() > paramInt) {
            String xingQuanRiStr = xingQuanRiList.get(paramInt);
            RollerShaftTableGroupDataModel rollerShaftTableGroupDataModel = mGroupData.get(xingQuanRiStr);
            if (rollerShaftTableGroupDataModel != null && rollerShaftTableGroupDataModel.xingQuanRiLineData != null) {
                return getOrderXingQuanJia(rollerShaftTableGroupDataModel.xingQuanRiLineData.keySet()).size();
            }
        }
        return 0;
    }

    public ArrayList<String> getGroupText() {
        return groupTextList;
    }

    public void parseModelData() {

        ArrayList<HashMap<Integer, String>> referenceToDataParse = new ArrayList<HashMap<Integer, String>>();
        ArrayList<HashMap<Integer, Integer>> referenceToDataColorParse = new ArrayList<HashMap<Integer, Integer>>();

        // Cleared before parsing so groups from earlier data do not survive; xingQuanRiList is
        // reset in parseGroupText.
        mGroupData.clear();
        parseAllDataToList(referenceToDataParse, referenceToDataColorParse);
        parseData(referenceToDataParse, referenceToDataColorParse);
        groupTextList = parseGroupText();
    }

    public RollerShaftTableGroupDataModel getGroupAllData(String xingQuanRiStr) {
        return mGroupData.get(xingQuanRiStr);
    }

    /**
     * No bounds check: an index beyond xingQuanRiList or the sorted strikes throws
     * IndexOutOfBoundsException. The strikes are re-sorted on every call.
     */
    public RollerShaftTableLineDataModel getChildViewData(int paramInt1, int paramInt2) {
        String xingQuanRiStr = xingQuanRiList.get(paramInt1);
        RollerShaftTableGroupDataModel rollerShaftTableGroupDataModel = mGroupData.get(xingQuanRiStr);
        if (rollerShaftTableGroupDataModel != null && rollerShaftTableGroupDataModel.xingQuanRiLineData != null) {
            
            ArrayList<String> xingQuanJiaList = getOrderXingQuanJia(rollerShaftTableGroupDataModel.xingQuanRiLineData.keySet());
            
            return rollerShaftTableGroupDataModel.xingQuanRiLineData.get(xingQuanJiaList.get(paramInt2));
        }
        return null;
    }

    /**
     * Insertion sort by numeric value. Keys that fail isNumerical are left out. For example
     * {"2.75","2.50","3.00"} gives ["2.50","2.75","3.00"].
     */
    private ArrayList<String> getOrderXingQuanJia(Set<String> xingQuanJia) {
        ArrayList<String> list = new ArrayList<String>();
        for (String field284 : xingQuanJia) {
            if (HexinUtils.isNumerical(field284)) {
                int listSize = list.size();
                if (listSize > 0) {
                    int index = 0;
                    while (index < listSize) {
                        // Using >= places a new key after equal ones, so "2.5" and "2.50" are both
                        // kept, in the order the set yields them.
                        if (Double.compare(Double.parseDouble(field284), Double.parseDouble(list.get(index))) >= 0) {
                            index++;
                        } else {
                            break;
                        }
                    }
                    
                    list.add(index, field284);
                }else{
                    list.add(field284);
                }
            }
        }
        return list;
    }

    private ArrayList<String> parseGroupText() {
        xingQuanRiList.clear();
        ArrayList<String> referenceResultList = new ArrayList<String>();
        Set<String> keySet = mGroupData.keySet();
        Iterator<String> it = keySet.iterator();
        ArrayList<Integer> compareList = new ArrayList<Integer>();
        while (it.hasNext()) {
            String str = it.next();
            // Insertion by remaining days, with ties placed after earlier entries: days 30, 10, 30
            // give 10, 30, 30. The order among ties follows HashMap iteration.
            int shengyuri = mGroupData.get(str).shengYuDate;
            // 按剩余天数升序排列
            int listSize = referenceResultList.size();
            if (listSize > 0) {
                int index = 0;
                while (index < listSize) {
                    if (shengyuri >= compareList.get(index)) {
                        index++;
                    } else {
                        break;
                    }
                }
                // All three lists are inserted at the same index so group key, text and days stay
                // aligned.
                referenceResultList.add(index, mGroupData.get(str).getGroupText());
                compareList.add(index, shengyuri);
                xingQuanRiList.add(index, str);
            }else{
                xingQuanRiList.add(str);
                referenceResultList.add(mGroupData.get(str).getGroupText());
                compareList.add(shengyuri);
            }
        }
        return referenceResultList;
    }

    /**
     * 将每行数据按字段id转为数据表和颜色表
     */
    private void parseAllDataToList(ArrayList<HashMap<Integer, String>> referenceToDataParse,
            ArrayList<HashMap<Integer, Integer>> referenceToDataColorParse) {
        // Rows are used only when values and colors have the same row count and the row's width
        // equals ids.length; other rows are skipped.
        if (values != null && colors != null && values.length == colors.length) {
            int valuesVertical = values.length;
            for (int i = 0; i < valuesVertical; i++) {
                int valuesHorizontal = values[i].length;
                if (ids == null || ids.length != valuesHorizontal) {
                    continue;
                }
                HashMap<Integer, String> dataMap = new HashMap<Integer, String>();
                HashMap<Integer, Integer> colorMap = new HashMap<Integer, Integer>();
                for (int j = 0; j < valuesHorizontal; j++) {
                    // If an id appears twice in ids, the later column overwrites the earlier one
                    // in both maps.
                    dataMap.put(ids[j], values[i][j]);
                    colorMap.put(ids[j], colors[i][j]);
                }
                referenceToDataParse.add(dataMap);
                referenceToDataColorParse.add(colorMap);
            }
        }
    }

    private void parseData(ArrayList<HashMap<Integer, String>> referenceToDataParse,
            ArrayList<HashMap<Integer, Integer>> referenceToDataColorParse) {
        int verticalCount = referenceToDataParse.size();
        if (verticalCount > 0) {
            for (int i = 0; i < verticalCount; i++) {
                HashMap<Integer, String> dataMap = referenceToDataParse.get(i);
                HashMap<Integer, Integer> colorMap = referenceToDataColorParse.get(i);

                // Rows without an exercise date are skipped.
                String xingQuanRiField = dataMap.get(284);

                if (xingQuanRiField == null || "".equals(xingQuanRiField)) {
                    continue;
                }

                RollerShaftTableGroupDataModel rollerShaftTableGroupDataModel = mGroupData.get(xingQuanRiField);
                if (rollerShaftTableGroupDataModel == null) {
                    // A group is created only when field 36012 passes isDigital; its remaining
                    // days come from the first such row, and later rows for that date need no
                    // check.
                    String shengyuri = dataMap.get(36012);
                    if (!HexinUtils.isDigital(shengyuri)) {
                        continue;
                    }
                    rollerShaftTableGroupDataModel = new RollerShaftTableGroupDataModel();
                    rollerShaftTableGroupDataModel.xingQuanRi = xingQuanRiField;
                    rollerShaftTableGroupDataModel.shengYuDate = Integer.valueOf(shengyuri);// 剩余日
                    mGroupData.put(xingQuanRiField, rollerShaftTableGroupDataModel);
                }

                String xingQuanJia = dataMap.get(280);
                RollerShaftTableLineDataModel rollerShaftTableLineDataModel = rollerShaftTableGroupDataModel.getXingQuanRiLineData().get(xingQuanJia);
                if (rollerShaftTableLineDataModel == null) {
                    rollerShaftTableLineDataModel = new RollerShaftTableLineDataModel();
                    rollerShaftTableLineDataModel.xingQuanJia = xingQuanJia;
                    rollerShaftTableGroupDataModel.getXingQuanRiLineData().put(xingQuanJia, rollerShaftTableLineDataModel);
                }

                // "P" goes to the put side, and any other value, null included, to the call side;
                // a second row for the same side and strike replaces the first.
                if ("P".equals(dataMap.get(148))) {// p:认沽
                    rollerShaftTableLineDataModel.renGuData = dataMap;
                    rollerShaftTableLineDataModel.renGuDataColor = colorMap;
                } else {
                    rollerShaftTableLineDataModel.renGouData = dataMap;
                    rollerShaftTableLineDataModel.renGouDataColor = colorMap;
                }
            }
        }
    }

    public class RollerShaftTableGroupDataModel {
        public String xingQuanRi;
        public int shengYuDate;
        private HashMap<String, RollerShaftTableLineDataModel> xingQuanRiLineData = new HashMap<String, RollerShaftTableLineDataModel>();

        /**
         * Reformats the yyyyMMdd date to year and month and appends the remaining days in
         * parentheses; if parsing fails, only " (N天)" is returned.
         */
        public String getGroupText() {
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy年MM月");
            String str = "";
            try {
                str = sdfDestination.format(sdfSource.parse(xingQuanRi));
            }
            catch (ParseException e) {
                e.printStackTrace();
            };
            return str + " (" + shengYuDate + "天)";
        }

        public HashMap<String, RollerShaftTableLineDataModel> getXingQuanRiLineData() {
            return xingQuanRiLineData;
        }

        public void setXingQuanRiLineData(
                HashMap<String, RollerShaftTableLineDataModel> xingQuanRiLineData) {
            this.xingQuanRiLineData = xingQuanRiLineData;
        }
    }
    
    public class RollerShaftTableLineDataModel {
        public String xingQuanJia;
        public HashMap<Integer, String> renGouData;
        public HashMap<Integer, Integer> renGouDataColor;
        public HashMap<Integer, String> renGuData;
        public HashMap<Integer, Integer> renGuDataColor;
    }

    public class RollerShaftTableItemModel{
        public ArrayList<String> getItemCellDataList(int paramInt){
            return null;
        }
    }
    
    /**
     * The arrays are stored as given and read only at the next parseModelData.
     */
    public void setIds(int[] ids) {
        this.ids = ids;
    }

    public void setValues(String[][] values) {
        this.values = values;
    }

    public void setColors(int[][] colors) {
        this.colors = colors;
    }
    
    public RollerShaftStyle getRollerShaftStyle() {
        return rollerShaftStyle;
    }
    
    public void setRollerShaftStyle(RollerShaftStyle rollerShaftStyle) {
        this.rollerShaftStyle = rollerShaftStyle;
    }
}
