/*
 * Parses an XML market news list into one StuffLevelOneNewsStruct with three columns: title, link
 * taken from the url tags, and source, which joins each ctime with its source text. Tag texts are
 * gathered into parallel lists, and a brokerforbidden tag drops the latest entry of each non-empty
 * list. After parsing, the time and source lists are merged by index. Failures are logged under
 * the AM_NEWS tag and return null, and the stream is closed in finally.
 */
package com.evtanix.middleware.data.news;

import android.util.Xml;

import com.evtanix.exception.handler.ExceptionHandler;
import com.evtanix.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewsDataHQListProcessor extends NewsDataBaseProcessor {
    private static final String TITLE = "title";

    private static final String LINK = "link";

    private static final String CTIME = "ctime";

    private static final String SOURCE = "source";

    private static final String URL = "url";
    
    private static final String FILTER = "brokerforbidden";

    @SuppressWarnings("unchecked")
	@Override
    public StuffBaseNewsStruct stuffNews(InputStream inStream) {
        if (inStream == null) {
            // A null stream is logged here before returning, since it never reaches the catch
            // blocks below.
            Log.e("AM_NEWS", "NewsDataHQListProcessor_stuffNews:inStream == null");
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(inStream, "UTF-8");                   // 设置输入流 并指明编码方式

            List<String> urlList = null;
            List<String> titleList = null;
            List<String> timeList = null;
            List<String> sourceList = null;
            List<String> timeSourceList = null;

            Hashtable<String, String> extData = null;
            Hashtable<String, String[]> dataTable = null;
            
            int eventType = parser.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	String tempStr = parser.getName();
                switch (eventType) {
                	case XmlPullParser.START_DOCUMENT:
                		// Created on START_DOCUMENT, the first event; timeSourceList stays empty
                		// until the loop after parsing fills it.
                		extData = new Hashtable<String, String>();
                        urlList = new ArrayList<String>();
                        titleList = new ArrayList<String>();
                        timeList = new ArrayList<String>();
                        sourceList = new ArrayList<String>();
                        timeSourceList = new ArrayList<String>();
                    break;
                    case XmlPullParser.START_TAG:
                    	if(TITLE.equals(tempStr)) {
                			titleList.add(parser.nextText());
                        } else if (CTIME.equals(tempStr)) {
                            timeList.add(parser.nextText());
                        } else if (SOURCE.equals(tempStr)) {
                            sourceList.add(parser.nextText());
                        } else if (URL.equals(tempStr)) {
                            urlList.add(parser.nextText());
                        } else if (FILTER.equals(tempStr)) {
                            // 被屏蔽的条目:撤销最近加入的一项
                            if(!titleList.isEmpty()) {
                                titleList.remove(titleList.size() - 1);
                            }
                            if(!timeList.isEmpty()) {
                                timeList.remove(timeList.size() - 1);
                            }
                            if(!sourceList.isEmpty()) {
                                sourceList.remove(sourceList.size() - 1);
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
            // Loops over the source count and reads timeList at the same index, so timeList needs
            // at least as many entries; otherwise get throws and the catch returns null. Example:
            // time "09:30" with source "X" gives "09:30 来源:X".
            for (int i = 0, length = sourceList.size(); i < length; i++) {
                timeSourceList.add(timeList.get(i) + " " + "来源:" + sourceList.get(i));

            }
            dataTable = new Hashtable<String, String[]>();
            String[] urlArray = urlList.toArray(new String[0]);
            String[] titleArray = titleList.toArray(new String[0]);
            String[] timeSourceArray = timeSourceList.toArray(new String[0]);

            dataTable.put(TITLE, titleArray);
            // The url values are stored under the link key, not under url.
            dataTable.put(LINK, urlArray);
            dataTable.put(SOURCE, timeSourceArray);

            data.extDataTable = extData;
            data.dataTable = dataTable;
            // row follows the title list; col is always 3, one for each key put above.
            data.row = titleList.size();
            data.col = dataTable.size();

            return data;
        } catch (XmlPullParserException e) {
        	// Parse errors are both posted to ExceptionHandler and logged; the other exceptions
        	// are only logged and printed.
        	ExceptionHandler.postCBASErrorMsg("NewsDataHQListProcessor_stuffNews:XmlPullParserException=" + e);
            Log.e("AM_NEWS", "NewsDataHQListProcessor_stuffNews:XmlPullParserException=" + e);
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("AM_NEWS", "NewsDataHQListProcessor_stuffNews:IOException=" + e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("AM_NEWS", "NewsDataHQListProcessor_stuffNews:Exception=" + e);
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
		// Always returns null and ignores all its arguments.
		return null;
	}
}
