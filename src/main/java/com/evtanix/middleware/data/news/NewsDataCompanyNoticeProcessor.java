/*
 * Parses an XML company notice list into one StuffLevelOneNewsStruct. The name and uptime tags
 * become single values in extDataTable, while title, ctime, url, digest and seq are collected into
 * parallel lists and exposed as arrays in dataTable. A brokerforbidden tag removes the latest
 * entry of each non-empty list. The stream is closed in finally; an XmlPullParserException is also
 * reported through ExceptionHandler, and every failure returns null.
 */
package com.evtanix.middleware.data.news;

import android.util.Xml;

import com.evtanix.exception.handler.ExceptionHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewsDataCompanyNoticeProcessor extends NewsDataBaseProcessor {
    private static final String NAME = "name";

    private static final String UPTIME = "uptime";
    
    private static final String TITLE = "title";

    private static final String CTIME = "ctime";

    private static final String URL = "url";

    private static final String DIGEST = "digest";

    private static final String SEQ = "seq";
    
    private static final String FILTER = "brokerforbidden";

    @SuppressWarnings("unchecked")
	@Override
    public StuffBaseNewsStruct stuffNews(InputStream inStream) {
        if (inStream == null) {
            return null;
        }
        try {
        		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(inStream, "UTF-8");                   // 设置输入流 并指明编码方式

            List<String> titleList = null;
            List<String> ctimeList = null;
            List<String> urlList = null;
            List<String> digestList = null;
            List<String> seqList = null;

            Hashtable<String, String> extData = null;
            Hashtable<String, String[]> dataTable = null;
            
            int eventType = parser.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
            		String tempStr = parser.getName();
                switch (eventType) {
                		case XmlPullParser.START_DOCUMENT:
                			// Created on START_DOCUMENT, the first event, so the map and all five
                			// lists exist before any START_TAG is handled.
                			extData = new Hashtable<String, String>();
                    titleList = new ArrayList<String>();
                    ctimeList = new ArrayList<String>();
                    urlList = new ArrayList<String>();
                    digestList = new ArrayList<String>();
                    seqList = new ArrayList<String>();
                    break;
                    case XmlPullParser.START_TAG:
                    	if(NAME.equals(tempStr)) {
                		    // put overwrites, so if name or uptime appears more than once, only
                		    // the last text is kept.
                		    extData.put(NAME, parser.nextText()); // 接受下一个文本节点的值
                		} else if(UPTIME.equals(tempStr)) {
						        extData.put(UPTIME, parser.nextText());  
						    } else if(TITLE.equals(tempStr)) {
						        titleList.add(parser.nextText());
						    } else if (CTIME.equals(tempStr)) {
						        ctimeList.add(parser.nextText());
						    } else if (URL.equals(tempStr)) {
						        urlList.add(parser.nextText());
						    } else if(DIGEST.equals(tempStr)) {
						        digestList.add(parser.nextText());
						    } else if (SEQ.equals(tempStr)) {
						        seqList.add(parser.nextText());
						    } else if (FILTER.equals(tempStr)) {
						        // 被屏蔽的条目:撤销最近加入的一项
						        if(!seqList.isEmpty()) {
						            seqList.remove(seqList.size() - 1);
						        }
						        if(!titleList.isEmpty()) {
						            titleList.remove(titleList.size() - 1);
						        }
						        if(!ctimeList.isEmpty()) {
						            ctimeList.remove(ctimeList.size() - 1);
						        }
						        if(!digestList.isEmpty()) {
						            digestList.remove(digestList.size() - 1);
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
            String[] titleArray = titleList.toArray(new String[0]);
            String[] ctimeArray = ctimeList.toArray(new String[0]);
            String[] urlArray = urlList.toArray(new String[0]);
            String[] digestArray = digestList.toArray(new String[0]);
            String[] seqArray = seqList.toArray(new String[0]);

            dataTable.put(TITLE, titleArray);
            dataTable.put(CTIME, ctimeArray);
            dataTable.put(URL, urlArray);
            dataTable.put(DIGEST, digestArray);
            dataTable.put(SEQ, seqArray);

            data.extDataTable = extData;
            data.dataTable = dataTable;
            // row follows the title list alone; col is always 5, the number of keys put above.
            data.row = titleList.size();
            data.col = dataTable.size();

            return data;
        } catch (XmlPullParserException e) {
			// Only parse errors are posted to ExceptionHandler; I/O and other exceptions are just
			// printed.
			ExceptionHandler.postCBASErrorMsg("NewsDataCompanyNoticeProcessor_stuffNews:XmlPullParserException=" + e);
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
		// Always returns null; the extra arguments are not used.
		return null;
	}
}
