/*
 * Parses a news-list XML stream with an Android pull parser, reading it as UTF-8. Header fields go
 * into an ext-data table, one value per tag name. Per-item fields are appended to seven parallel
 * lists, one list per tag. A filter tag drops the most recent entry of each list. The result is a
 * one-level struct with one column per field and one row per seq value. The overload that takes
 * conditions and type returns null without parsing.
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
 * 对资讯返回的XML数据类型，进行解析
 */

public class NewsDataSelfStockZXProcessor extends NewsDataBaseProcessor {

  /**
   * These tag names are matched against parsed tags and reused as the column keys of dataTable.
   */
  private static final String TITLE = "title";
  private static final String CTIME = "ctime";
  private static final String SOURCE = "source";
  private static final String URL = "url";
  private static final String CODE = "code";
  private static final String NAME = "name";
  private static final String SEQ = "seq";

  /**
   * Header tags: each is stored once in ext data, so a later occurrence replaces an earlier one.
   */
  private static final String TOTAL = "total";
  private static final String PAGES = "pages";
  private static final String CURRENTPAGE = "currentPage";
  private static final String COLUMNNAME = "columnName";

  /**
   * 过滤标记
   */
  private final static String FILTER = "brokerforbidden";

  @Override
  public StuffBaseNewsStruct stuffNews(InputStream in) {
    StuffLevelOneNewsStruct snt = null;
    if (in == null) {
      return null;
    }
    try {
      // Any failure in the parse loop leaves snt null, and the finally block still closes the
      // stream.
      XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
      parser.setInput(in, "UTF-8"); //设置输入流 并指明编码方式

      int eventType = parser.getEventType();
      String currentTagName = null;
      //Hashtable保存额外的节点数据
      Hashtable<String, String> extDataTable = null;
      //ArrayList保存列表数据
      ArrayList<String> seqList = null;
      ArrayList<String> titleList = null;
      ArrayList<String> ctimeList = null;
      ArrayList<String> sourceList = null;
      ArrayList<String> urlList = null;
      ArrayList<String> codeList = null;
      ArrayList<String> nameList = null;

      while (eventType != XmlPullParser.END_DOCUMENT) { //当它没到达文档末尾的时候
        switch (eventType) {
          case XmlPullParser.START_DOCUMENT: //1.开始读取文档 就进行初始化工作 比如创建各种对象等
            // A pull parser's first event after setInput is START_DOCUMENT, so these collections
            // exist before any START_TAG is handled.
            extDataTable = new Hashtable<String, String>();
            seqList = new ArrayList<String>();
            titleList = new ArrayList<String>();
            ctimeList = new ArrayList<String>();
            sourceList = new ArrayList<String>();
            urlList = new ArrayList<String>();
            codeList = new ArrayList<String>();
            nameList = new ArrayList<String>();
            break;
          case XmlPullParser.START_TAG: //2.开始读取标签 获取名字
            currentTagName = parser.getName(); //节点名称

            if (COLUMNNAME.equals(currentTagName)) {
              // nextText consumes the element's text and stops on its END_TAG; the parser.next()
              // at the bottom of the loop then moves past it.
              String columnName = parser.nextText();
              extDataTable.put(COLUMNNAME, columnName);
            } else if (TOTAL.equals(currentTagName)) {
              String total = parser.nextText();
              extDataTable.put(TOTAL, total);
            } else if (PAGES.equals(currentTagName)) {
              String pages = parser.nextText();
              extDataTable.put(PAGES, pages);
            } else if (CURRENTPAGE.equals(currentTagName)) {
              String currentPage = parser.nextText();
              extDataTable.put(CURRENTPAGE, currentPage);
            } else if (SEQ.equals(currentTagName)){
              String seq = parser.nextText();
              seqList.add(seq);
            } else if (TITLE.equals(currentTagName)) {
              String title_progress = parser.nextText();
              titleList.add(title_progress);
            } else if (CTIME.equals(currentTagName)) {
              String ctime_name = parser.nextText();
              ctimeList.add(ctime_name);
            } else if (SOURCE.equals(currentTagName)) {
              String source_registerNumber = parser.nextText();
              sourceList.add(source_registerNumber);
            } else if (URL.equals(currentTagName)) {
              String url_capacity = parser.nextText();
              urlList.add(url_capacity);
            } else if (CODE.equals(currentTagName)) {
              String code_progress = parser.nextText();
              codeList.add(code_progress);
            } else if (NAME.equals(currentTagName)) {
              String name_name = parser.nextText();
              nameList.add(name_name);
            } else if (FILTER.equals(currentTagName)) {//遇到过滤标记时移除最近一条记录
              // Each list is trimmed independently, so the lists stay aligned per record only when
              // every filtered record supplied every field.
              if(!seqList.isEmpty()) {
                seqList.remove(seqList.size() - 1);
              }
              if(!titleList.isEmpty()) {
                titleList.remove(titleList.size() - 1);
              }
              if(!ctimeList.isEmpty()) {
                ctimeList.remove(ctimeList.size() - 1);
              }
              if(!sourceList.isEmpty()) {
                sourceList.remove(sourceList.size() - 1);
              }
              if(!urlList.isEmpty()) {
                urlList.remove(urlList.size() - 1);
              }
              if(!codeList.isEmpty()) {
                codeList.remove(codeList.size() - 1);
              }
              if(!nameList.isEmpty()) {
                nameList.remove(nameList.size() - 1);
              }
            }
            break;
        }

        eventType = parser.next();
      }//最后循环完毕的时候 解析工作做完了

      // Exactly seven columns are stored, and row follows the seq count. A field missing from some
      // items gives a column array shorter than row.
      snt = new StuffLevelOneNewsStruct();
      Hashtable<String, String[]> dataTable = new Hashtable<String, String[]>();
      String[] seq = seqList.toArray(new String[0]);
      String[] title = titleList.toArray(new String[0]);
      String[] ctime = ctimeList.toArray(new String[0]);
      String[] source = sourceList.toArray(new String[0]);
      String[] url = urlList.toArray(new String[0]);
      String[] code = codeList.toArray(new String[0]);
      String[] name = nameList.toArray(new String[0]);
      dataTable.put(SEQ, seq);
      dataTable.put(TITLE, title);
      dataTable.put(CTIME, ctime);
      dataTable.put(SOURCE, source);
      dataTable.put(URL, url);
      dataTable.put(CODE, code);
      dataTable.put(NAME, name);
      snt.extDataTable = extDataTable;
      snt.dataTable = dataTable;
      snt.row = seqList.size();
      snt.col = dataTable.size();
    } catch (XmlPullParserException e) {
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
        in.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return snt;
  }

  @Override
  public StuffBaseNewsStruct stuffNews(InputStream in, String conditions, String type) {
    return null;
  }

}
