/*
 * Pull-parses a UTF-8 XML news list into a StuffLevelOneNewsStruct. Page-level tags (columnName,
 * total, nextPage, pages, currentPage) go into the extra-data table keyed by tag name, while each
 * item field tag is appended to its own list in document order. A brokerforbidden tag drops the
 * last entry of every non-empty field list. At END_DOCUMENT the seven lists become arrays in a
 * data table keyed by tag name, with row taken from the seq count and col from the number of keys.
 * Any parse failure yields null, and the stream is closed in every case.
 */
package com.evtanix.middleware.data.news;

import android.util.Xml;

import com.evtanix.exception.handler.ExceptionHandler;
import com.evtanix.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 普通资讯列表
 */
public class NewsDataZiXunProcessor extends NewsDataBaseProcessor {

    /**
     * These tag names are also the keys under which the parsed arrays are stored in dataTable, so
     * callers look items up by the same strings.
     */
    private static final String
            SEQ = "seq",
            TITLE= "title",
            CTIME = "ctime",
            SOURCE = "source",
            URL = "url", FILTER = "brokerforbidden", DIGEST = "digest",
            IMAGEURL = "imgurl";

    // 额外数据
    private static final String COLUMNNAME = "columnName";
    /**
     * Keys for page-level values kept in extDataTable; the public ones can be passed to getExtData
     * by callers.
     */
    private static final String TOTAL = "total";
    public static final String NEXTPAGE = "nextPage";
    public static final String PAGES = "pages";
    public static final String CURRENTPAGE = "currentPage";

    @Override
    public StuffBaseNewsStruct stuffNews(InputStream in) {
        if (null == in) {
            return null;
        }

        try {
            // 解析数据
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(in, "UTF-8");
            int type = xmlParser.getEventType();
            // The table and lists stay null until START_DOCUMENT, which is the parser's first
            // event, so they exist before any START_TAG is handled.
            Hashtable<String, String> extHashtable = null;
            ArrayList<String> seqList = null, titleList = null, timeList = null
                    , sourceList = null, urlList = null, digestList = null, imageUrlList = null;
            while (XmlPullParser.END_DOCUMENT != type) {
                // getName is null for document and text events; the equals calls on the constants
                // then simply fail, so such events fall through.
                String name = xmlParser.getName();
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        extHashtable = new Hashtable<String, String>();
                        seqList = new ArrayList<String>();
                        titleList = new ArrayList<String>();
                        timeList = new ArrayList<String>();
                        sourceList = new ArrayList<String>();
                        urlList = new ArrayList<String>();
                        digestList = new ArrayList<String>();
                        imageUrlList = new ArrayList<String>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (COLUMNNAME.equals(name)) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, and the next() at the bottom of the loop moves past it.
                            extHashtable.put(COLUMNNAME, xmlParser.nextText());
                        } else if (TOTAL.equals(name)) {
                            extHashtable.put(TOTAL, xmlParser.nextText());
                        } else if (NEXTPAGE.equals(name)) {
                            extHashtable.put(NEXTPAGE, xmlParser.nextText());
                        } else if (PAGES.equals(name)) {
                            extHashtable.put(PAGES, xmlParser.nextText());
                        } else if (CURRENTPAGE.equals(name)) {
                            extHashtable.put(CURRENTPAGE, xmlParser.nextText());
                        } else if (SEQ.equals(name)) {
                            seqList.add(xmlParser.nextText());
                        } else if (TITLE.equals(name)) {
                            titleList.add(xmlParser.nextText());
                        } else if (CTIME.equals(name)) {
                            timeList.add(xmlParser.nextText());
                        } else if (SOURCE.equals(name)) {
                            sourceList.add(xmlParser.nextText());
                        } else if (URL.equals(name)) {
                            urlList.add(xmlParser.nextText());
                        } else if (DIGEST.equals(name)) {
                            digestList.add(xmlParser.nextText());
                        }else if (IMAGEURL.equals(name)) {
                            imageUrlList.add(xmlParser.nextText());
                        } else if (FILTER.equals(name)) {
                            // 过滤券商内容：删除各列表内最后加入的对应项
                            if (!seqList.isEmpty()) {
                                seqList.remove(seqList.size() - 1);
                            }
                            if(!titleList.isEmpty()) {
                                titleList.remove(titleList.size() - 1);
                            }
                            if(!timeList.isEmpty()) {
                                timeList.remove(timeList.size() - 1);
                            }
                            if(!sourceList.isEmpty()) {
                                sourceList.remove(sourceList.size() - 1);
                            }
                            if (!urlList.isEmpty()) {
                                urlList.remove(urlList.size() - 1);
                            }
                            if(!digestList.isEmpty()) {
                                digestList.remove(digestList.size() - 1);
                            }
                            if(!imageUrlList.isEmpty()) {
                                imageUrlList.remove(imageUrlList.size() - 1);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Advances to the next event; the loop stops once END_DOCUMENT is returned.
                type = xmlParser.next();
            }
            StuffLevelOneNewsStruct levelOneNewsStruct = new StuffLevelOneNewsStruct();
            // 数据内容
            Hashtable<String, String[]> dataTable = new Hashtable<String, String[]>();
            // 存贮结果到Hashtable
            String[] seqArray = seqList.toArray(new String[]{});
            String[] titleArray = titleList.toArray(new String[]{});
            String[] timeArray = timeList.toArray(new String[]{});
            String[] sourceArray = sourceList.toArray(new String[]{});
            String[] urlArray = urlList.toArray(new String[]{});
            String[] digestArray = digestList.toArray(new String[]{});
            String[] imageUrlArray = imageUrlList.toArray(new String[]{});

            // 资讯数据
            dataTable.put(SEQ, seqArray);
            dataTable.put(TITLE, titleArray);
            dataTable.put(CTIME, timeArray);
            dataTable.put(SOURCE, sourceArray);
            dataTable.put(URL, urlArray);
            dataTable.put(DIGEST, digestArray);
            dataTable.put(IMAGEURL, imageUrlArray);

            // 赋值
            levelOneNewsStruct.extDataTable = extHashtable;
            levelOneNewsStruct.dataTable = dataTable;
            // Row counts only seq values; with three seq entries and two titles, row is 3 while
            // the title array holds 2.
            levelOneNewsStruct.row = seqList.size();
            // Seven keys are always put above, so col is 7 here.
            levelOneNewsStruct.col = dataTable.size();
            return levelOneNewsStruct;
        } catch (XmlPullParserException e) {
            //xml解析有问题,上报后台
            ExceptionHandler.postCBASErrorMsg("NewsDataZiXunProcessor_stuffNews:XmlPullParserException=" + e);
            Log.e("AM_NEWS", "NewsDataZiXunProcessor_stuffNews:XmlPullParserException=" + e);
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("AM_NEWS", "NewsDataZiXunProcessor_stuffNews:IOException=" + e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("AM_NEWS", "NewsDataZiXunProcessor_stuffNews:Exception=" + e);
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed on success as well as on failure, so callers must not read
                // it again.
                in.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Reached only after one of the catch blocks above.
        return null;
    }

    @Override
    public StuffBaseNewsStruct stuffNews(InputStream in, String filePath, String fileName) {
        // The file path and name are ignored; parsing is the same as the one-argument form.
        return stuffNews(in);
    }

}
