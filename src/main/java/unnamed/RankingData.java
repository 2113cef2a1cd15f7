/*
 * Groups table rows into periods and hands out their entries in sorted order. Callers first supply
 * columnIds, cellStrings and cellInts, then call rebuild. rebuild turns each row into maps keyed
 * by field id, files the rows under the text of field 284, and orders the group keys by day count
 * into orderedKeys, with a parallel list of labels. getItemCount, getItem and getAltItem take a
 * position into orderedKeys, so they reflect only the last rebuild.
 */
package unnamed;

import com.evtanix.util.HexinUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * 按日期（字段284）分组的数据，每组内按字段148是否为"P"分为两类条目。
 */
public class RankingData {
    /**
     * Keyed by the field-284 text; cleared at the start of each rebuild.
     */
    public HashMap<String, TradingPeriod> groups = new HashMap<>();
    /**
     * Row i, column k of cellStrings and cellInts belongs to the field id columnIds[k].
     */
    private String[][] cellStrings;
    private int[][] cellInts;
    private QiQuanColumnConfig dataSource;
    private int[] columnIds;
    /**
     * Group keys in ascending dayCount order; index-aligned with sortedNames.
     */
    private ArrayList<String> orderedKeys = new ArrayList<>();
    private ArrayList<String> sortedNames = new ArrayList<>();

    public ArrayList<String> getOrderedKeys() {
        return orderedKeys;
    }

    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    /**
     * Returns the smaller of the two map sizes. For example, 5 primary and 3 secondary entries
     * give 3. An index past orderedKeys, or a missing group, gives 0.
     */
    public int getItemCount(int i) {
        if (orderedKeys.size() > i) {
            String tag = orderedKeys.get(i);
            TradingPeriod period = groups.get(tag);
            return (period != null && period.getPrimaryItems() != null && period.getSecondaryItems() != null) ?
                    Math.min(period.getPrimaryItems().size(), period.getSecondaryItems().size()) : 0;
        } else {
            return 0;
        }
    }

    public ArrayList<String> getSortedNames() {
        return sortedNames;
    }

    /**
     * The order of the steps matters: groups must be cleared before refilling so that keys from
     * older data vanish, and buildOrderedKeys reads groups, so it must come after buildGroups.
     */
    public void rebuild() {
        ArrayList<HashMap<Integer, String>> stringRows = new ArrayList<>();
        ArrayList<HashMap<Integer, Integer>> intRows = new ArrayList<>();

        groups.clear();
        buildRows(stringRows, intRows);
        buildGroups(stringRows, intRows);
        sortedNames = buildOrderedKeys();
    }

    /**
     * Position selects a group through orderedKeys, and i selects among that group's primary
     * entries after sorting. The sort is redone on every call. ArrayList.get throws if either
     * index is out of range.
     */
    public RankingItem getItem(int position, int i) {
        String tag = orderedKeys.get(position);
        TradingPeriod group = groups.get(tag);
        RankingItem item = null;

        if (group != null && group.getPrimaryItems() != null) {
            ArrayList<String> keys = sortKeysByValue(group.getPrimaryItems());
            item = group.getPrimaryItems().get(keys.get(i));
        }

        return item;
    }

    public RankingItem getAltItem(int position, int i) {
        String tag = orderedKeys.get(position);
        TradingPeriod group = groups.get(tag);
        RankingItem item = null;
        if (group != null && group.getSecondaryItems() != null) {
            ArrayList<String> keys = sortKeysByValue(group.getSecondaryItems());
            item = group.getSecondaryItems().get(keys.get(i));
        }

        return item;
    }

    /**
     * An insertion sort by String.compareTo on each entry's value that drops non-numerical values.
     * A new key goes after every key whose value is less than or equal to its own, so ties keep
     * HashMap iteration order. For example, values "3", "1" and "2" give the keys of "1", "2" and
     * "3".
     */
    private ArrayList<String> sortKeysByValue(HashMap<String, RankingItem> items) {
        ArrayList<String> keys = new ArrayList<>();
        for (String k : items.keySet()) {
            if (!HexinUtils.isNumerical(items.get(k).value))
                continue;
            int j = keys.size();
            if (j > 0) {
                int i = 0;
                while (i < j && items.get(k).value.compareTo(items.get(keys.get(i)).value) >= 0) {
                    i++;
                }
                keys.add(i, k);
            } else {
                keys.add(k);
            }
        }
        return keys;
    }

    /**
     * The same insertion scheme keyed on dayCount keeps three lists aligned: names, daysStamps and
     * orderedKeys. For example, counts 30, 10 and 20 end up as 10, 20 and 30; equal counts stay in
     * iteration order.
     */
    private ArrayList<String> buildOrderedKeys() {
        orderedKeys.clear();
        ArrayList<String> names = new ArrayList<>();
        Iterator<String> it = groups.keySet().iterator();
        ArrayList<Integer> daysStamps = new ArrayList<>();
        while (it.hasNext()) {
            String tag = it.next();
            int days = groups.get(tag).dayCount;
            int count = names.size();
            if (count > 0) {
                int index = 0;
                while (index < count && days >= daysStamps.get(index)) {
                    index++;
                }

                names.add(index, groups.get(tag).getLabel());
                daysStamps.add(index, days);
                orderedKeys.add(index, tag);
            } else {
                orderedKeys.add(tag);
                names.add(groups.get(tag).getLabel());
                daysStamps.add(days);
            }
        }
        return names;
    }

    private void buildRows(ArrayList<HashMap<Integer, String>> stringRows,
                           ArrayList<HashMap<Integer, Integer>> intRows) {
        // The whole build is skipped when either table is missing or their row counts differ,
        // leaving no rows.
        if (cellStrings == null || cellInts == null || cellStrings.length != cellInts.length) return;
        int rowCount = cellStrings.length;
        for (int i = 0; i < rowCount; i++) {
            int columns = cellStrings[i].length;
            // A row is kept only when columnIds is set and has exactly as many entries as the row.
            if (columnIds != null && columnIds.length == columns) {
                HashMap<Integer, String> formattedValues = new HashMap<>();
                HashMap<Integer, Integer> bindValues = new HashMap<>();
                for (int k = 0; k < columns; k++) {
                    formattedValues.put(columnIds[k], cellStrings[i][k]);
                    bindValues.put(columnIds[k], cellInts[i][k]);
                }
                stringRows.add(formattedValues);
                intRows.add(bindValues);
            }
        }
    }

    /**
     * Rows without a usable date (null, empty or "--") are skipped. A date seen for the first time
     * opens a group only if field 36012 is all digits, so such a row can be dropped. Later rows
     * with that date join the existing group without checking 36012.
     */
    private void buildGroups(ArrayList<HashMap<Integer, String>> stringRows,
                             ArrayList<HashMap<Integer, Integer>> intRows) {
        int rows = stringRows.size();
        if (rows > 0) {
            for (int l = 0; l < rows; ++l) {
                HashMap<Integer, String> values = stringRows.get(l);
                HashMap<Integer, Integer> stockDataSet = intRows.get(l);
                String dateValue = values.get(284);
                if (dateValue == null || "".equals(dateValue) || "--".equals(dateValue)) continue;
                TradingPeriod period = groups.get(dateValue);
                if (period == null) {
                    String dayCountValue = values.get(36012);
                    if (!HexinUtils.isDigital(dayCountValue)) continue;
                    period = new TradingPeriod();
                    period.date = dateValue;
                    period.dayCount = Integer.valueOf(dayCountValue);
                    groups.put(dateValue, period);
                }

                String rankingValue = values.get(280);
                // Field 4 keys the entry inside its group, so a repeated code in the same group
                // replaces the earlier entry.
                String code = values.get(4);

                // Rows whose field 148 is "P" go into the secondary map and fill
                // primaryStrings/primaryInts. All other rows go into the primary map and fill
                // altStrings/altInts.
                if ("P".equals(values.get(148))) {
                    RankingItem item = new RankingItem();
                    item.value = rankingValue;
                    item.primaryStrings = values;
                    item.primaryInts = stockDataSet;
                    period.getSecondaryItems().put(code, item);
                } else {
                    RankingItem item = new RankingItem();
                    item.value = rankingValue;
                    item.altStrings = values;
                    item.altInts = stockDataSet;
                    period.getPrimaryItems().put(code, item);
                }
            }
        }
    }

    public void setColumnIds(int[] columnIds) {
        this.columnIds = columnIds;
    }

    public void setCellStrings(String[][] cellStrings) {
        this.cellStrings = cellStrings;
    }

    public void setCellInts(int[][] cellInts) {
        this.cellInts = cellInts;
    }

    public QiQuanColumnConfig getDataSource() {
        return dataSource;
    }

    public void setDataSource(QiQuanColumnConfig dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * 某一日期下的数据分组，含两类条目
     */
    public class TradingPeriod {
        public String date;
        public int dayCount;

        private HashMap<String, RankingItem> primaryItems = new HashMap<>();
        private HashMap<String, RankingItem> secondaryItems = new HashMap<>();

        /**
         * Parses date as yyyyMMdd and formats it in a year-month pattern, then appends the day
         * count: dayCount 22 adds " (22天)". If parsing fails, the label keeps only that suffix.
         */
        public String getLabel() {
            String label = "";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
            try {
                label = sdf2.format(sdf.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            label += (" (" + dayCount + "天)");
            return label;
        }

        public HashMap<String, RankingItem> getPrimaryItems() {
            return primaryItems;
        }

        public HashMap<String, RankingItem> getSecondaryItems() {
            return secondaryItems;
        }
    }

    /**
     * 分组内的单条数据
     */
    public class RankingItem {
        /**
         * Text of field 280; the sort key used by sortKeysByValue.
         */
        public String value;
        public HashMap<Integer, String> primaryStrings;
        public HashMap<Integer, Integer> primaryInts;
        public HashMap<Integer, String> altStrings;
        public HashMap<Integer, Integer> altInts;
    }
}
