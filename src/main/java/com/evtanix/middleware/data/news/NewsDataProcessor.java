/*
 * Turns a news XML stream into table-shaped structs. The charset overload of stuffNews parses the
 * stream into a DOM and hands the root to parseXml. getLevel measures the tree depth and records
 * repeated sibling tags as TagHolder entries, with findTag as a fallback. The number of entries
 * chooses a flat one-row table, one table of rows, or a list of such tables. The other two
 * overloads use a supplied NewsDataBaseProcessor, or fall back to the DOM path when none is given.
 * Every overload closes the stream before returning.
 */
package com.evtanix.middleware.data.news;

import com.evtanix.exception.handler.ExceptionHandler;
import com.evtanix.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Description: 资讯数据的转换
 */

public final class NewsDataProcessor {

  /**
   * Maximum tree depth, counting the root as level 1; getLevel returns -1 past it, and parseXml
   * then returns null.
   */
  private static final int LEVEL_MAX = 4;

  private NewsDataProcessor() {
  }

  /**
   * 至多3层结构的完全XML数据。
   */
  public static StuffBaseNewsStruct stuffNews(
      Charset charset, InputStream in) {
    try {
      // A null stream is logged and yields null; the finally block below skips closing it.
      if (in == null) {
        Log.e("AM_NEWS", "NewsDataProcessor_stuffNews:in=null");
        return null;
      }
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      try {
        // 禁止解析外部实体
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (ParserConfigurationException e) {
        // 解析器不支持时沿用默认配置
      }
      // Feature settings that the parser rejects are ignored, so parsing always continues with
      // whatever configuration was accepted.
      DocumentBuilder db = dbf.newDocumentBuilder();
      Document doc;
      if (charset != null) {
        doc = db.parse(in, charset.name());
      } else {
        doc = db.parse(in);
      }

      Element elem = doc.getDocumentElement();
      // A root with no child nodes leaves nothing to tabulate, so it yields null instead of an
      // empty struct.
      if (elem == null || !elem.hasChildNodes()) {
        Log.e("AM_NEWS", "NewsDataProcessor_stuffNews:root=" + elem);
        return null;
      }
      return parseXml(elem, doc);
    } catch (ParserConfigurationException e) {
      // Only configuration failures are also posted through ExceptionHandler; parse and I/O
      // failures are just logged. Every failure path falls through to return null.
      ExceptionHandler
          .postCBASErrorMsg("NewsDataProcessor_stuffNews:ParserConfigurationException=" + e);
      Log.e("AM_NEWS", "NewsDataProcessor_stuffNews:ParserConfigurationException=" + e);
    } catch (SAXException e) {
      Log.e("AM_NEWS", "NewsDataProcessor_stuffNews:SAXException=" + e);
      e.printStackTrace();
    } catch (IOException e) {
      Log.e("AM_NEWS", "NewsDataProcessor_stuffNews:IOException=" + e);
      e.printStackTrace();
    } finally {
      // The stream is closed on success as well, so callers cannot read it again after this call.
      if(in != null) {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
    }
    return null;
  }

  /**
   * 解析资讯静态库，用于资讯数据的业务操作
   *
   * @return null : 如果未能解析，则返回null
   */
  public static StuffBaseNewsStruct stuffNews(
          InputStream in, NewsDataBaseProcessor dataBaseProcessor) {
    if (in == null) {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
      return null;
    }
    // The stream is closed here even when the processor has already closed it; any exception from
    // the processor is logged and leaves snt null.
    StuffBaseNewsStruct snt = null;
    try {
      snt = dataBaseProcessor != null ? dataBaseProcessor.stuffNews(in) : stuffNews(null, in);
    } catch (Exception e) {
      Log.e("AM_NEWS", "NewsDataProcessor_stuffNews:" + e);
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException ex) {
        }
      }
    }
    return snt;
  }

  public static StuffBaseNewsStruct stuffNews(InputStream in, NewsDataBaseProcessor dataBaseProcessor, String conditions, String type) {
    if (in == null) {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
      return null;
    }
    StuffBaseNewsStruct snt = null;
    try {
      // conditions and type reach only the processor; the DOM fallback ignores them.
      snt = dataBaseProcessor != null ? dataBaseProcessor.stuffNews(in, conditions, type) : stuffNews(null, in);
    } catch (Exception e) {
      Log.e("AM_NEWS", "NewsDataProcessor_stuffNews:Exception=" + e.getMessage());
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException ex) {
        }
      }
    }
    return snt;
  }

  /**
   * Example: in <root><item><a/><b/></item><item>…</item></root>, getLevel returns 3 and records
   * (item, root) at the second item, so parseLevelOne runs. A document without repeated siblings
   * records nothing and goes through parseLevelZero. Any third recorded tag makes the result null.
   */
  private static StuffBaseNewsStruct parseXml(Element elem, Document doc) {
    Vector<TagHolder> vecTags = new Vector<TagHolder>(2);
    int level = getLevel(elem, 1, vecTags);
    if (level <= 0 || level > LEVEL_MAX) {
      return null;
    } else {
      // With no repeated siblings but a depth of 3 or 4, findTag takes the first element one level
      // above the leaves that has at least two child nodes and treats it as the row tag.
      if (vecTags.size() == 0 && level >= (LEVEL_MAX - 1)) {
        findTag(elem, null, level - 1, vecTags);
      }
    }
    StuffBaseNewsStruct snt = null;
    switch (vecTags.size()) {
      case 0:
        snt = parseLevelZero(elem, doc);
        break;

      case 1:
        snt = parseLevelOne(elem, vecTags);
        break;

      case 2:
        snt = parseLevelTwo(elem, vecTags);
        break;

      default:
        return null;
    }
    // 最外层的根节点标记名
    snt.putExtData("elemRoot", elem.getNodeName());
    return snt;
  }

  static private void findTag(Element elem, String parent, int level,
                             Vector<TagHolder> vecTags) {
    if (!elem.hasChildNodes()) {
      return;
    }
    // At the target depth, an element qualifies by child node count, which includes whitespace
    // text nodes. With parent null this records a null parent; parseXml only reaches that case
    // when the depth is at least 3, so a parent is always passed.
    if (level == 1 && elem.hasChildNodes()) {
      if (elem.getChildNodes().getLength() >= 2) {
        vecTags.addElement(new TagHolder(elem.getTagName(), parent));
        return;
      }
    }

    NodeList nl = elem.getChildNodes();
    int nlc = nl.getLength();
    for (int i = 0; i < nlc; i++) {
      Node chld = nl.item(i);
      if (chld.getNodeType() == Node.ELEMENT_NODE) {
        findTag((Element) chld, elem.getTagName(), level - 1, vecTags);
        if (vecTags.size() > 0) {
          return;
        }
      }
    }
  }

  /**
   * 根据层次（树）结构，先进行广度（横向检查），再进行深度（纵向检查）
   */
  private static int getLevel(Element elem, int level, Vector<TagHolder> vecTags) {
    // Returns the deepest level among element descendants. Only consecutive element siblings are
    // compared, because text nodes do not update pstr. The first repeat records (tag, parent) and
    // stops scanning that element, so the repeated sibling's own depth is not counted. Inner
    // repeats are recorded before outer ones because the recursion runs first.
    if (level > LEVEL_MAX) {
      return -1;
    }
    if (!elem.hasChildNodes()) {
      return level;
    }

    final String parent = elem.getTagName();
    NodeList nl = elem.getChildNodes();
    final int nlc = nl.getLength();
    String pstr = null;
    int dlevel = level;
    for (int i = 0; i < nlc; i++) {
      Node chld = nl.item(i);
      if (chld.getNodeType() == Node.ELEMENT_NODE) {
        Element e = (Element) chld;
        String nsame = e.getTagName();
        if (nsame.equals(pstr)) {
          vecTags.addElement(new TagHolder(nsame, parent));
          break;
        }
        pstr = e.getNodeName();
        int nlevel = getLevel((Element) chld, level + 1, vecTags);
        if (nlevel == -1) {
          return -1; // 退出操作
        } else {
          dlevel = Math.max(dlevel, nlevel);
        }
      }
    }
    return dlevel;
  }

  private static StuffLevelOneNewsStruct parseLevelZero(Element elem, Document doc) {
    // The document-wide list is in document order, so index 0 is the root and the loop starts at
    // 1. Attributes and simple text of all other elements go into one row. A name seen again
    // overwrites the earlier value, so col counts distinct names.
    NodeList nl = doc.getElementsByTagName("*");
    final int nlc = nl.getLength();// 第一元素表示的是整个xml表格元素
    if (nlc == 0) {
      return null;
    }
    StuffLevelOneNewsStruct snt = new StuffLevelOneNewsStruct();
    Hashtable<String, String[]> dt = new Hashtable<String, String[]>(nlc);
    for (int i = 1; i < nlc; i++) {
      Element e = (Element) nl.item(i);
      if (e.hasAttributes()) {
        NamedNodeMap nnm = e.getAttributes();
        int nnmc = nnm.getLength();
        for (int j = 0; j < nnmc; j++) {
          Attr attr = (Attr) nnm.item(j);
          dt.put(attr.getName(), new String[]{attr.getValue()});
        }
      }
      String value = getElementText(e);
      if (value != null) {
        dt.put(e.getTagName(), new String[]{value});
      }
    }
    readExtAttributes(elem, snt);
    snt.dataTable = dt;
    snt.row = 1;
    snt.col = dt.size();
    return snt;
  }

  /**
   * 解析1层树
   */
  private static StuffLevelOneNewsStruct parseLevelOne(Element elem, Vector<TagHolder> vecTags) {
    if (!elem.hasChildNodes()) {
      return null;
    }

    TagHolder th = vecTags.lastElement();
    String tag = th.tag;
    String parent = th.parent;
    StuffLevelOneNewsStruct snt = new StuffLevelOneNewsStruct();

    // 表格
    NodeList tableClass;
    int extChildrenNLC;// 表格占用的子节点个数
    // When the rows sit directly under this element, extChildrenNLC assumes one whitespace text
    // node per row. Otherwise the rows live under the first descendant named parent, whose
    // attributes and extra children also become ext data, and 2 accounts for that one child plus
    // its text node.
    if (parent.equals(elem.getTagName())) {
      tableClass = elem.getElementsByTagName(tag);
      extChildrenNLC = tableClass.getLength() * 2;

    } else {
      // 依据顶级标记名（叶子节点的父亲节点）获取所有叶子节点

      Element parentTable = (Element) elem.getElementsByTagName(parent).item(0);
      if (parentTable == null) {
        return null;
      }
      // 获取父节点的子节点列表
      tableClass = parentTable.getElementsByTagName(tag);

      readExtAttributes(parentTable, snt);
      // 获取其它元素
      NodeList otherChildrenNL = parentTable.getChildNodes();
      // 总数量 – 每个重叠的个数 * 重叠的组 – 开始和结束标记 * 组（表格）= 额外元素个数
      int otel = (otherChildrenNL.getLength() - tableClass.getLength() * 2) / 2;
      if (otel > 0) {
        readExtNodeList(otherChildrenNL, snt, tag, otel);
      }
      extChildrenNLC = 2;
    }

    // 表格的节点个数
    snt.row = tableClass.getLength();

    // 额外数据和表格数据
    for (int i = 0; i < snt.row; i++) {
      Node tag2Node = tableClass.item(i);
      // 表格的一行数据。（每一行数据是去处开始和结束标记）
      Element tag2Element = (Element) tag2Node;
      readRowData(tag2Element, snt, i);
    }

    /*
     * 层次结构： table -> row -> td 「一个层次是开始和结束标记」 extChildrenNLC： 扩展层次，不算开始和结束(n *
     * 2)的层次
     */
    readExtAttributes(elem, snt);
    NodeList exChildNodeList = elem.getChildNodes();
    // Uses the same halving as above: child nodes left after the table, divided by two, gives the
    // number of extra elements to read into ext data.
    int exChildLength = (exChildNodeList.getLength() - extChildrenNLC) / 2;
    if (exChildLength > 0) {
      readExtNodeList(exChildNodeList, snt, parent, exChildLength);
    }
    return snt;
  }

  private static StuffLevelTwoNewsStruct parseLevelTwo(Element elem, Vector<TagHolder> vecTags) {
    // The last recorded holder is the outer repeated tag, since getLevel adds it after the inner
    // one. Removing it leaves the inner holder for parseLevelOne on each outer element. Outer
    // elements that parse to null are dropped from dataList.
    TagHolder lth = vecTags.lastElement();
    vecTags.removeElement(lth);
    String tag = lth.tag;

    StuffLevelTwoNewsStruct snt2 = new StuffLevelTwoNewsStruct();
    final NodeList tagNds = elem.getElementsByTagName(tag);
    final int count = tagNds.getLength();
    if (count > 0) {
      Vector<StuffLevelOneNewsStruct> dlistVec = new Vector<StuffLevelOneNewsStruct>(count);
      StuffLevelOneNewsStruct tmp;
      for (int i = 0; i < count; i++) {
        Element nd = (Element) tagNds.item(i);
        tmp = parseLevelOne(nd, vecTags);
        if (tmp != null) {
          dlistVec.addElement(tmp);
        }
      }
      snt2.dataList = dlistVec;
    }

    readExtAttributes(elem, snt2);
    NodeList exChildNodeList = elem.getChildNodes();
    int exChildLength = (exChildNodeList.getLength() - count * 2) / 2;
    if (exChildLength > 0) {
      readExtNodeList(exChildNodeList, snt2, tag, exChildLength);
    }
    return snt2;
  }

  // //////////////////////////////////////// 私有方法///////////////////////////////////////////

  /**
   * 解析元素的属性，并将其作为额外的数据，放入StuffBaseNewsStruct
   */
  private static void readExtAttributes(Element n, StuffBaseNewsStruct snt) {
    if (!n.hasAttributes()) {
      return;
    }
    // An attribute name that is already present in ext data is handed to putExtData again with the
    // new value.
    NamedNodeMap nnm = n.getAttributes();
    int pec = nnm.getLength();// 其它元素个数
    for (int j = 0; j < pec; j++) {
      Attr attr = (Attr) nnm.item(j);
      snt.putExtData(attr.getName(), attr.getValue());
    }
  }

  private static void readExtNodeList(NodeList otherChildrenNL, StuffBaseNewsStruct snt,
                                      String parentTag, int otel) {
    int otherChildNLC = otherChildrenNL.getLength();

    // idx counts only elements actually stored, so at most otel values are read. Elements named
    // parentTag, and elements without simple text, are skipped without being counted.
    for (int i = 0, idx = 0; i < otherChildNLC; i++) {
      if (idx >= otel) {
        break; // ---->
      }

      Node otherChild = otherChildrenNL.item(i);
      if (otherChild.getNodeType() != Node.ELEMENT_NODE) {
        continue;
      }
      /**
       * 额外元素应该除去与父层次标签相同的元素。
       */
      if (!parentTag.equals(otherChild.getNodeName())) {
        Element ne = (Element) otherChild;
        String value = getElementText(ne);
        if (value != null) {
          snt.putExtData(ne.getTagName(), value);
          idx++;
        }
      }
    }
  }

  /**
   * Returns text only when the element has one or two child nodes and the first is a childless
   * text or CDATA node. Example: <a>x</a> gives "x", while <a><b/></a> or an empty <a/> gives
   * null.
   */
  private static String getElementText(Element ne) {
    NodeList nl = ne.getChildNodes();
    final int nlc = nl.getLength();
    String value = null;
    if (nlc == 1 || nlc == 2) {
      Node nnv = nl.item(0);
      if (!nnv.hasChildNodes()) {
        int nnvt = nnv.getNodeType();
        if (nnvt == Node.CDATA_SECTION_NODE || nnvt == Node.TEXT_NODE) {
          value = ((Text) nnv).getData();
        }
      }
    }
    if (value == null) {
      System.out.println("debug");
    }
    return value;
  }

  /**
   * 读取行的数据
   */
  private static void readRowData(Element e, StuffLevelOneNewsStruct snt, int row) {
    NamedNodeMap nnm = e.getAttributes();
    NodeList nl = e.getElementsByTagName("*");
    final int nnmc = nnm.getLength();
    final int nlc = nl.getLength();

    String keys[] = null;
    String values[] = null;
    Hashtable<String, String[]> dt = null;

    // The first row defines the columns: its attributes, then all descendant elements, in order,
    // each mapped to an array of snt.row slots. Later rows fill slot row under the same keys, so
    // they are expected to carry only keys the first row created.
    if (row == 0) {// 初始化表格数据
      // Attribute count plus descendant element count.
      snt.col = nnmc + nlc;
      dt = new Hashtable<String, String[]>(snt.col);
      snt.dataTable = dt;
      keys = new String[snt.col];
      values = new String[snt.col];
    } else {
      dt = snt.dataTable;
    }

    for (int i = 0; i < nnmc; i++) {
      Attr attr = (Attr) nnm.item(i);
      String key = attr.getName();
      String value = attr.getValue();
      if (keys != null) {
        keys[i] = key;
        values[i] = value;
      } else {
        String vals[] = dt.get(key);
        vals[row] = value;
      }
    }
    /**
     * 不包括<table ....>
     */
    for (int i = 0, idx = nnmc; i < nlc; i++, idx++) {
      Element ne = (Element) nl.item(i);
      String value = getElementText(ne);
      String key = ne.getTagName();
      if (keys != null) {
        keys[idx] = key;
        values[idx] = value;
      } else {
        String vals[] = dt.get(key);
        vals[row] = value;
      }
    }
    // Only the first row's values are stored here, at index 0. If a key repeats within that row,
    // the later array replaces the earlier one, although col still counts both.
    if (keys != null) {
      for (int i = 0; i < keys.length; i++) {
        String vals[] = new String[snt.row];
        vals[0] = values[i];
        dt.put(keys[i], vals);
      }
    }
  }

  /**
   * Holds a repeated tag name together with the tag name of the element it repeats under;
   * parseLevelOne and parseLevelTwo read rows from these pairs.
   */
  static private class TagHolder {
    private String tag;
    private String parent;

    private TagHolder(String tag, String parent) {
      this.tag = tag;
      this.parent = parent;
    }
  }
}
