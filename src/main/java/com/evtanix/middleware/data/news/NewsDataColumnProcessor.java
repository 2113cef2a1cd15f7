/*
 * Parses a flat XML news column list into one StuffLevelOneNewsStruct whose dataTable holds
 * parallel name, today and url columns. The pull loop puts each matching tag's text into its own
 * list. A brokerforbidden tag drops the last entry of every non-empty list, and the lists are then
 * turned into arrays. The stream is closed on every path, and any parse or I/O failure yields
 * null.
 */
package com.evtanix.middleware.data.news;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewsDataColumnProcessor extends NewsDataBaseProcessor {
    private static final String NAME = "name";

    private static final String TODAY = "today";

    private static final String URL = "url";

    private static final String FILTER = "brokerforbidden";

    @Override
    public StuffBaseNewsStruct stuffNews(InputStream inStream) {
        if (inStream == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(inStream, "UTF-8");                   // 设置输入流 并指明编码方式

            List<String> nameList = null;
            List<String> todayList = null;
            List<String> urlList = null;

            Hashtable<String, String> extData = null;
            Hashtable<String, String[]> dataTable = null;
            
            int eventType = parser.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
            		// getName returns null on START_DOCUMENT and text events, so the equals checks
            		// below, which are called on the constants, just fail there instead of
            		// throwing.
            		String tempStr = parser.getName();
                switch (eventType) {
                	case XmlPullParser.START_DOCUMENT:
                		// The lists are created on START_DOCUMENT, which the parser reports first,
                		// so they exist before any START_TAG is handled; extData stays empty
                		// because no tag writes to it.
                		extData = new Hashtable<String, String>();
                        nameList = new ArrayList<String>();
                        todayList = new ArrayList<String>();
                        urlList = new ArrayList<String>();
                    break;
                    case XmlPullParser.START_TAG:
                    	if(NAME.equals(tempStr)) {
                            // nextText reads the element's text and leaves the parser on its
                            // END_TAG, so the next() at the end of the loop moves past the
                            // element.
                            nameList.add(parser.nextText());
                        } else if (TODAY.equals(tempStr)) {
                            todayList.add(parser.nextText());
                        } else if (URL.equals(tempStr)) {
                            urlList.add(parser.nextText());
                        } else if (FILTER.equals(tempStr)) {
                            // 被屏蔽的条目:撤销最近加入的一项
                            if(!nameList.isEmpty()) {
                                // Example: names [a, b], todays [x, y] and urls [u, v] followed by
                                // brokerforbidden leave one entry in each list, so row becomes 1.
                                nameList.remove(nameList.size() - 1);
                            }
                            if(!todayList.isEmpty()) {
                                todayList.remove(todayList.size() - 1);
                            }
                            if(!urlList.isEmpty()) {
                                urlList.remove(urlList.size() - 1);
                            } 
                        }
                    break;
                }
                eventType = parser.next();
            }

            // data
            StuffLevelOneNewsStruct data = new StuffLevelOneNewsStruct();
            dataTable = new Hashtable<String, String[]>();
            String[] nameArray = nameList.toArray(new String[0]);
            String[] todayArray = todayList.toArray(new String[0]);
            String[] urlArray = urlList.toArray(new String[0]);

            dataTable.put(NAME, nameArray);
            dataTable.put(TODAY, todayArray);
            dataTable.put(URL, urlArray);

            data.extDataTable = extData;
            data.dataTable = dataTable;
            // row counts the names only, while col is always 3 because the table gets exactly
            // three keys.
            data.row = nameList.size();
            data.col = dataTable.size();

            return data;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also runs after the return above, so the stream is closed on success as well as on
            // failure.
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
		// This overload ignores its arguments and always returns null.
		return null;
	}
}
