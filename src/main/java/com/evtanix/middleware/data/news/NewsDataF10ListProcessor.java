/*
 * Parses an XML document made of several row blocks into a StuffLevelTwoNewsStruct whose dataList
 * holds one StuffLevelOneNewsStruct per row. Opening a row creates fresh per-row state, and the
 * tags inside the row fill it. Closing the row turns the lists into arrays, appends the struct to
 * dataList and clears the state to null. A brokerforbidden tag drops the latest entry from each
 * non-empty list of the current row. The stream is closed in finally, and any exception yields
 * null.
 */
package com.evtanix.middleware.data.news;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewsDataF10ListProcessor extends NewsDataBaseProcessor {
    private static final String ROW = "row";

    private static final String TITLE = "title";

    private static final String ITEM = "item";

    private static final String LISTNAME = "listname";

    private static final String LISTTYPE = "listtype";

    private static final String URL = "url";

    private static final String UPTIME = "uptime";
    
    private static final String FILTER = "brokerforbidden";

    @SuppressWarnings("unchecked")
	@Override
    public StuffBaseNewsStruct stuffNews(InputStream inStream) {
        if (inStream == null) {
            return null;
        }
        try {
            // Built before parsing so that rows can be appended as they close; it is returned only
            // if the whole document parses.
            StuffLevelTwoNewsStruct data = new StuffLevelTwoNewsStruct();
            Vector<StuffLevelOneNewsStruct> dataList = new Vector<StuffLevelOneNewsStruct>();

            XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(inStream, "UTF-8");                   // 设置输入流 并指明编码方式

            List<String> listnameList = null;
            List<String> listtypeList = null;
            List<String> urlList = null;
            List<String> uptimeList = null;

            Hashtable<String, String> extData = null;
            Hashtable<String, String[]> dataTable = null;
            
            int eventType = parser.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	String tempStr = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Per-row state is created anew here, so no value carries over from one
                        // row to the next.
                        if (ROW.equals(tempStr)) {
                            extData = new Hashtable<String, String>();
                            listnameList = new ArrayList<String>();
                            listtypeList = new ArrayList<String>();
                            urlList = new ArrayList<String>();
                            uptimeList = new ArrayList<String>();
                        } else if (TITLE.equals(tempStr)) {
                            // The row's title goes into extDataTable instead of the column table;
                            // a second title in the same row replaces the first.
                            extData.put(TITLE, parser.nextText()); // 接受下一个文本节点的值
                        } else if (ITEM.equals(tempStr)) {
                        } else if (LISTNAME.equals(tempStr)) {
                            // A data or filter tag outside a row finds its list or map null, so
                            // the call throws and the generic catch makes the method return null.
                            listnameList.add(parser.nextText());
                        } else if (LISTTYPE.equals(tempStr)) {
                            listtypeList.add(parser.nextText());
                        } else if (URL.equals(tempStr)) {
                            urlList.add(parser.nextText());
                        } else if (UPTIME.equals(tempStr)) {
                            uptimeList.add(parser.nextText());
                        } else if(FILTER.equals(tempStr)){
                            // 被屏蔽的条目:撤销最近加入的一项
                            if(!listnameList.isEmpty()) {
                                listnameList.remove(listnameList.size() - 1);
                            }
                            if(!listtypeList.isEmpty()) {
                                listtypeList.remove(listtypeList.size() - 1);
                            }
                            if(!urlList.isEmpty()) {
                                urlList.remove(urlList.size() - 1);
                            }
                            if(!uptimeList.isEmpty()) {
                                uptimeList.remove(uptimeList.size() - 1);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Example: a row with three listname entries and one brokerforbidden gives
                        // a struct with row 2 and col 4, since the table always gets four keys.
                        if (ROW.equals(tempStr)) {
                            // data
                            StuffLevelOneNewsStruct tmpData = new StuffLevelOneNewsStruct();
                            dataTable = new Hashtable<String, String[]>();
                            String[] listnameArray = listnameList.toArray(new String[0]);
                            String[] listtypeArray = listtypeList.toArray(new String[0]);
                            String[] urlArray = urlList.toArray(new String[0]);
                            String[] uptimeArray = uptimeList.toArray(new String[0]);

                            dataTable.put(LISTNAME, listnameArray);
                            dataTable.put(LISTTYPE, listtypeArray);
                            dataTable.put(URL, urlArray);
                            dataTable.put(UPTIME, uptimeArray);

                            tmpData.extDataTable = extData;
                            tmpData.dataTable = dataTable;
                            tmpData.row = listnameList.size();
                            tmpData.col = dataTable.size();

                            dataList.add(tmpData);

                            // Clearing to null ties every later data tag to the next row start;
                            // dataTable is rebuilt for each row, so earlier structs keep their own
                            // maps.
                            extData = null;
                            dataTable = null;
                            listnameList = null;
                            listtypeList = null;
                            urlList = null;
                            uptimeList = null;
                        }

                        break;
                }
                
                eventType = parser.next();
            }

            // dataList 存在为空的情况
            data.dataList = dataList;

            return data;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

	@Override
	public StuffBaseNewsStruct stuffNews(InputStream inStream, String type, String typeMore) {
		// Always returns null, whatever its arguments.
		return null;
	}
}
