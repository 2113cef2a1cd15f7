/*
 * Loads idconvertor.xml, opened through FileConfig, into lookup tables and answers queries against
 * them about technical indicators and cover states. parse walks pull-parser events: elements
 * inside a "tech" block go into one of four int-keyed tables, keyed by their "tech" attribute, and
 * elements inside a "cover" block go into one of two string-keyed tables, keyed by their "code"
 * attribute. getTechTable and getCoverTable create each table on first use, so a table stays null
 * when the file has no matching element. Until loadConfig has filled the tables, containsTech
 * returns false, getDefaultStockCodeForTech returns null and getTechCoverState returns 3.
 */
package com.evtanix.util.business;

import android.content.Context;
import android.util.Xml;

import com.evtanix.util.AppUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.data.IntHashtable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IDConvertor {
    private static final String TAG = "EQIDConvertor";

    /**
     * 技术指标转换表
     */
    private IntHashtable[] techTable = new IntHashtable[4];

    /**
     * 技术指标覆盖表
     */
    private Hashtable<String, Object>[] coverTable = new Hashtable[2];


    /**
     * Returns quietly when the file cannot be opened. The tables are never cleared, so calling
     * this again adds to them and replaces entries with the same key.
     */
    public void loadConfig() {
        InputStream input = null;
        Context context = AppUtil.getContext();
        input = FileConfig.openFileInputStream(context, "idconvertor.xml");
        if (input == null) {
            return;
        }
        parse(input);

    }

    /**
     * 解析本地XML文件
     *
     * @param is
     */
    private void parse(InputStream is) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            // Child elements are recognised only while one of these flags is set; the matching
            // END_TAG clears it, so the same names "stock" and "market" go to tech or cover tables
            // depending on the enclosing block.
            boolean isTech = false;
            boolean isCover = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName gives null for events that are not tags, which is why every comparison
                // puts the literal first.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        if ("root".equals(name)) {
                            Log.d("KOP", "CurveCoverTech START_DOCUMENT");
                        }
                        break;
                    case XmlPullParser.START_TAG:

                        if ("tech".equals(name)) {
                            isTech = true;
                        } else if ("cover".equals(name)) {
                            isCover = true;
                        } else if (isTech && ("stock".equals(name) || "market".equals(name) || "vip".equals(name) || "defaultStock".equals(name))) {
                            if (isTech) {
                                IntHashtable table = getTechTable(name);
                                if (table != null) {

                                    // A missing or non-numeric tech attribute makes parseInt
                                    // throw, and the element is skipped; the continue has to
                                    // advance the parser itself because it jumps past the next()
                                    // at the end of the loop.
                                    String techid = parser.getAttributeValue(null, "tech");
                                    int id;
                                    Object content;
                                    try {
                                        id = Integer.parseInt(techid);
                                    } catch (NumberFormatException e) {
                                        Log.e(TAG, "serializeTech method happend parseInt exception:" + techid);
                                        eventType = parser.next();
                                        continue;
                                    }
                                    // defaultStock keeps the raw "stock" attribute, stock keeps
                                    // the split list as strings, and market and vip are turned
                                    // into ints by getIntArray.
                                    if ("defaultStock".equals(name)) {
                                        content = parser.getAttributeValue(null, "stock");
                                    } else {
                                        content = HexinUtils.split(parser
                                                .getAttributeValue(null, "list"), ",");
                                        if (!"stock".equals(name)) {
                                            content = getIntArray((String[]) content);
                                        }
                                    }

                                    // When conversion yields null (an empty list or a bad number),
                                    // any entry already stored for this id is left as it was.
                                    if (content != null) {
                                        table.put(id, content);
                                    }
                                }
                            }
                        } else if (isCover && ("stock".equals(name) || "market".equals(name)) && isCover) {
                            Hashtable<String, Object> table = getCoverTable(name);
                            if (table != null) {
                                String code = parser.getAttributeValue(null, "code");
                                String[] list = HexinUtils.split(parser.getAttributeValue(null, "list"), ",");
                                int[] coverList = getIntArray(list);
                                if (coverList != null) {
                                    table.put(code, coverList);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        if ("tech".equals(name)) {
                            isTech = false;
                        } else if ("cover".equals(name)) {
                            isCover = false;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG, "parserFileListFromXml", e);
        } catch (IOException e) {
            Log.e(TAG, "parserFileListFromXml", e);
        } catch (Exception e) {
            Log.e(TAG, "parserFileListFromXml", e);
            e.printStackTrace();
        } finally {
            try {
                is.close();//关闭流
            } catch (IOException e) {
                Log.e(TAG, "close InputStream Exception", e);
            }
        }
    }

    /**
     * 获取技术指标转换表中对应的table
     *
     * @param name 表的名称
     * @return 对应的IntHashtable的对象
     */
    private IntHashtable getTechTable(String name) {
        // Maps the element name to slots 0 to 3 and creates the table on first request; any other
        // name returns null, so the caller skips the element.
        IntHashtable table = null;
        if ("stock".equals(name)) {
            if (techTable[0] == null) {
                techTable[0] = new IntHashtable();
            }
            table = techTable[0];//个股
        } else if ("market".equals(name)) {
            if (techTable[1] == null) {
                techTable[1] = new IntHashtable();
            }
            table = techTable[1];//大盘
        } else if ("vip".equals(name)) {
            if (techTable[2] == null) {
                techTable[2] = new IntHashtable();
            }
            table = techTable[2];//vip指标
        } else if ("defaultStock".equals(name)) {
            if (techTable[3] == null) {
                techTable[3] = new IntHashtable();
            }
            table = techTable[3];//默认股票
        }
        return table;
    }

    /**
     * 获取技术指标覆盖表中对应的table
     *
     * @param name 表的名称
     * @return 对应的Hashtable的对象
     */
    private Hashtable<String, Object> getCoverTable(String name) {
        // Only "stock" and "market" have slots; other names return null.
        Hashtable<String, Object> table = null;
        if ("stock".equals(name)) {
            if (coverTable[0] == null) {
                coverTable[0] = new Hashtable<String, Object>();
            }
            table = coverTable[0];
        } else if ("market".equals(name)) {
            if (coverTable[1] == null) {
                coverTable[1] = new Hashtable<String, Object>();
            }
            table = coverTable[1];
        }
        return table;
    }

    /**
     * 通过给定股票的长短周期，判断对应股票周期的覆盖关系
     *
     * @param shortDataCycle 短周期
     * @param shortMartket   短周期对应的市场
     * @param longDataCycle  长周期
     * @param longMarket     长周期对应的市场
     * @return 对应的覆盖状态
     */
    public int getTechCoverState(String shortDataCycle, int shortMartket, String longDataCycle, int longMarket) {
        // Returns the literals behind CoverState. The stock table is tried first, keyed by the
        // cycle strings; for example, a long entry of 3 ids against a short entry of 2 gives 1,
        // while a short entry of 4 ids gives 2.
        Hashtable<String, Object> tab = coverTable[0];
        if (tab != null && tab.containsKey(longDataCycle)) {//个股
            //判断最短周期是否包含在最长周期的带有指标列表中
            //如果不包含的话直接增加进去
            //包含的话判断最短周期的可带有指标列表是否比最长周期带有指标列表少
            //多的话直接覆盖
            //少的话增加新的
            if (shortDataCycle != null && tab.containsKey(shortDataCycle)) {
                int[] shortTechArrs = (int[]) tab.get(shortDataCycle);//带有指标的个数
                int[] longTechArrs = (int[]) tab.get(longDataCycle);//带有指标的个数
                // Only the lengths of the two lists are compared, not their contents.
                if (longTechArrs.length >= shortTechArrs.length) {
                    return 1;//覆盖
                } else {
                    return 2;//增加
                }
            } else {
                return 2;//增加
            }

        } else {
            // Fallback to the market table, keyed by the decimal text of the market numbers; for
            // example, markets 17 and 33 are looked up as "17" and "33". The cycle arguments are
            // overwritten here.
            tab = coverTable[1];
            shortDataCycle = "" + shortMartket;
            longDataCycle = "" + longMarket;
            if (tab != null && tab.containsKey(longDataCycle)) {//大盘
                if (!tab.containsKey(shortDataCycle)) {
                    return 2;
                } else {
                    int[] shortTechArrs = (int[]) tab.get(shortDataCycle);//带有指标的个数
                    int[] longTechArrs = (int[]) tab.get(longDataCycle);//带有指标的个数
                    if (longTechArrs.length >= shortTechArrs.length) {
                        return 1;//覆盖
                    } else {
                        return 2;//增加
                    }
                }
            } else {
                // Neither table knows the long key, so the result is IGNORE.
                return 3;//忽略
            }
        }
    }

    /**
     * 判断某一个指标是否在在对应市场包含此技术指标
     *
     * @param id             技术指标id
     * @param market         市场
     * @param stockDataCycle 技术指标对应的股票的代码
     * @return 如果包含返回true，不包含返回false
     */
    public boolean containsTech(int id, int market, String stockDataCycle) {
        // Checks the stock list for the id first and the market list only if that fails; the vip
        // and defaultStock tables are not consulted.
        boolean ret = false;
        IntHashtable table = techTable[0];
        if (table != null && table.containsKey(id)) {//个股
            // The cast relies on parse storing stock entries as String arrays.
            String[] codes = (String[]) table.get(id);
            ret = inArray(codes, stockDataCycle);
        }
        table = techTable[1];
        if (!ret && table != null && table.containsKey(id)) {//大盘
            int[] markets = (int[]) table.get(id);
            ret = inArray(markets, market);
        }

        return ret;
    }

    /**
     * 根据技术指标的id获取对应的默认股票代码
     *
     * @param id 技术指标的id
     * @return 默认的股票代码
     */
    public String getDefaultStockCodeForTech(int id) {
        // Returns null when no defaultStock entries were loaded or the id has none; instanceof
        // also filters out a null lookup.
        String ret = null;
        IntHashtable table = techTable[3];
        if (table == null) {
            return ret;
        }
        Object obj = table.get(id);
        if (obj instanceof String) {
            ret = (String) obj;
        }
        return ret;
    }

    /**
     * 判断一个字符串是否出现在字符串数组中
     *
     * @param list   字符串数组
     * @param source 要判断的字符串
     * @return 如果包含返回true，不包含返回false
     */
    private boolean inArray(String[] list, String source) {
        // Linear scan; a null list or null source yields false.
        if (list == null || source == null) {
            return false;
        }
        for (int i = 0; i < list.length; i++) {
            if (source.equals(list[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断一个int数字是否出现在int数组中
     *
     * @param list   int数组
     * @param source 要判断的int数字
     * @return 如果包含返回true，不包含返回false
     */
    private boolean inArray(int[] list, int source) {
        // Linear scan; a null list yields false.
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.length; i++) {
            if (source == list[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将字符串数组转换成int数组
     *
     * @param from 字符串数组
     * @return 转换之后的int数组
     */
    private int[] getIntArray(String[] from) {
        // A null or empty input returns null, which parse treats as "store nothing".
        if (from == null || from.length == 0) {
            return null;

        }
        int[] to = new int[from.length];
        for (int i = 0; i < from.length; i++) {

            try {

                // Null or empty items stay 0; for example, {"5",""} becomes {5,0}.
                if (from[i] != null && !"".equals(from[i])) {
                    to[i] = Integer.parseInt(from[i]);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        }
        return to;
    }

    /**
     * 覆盖状态
     */
    public static class CoverState {
        /**
         * 覆盖
         */
        public static final int COVER = 1;
        /**
         * 增加
         */
        public static final int ADD = 2;
        /**
         * 忽略
         */
        public static final int IGNORE = 3;
    }


}
