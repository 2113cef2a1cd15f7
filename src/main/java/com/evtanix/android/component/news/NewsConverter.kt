/*
 * Reads an XML news page from a stream with a pull parser and fills a NewsCommonBean. Page-level
 * tags set its fields, and each item element builds a PageItem that is added to pageItems when the
 * item closes. Tags are matched by name alone, and item-level tags are ignored until the first
 * item start tag. The stream is closed on every exit path, and null input returns null.
 */
package com.evtanix.android.component.news

import android.util.Xml
import com.evtanix.android.component.news.base.NewsCommonBean
import com.evtanix.android.component.news.base.NewsConstant
import com.evtanix.android.component.news.base.PageItem
import java.io.IOException
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class NewsConverter {
  /**
   * Element names are compared with parser.name; the stock name and code use the plain tags name
   * and code.
   */
  private val COLUMNNAME = "columnName"
  private val TOTAL = "total"
  private val PAGES = "pages"
  private val CURRENTPAGE = "currentPage"
  private val NEXTPAGE = "nextPage"
  private val ITEM = "item"
  private val SEQ = "seq"
  private val TITLE = "title"
  private val CTIME = "ctime"
  private val SOURCE = "source"
  private val URL = "url"
  private val DIGEST = "digest"
  private val HOT = "hot"
  private val STOCKITEM = "stockItem"
  private val STOCKNAME = "name"
  private val STOCKCODE = "code"

  @Throws(IOException::class, XmlPullParserException::class)
  fun parseXMLFromIn(inStream: InputStream?): NewsCommonBean? {
    if (inStream == null) {
      return null
    }

    val parser: XmlPullParser = Xml.newPullParser()
    parser.setInput(inStream, "UTF-8")
    var eventType = parser.eventType
    val onclickBeans = NewsCommonBean()
    var onclickBean: PageItem? = null
    // Each pass handles the current event and then calls next(). nextText() already consumes up to
    // the matching end tag, so text-bearing elements produce no separate END_TAG here.
    while (eventType != XmlPullParser.END_DOCUMENT) {
      try {
        when (eventType) {
          XmlPullParser.START_TAG -> {
            when {
              COLUMNNAME == parser.name -> onclickBeans.columnName = parser.nextText()
              TITLE == parser.name -> onclickBean?.apply { title = parser.nextText() }
              // A non-numeric total or pages throws NumberFormatException, which the Throwable
              // branch below rethrows after closing the stream.
              TOTAL == parser.name -> onclickBeans.total = parser.nextText().toInt()
              PAGES == parser.name -> onclickBeans.pages = parser.nextText().toInt()
              CURRENTPAGE == parser.name -> onclickBeans.currentPage = parser.nextText()
              NEXTPAGE == parser.name -> onclickBeans.nextPage = parser.nextText()
              ITEM == parser.name -> onclickBean = PageItem()
              SEQ == parser.name -> onclickBean?.apply { seq = parser.nextText() }
              CTIME == parser.name -> onclickBean?.apply {
                ctime = NewsConstant.getFormatDate(parser.nextText())
              }
              SOURCE == parser.name -> onclickBean?.apply { source = parser.nextText() }
              URL == parser.name -> onclickBean?.apply { url = parser.nextText() }
              DIGEST == parser.name -> onclickBean?.apply { digest = parser.nextText() }
              HOT == parser.name -> onclickBean?.apply { hot = parser.nextText() }
              // Each stockItem tag starts a fresh Current and StockItem, so later name and code
              // tags fill that pair.
              STOCKITEM == parser.name -> {
                onclickBean?.current = PageItem.Current()
                onclickBean?.current?.stockItem = PageItem.StockItem()
              }
              STOCKNAME == parser.name -> onclickBean?.current?.stockItem?.apply {
                name = parser.nextText()
              }
              STOCKCODE == parser.name -> onclickBean?.current?.stockItem?.apply {
                code = parser.nextText()
              }
            }
          }
          // An item is stored only when its end tag arrives, so an unclosed final item is dropped.
          XmlPullParser.END_TAG -> if (ITEM == parser.name) {
            onclickBean?.let { onclickBeans.pageItems.add(it) }
          }
        }
        eventType = parser.next()
      } catch (e: XmlPullParserException) {
        e.printStackTrace()
        break
      } catch (e: Throwable) {
        // Any other failure closes the stream before propagating.
        try {
          inStream.close()
        } catch (e2: Exception) {
          e2.printStackTrace()
        }
        throw e
      }
    }
    try {
      inStream.close()
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return onclickBeans
  }

}
