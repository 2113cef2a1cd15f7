/*
 * Looks up a stock on a search server by its code and, when a returned name matches the local
 * name, writes that server record to the database through MiddlewareProxy and returns its
 * resultCode. searchStocks hands a non-empty list and URL pattern to StockMarketResolveTask on a
 * pool thread, while requestStockSearch performs one synchronous request. A response is used only
 * when the caller's request id equals reqPackageId; serverError records whether the last accepted
 * response had a status other than 200 or -2. The constructor rejects a null Handler.
 */
package unnamed;

import com.evtanix.util.StringUtils;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.net.http.HttpRequest;
import android.os.Handler;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class StockSearchClient
{
  Handler handler = null;
  int reqPackageId = 1;
  boolean serverError;

  public StockSearchClient(Handler h)
  {
    this.handler = h;
    if (this.handler == null)
      throw new IllegalArgumentException("handle is null...");
  }

  public void searchStocks(ArrayList<EQBasicStockInfo> stockList, String urlFormat)
  {
    // Null or empty lists start no task.
    if ((stockList != null) && (stockList.size() > 0))
    {
      HexinThreadPool.getThreadPool().execute(new StockMarketResolveTask(this, stockList, urlFormat));
    }
  }

  /**
   * 向服务器访问股票搜索接口，匹配到同名股票时更新数据库
   *
   * @return 匹配到的股票的resultCode，未匹配时为空串
   */
  final String requestStockSearch(EQBasicStockInfo stock, int requestid, String urlFormat)
  {
    String result = "";
    if (stock != null && !TextUtils.isEmpty(stock.mStockCode))
    {
      String encodeStockKey = stock.mStockCode;
      try
      {
        // The code is percent-encoded as GBK before going into the URL; if GBK is unavailable the
        // raw code is used.
        encodeStockKey = URLEncoder.encode(stock.mStockCode, "GBK");
      }
      catch (UnsupportedEncodingException e)
      {
        LogUtils.printException(e);
      }
      // urlFormat must hold one %s for the encoded code; example: a pattern ending key=%s with
      // code 600000 gives key=600000.
      String url = String.format(urlFormat, encodeStockKey);
      LogUtils.logInfo("AM_SEARCHER", "StockSearchClient requestStockSearchString url=" + url);
      HttpRequest request = HttpRequestFactory.create(url.trim()).setTimeout(3000);
      HttpRequestResult response = request.execute();
      // A failed request or one whose id differs from reqPackageId is treated as stale, logged as
      // dropped, and returns an empty string.
      if (response.isSuccess() && requestid == reqPackageId)
      {
        LogUtils.logInfo("AM_SEARCHER", "StockSearchClient requestStockSearchString response.code=" + response.getCode());
        // Status -2 returns the empty result without touching serverError; any status other than
        // 200 and -2 sets serverError and falls through to the empty result.
        if (response.getCode() == 200 || response.getCode() == -2)
        {
          if (response.getCode() != 200 && response.getCode() == -2)
          {
            return result;
          }
          this.serverError = false;
          // A 200 with an empty body falls through to the dropped-package log and returns an empty
          // string.
          if (!TextUtils.isEmpty((CharSequence) response.getBody()))
          {
            EQBasicStockInfo localStockInfo_match = null;
            WeiTuoHelper.parseAndStoreFlags((String) response.getBody());
            ArrayList<EQBasicStockInfo> stocks = parseStockSearchData((String) response.getBody());
            if (stocks != null && stocks.size() > 0)
            {
              // Names are compared after encodeKeyword on both sides, so spacing differences do
              // not block a match.
              if (stocks.size() == 1 && stocks.get(0) != null)
              {
                String encodeStockName = encodeKeyword(stock.mStockName);
                if (TextUtils.equals(encodeKeyword(stocks.get(0).mStockName), encodeStockName))
                {
                  result = stocks.get(0).resultCode;
                  localStockInfo_match = stocks.get(0);
                }
              }
              else
              {
                String encodeStockName = encodeKeyword(stock.mStockName);
                // With several candidates the loop does not stop, so the last matching one wins.
                for (EQBasicStockInfo localStockInfo_next : stocks)
                {
                  if (TextUtils.equals(encodeKeyword(localStockInfo_next.mStockName), encodeStockName))
                  {
                    result = localStockInfo_next.resultCode;
                    localStockInfo_match = localStockInfo_next;
                  }
                }
              }
              if (localStockInfo_match != null)
              {
                // The stored name is the encodeKeyword form, not the server's raw text.
                localStockInfo_match.mStockName = encodeKeyword(localStockInfo_match.mStockName);
                MiddlewareProxy.updateStockInfoToDb(localStockInfo_match);
              }
            }
            return result;
          }
        }
        else
        {
          this.serverError = true;
        }
      }
      LogUtils.logInfo("AM_SEARCHER", "StockSearchClient 包丢弃或者异常"
          + "mReqPackageId="
          + reqPackageId
          + ",reqPackageId"
          + requestid);
    }
    return result;
  }

  /**
   * Null or empty input gives an empty string; otherwise the text is trimmed, all spaces removed,
   * and passed through StringUtils.ToFWC.
   */
  final String encodeKeyword(String keyword)
  {
    return (!TextUtils.isEmpty(keyword) ? StringUtils.ToFWC(keyword.trim().replaceAll(" ", "")) : "");
  }

  /**
   * 解析股票搜索返回的字符串数据
   *
   * @param stockSearchString
   *            服务器返回的字符串
   * @return 股票数组
   */
  private ArrayList<EQBasicStockInfo> parseStockSearchData(String stockSearchString)
  {
    LogUtils.logInfo("AM_SEARCHER", "StockSearchClient parseStockSearchData");
    ArrayList<EQBasicStockInfo> result = null;
    if (stockSearchString != null && !"".equals(stockSearchString))
    {
      // Each line is code|name|market|resultCode; lines with fewer than four fields are skipped
      // and extra fields ignored, e.g. 600000|Name|M|X gives code 600000, name Name, market M,
      // resultCode X. Null or empty input returns null.
      String[] lines = stockSearchString.split("\n");
      if (lines != null && lines.length > 0)
      {
        result = new ArrayList<EQBasicStockInfo>();
        for (String str : lines)
        {
          String[] fields = str.split("\\|");
          if (fields != null && fields.length >= 4)
          {
            EQBasicStockInfo stockInfo = new EQBasicStockInfo();
            stockInfo.mStockCode = fields[0];
            stockInfo.mStockName = fields[1];
            stockInfo.mMarket = fields[2];
            stockInfo.resultCode = fields[3];
            result.add(stockInfo);
          }
        }
      }
    }
    return result;
  }
}
