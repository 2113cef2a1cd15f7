/*
 * Fetches search results over HTTP as raw bytes, decodes them as GBK, and turns the JSON "data"
 * string into EQBasicStockInfo objects. getStocks is the entry point, and parseStockSearchData
 * does the line and cell splitting. The result is null for an empty response, unparsable JSON or
 * an empty data field. It is a possibly empty list when data exists but no line yields at least
 * four cells.
 */
package com.evtanix.android.component.nxz.search

import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.util.HttpTools

import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset

class SearchModel {

    /**
     * 获取搜索结果
     */
    fun getStocks(url: String): ArrayList<EQBasicStockInfo>? {
        val serverStr = HttpTools.getBytesMessage(url)
        // A missing or zero-length body returns null before any decoding.
        if (serverStr == null || serverStr.size == 0) {
            return null
        }
        // The server bytes are decoded as GBK, not as the platform default charset.
        val dataString = String(serverStr, Charset.forName("GBK"))
        return parseStockSearchData(dataString)
    }

    /**
     * 解析 data 字段：按行分隔，每行以 | 分隔为 代码|名称|简拼|市场
     */
    private fun parseStockSearchData(dataString: String): ArrayList<EQBasicStockInfo>? {
        var dataStringTemp:String?= null
        try {
            val jsonObject = JSONObject(dataString)
            dataStringTemp = jsonObject.get("data") as String
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // A JSONException is only printed, which leaves dataStringTemp null so it returns here.
        if (dataStringTemp==null || dataStringTemp==""){
            return null
        }
        var lineStockLists: List<String>? = null
        var cells: Array<String>
        if (dataStringTemp != null && dataStringTemp != "") {
            lineStockLists = dataStringTemp.split("\n")
            if (lineStockLists == null || lineStockLists?.size == 0) {
                return null
            } else {
                val lineCount = lineStockLists.size
                val stockInfoList = ArrayList<EQBasicStockInfo>()
                for (i in 0..lineCount - 1) {
                    val line = lineStockLists?.get(i)
                    val cellList = line?.split("|")
                    // Trailing empty cells are trimmed, while empty cells in the middle are kept.
                    // For example, "600000|Name|PY|1||" has its last non-empty cell at index 3, so
                    // 4 cells remain. "a|b||" keeps 2 cells and is dropped. A line of only empty
                    // cells gives -1 and then an empty list.
                    cellList?.indexOfLast({
                        it.isNotEmpty()
                    }).let {
                        if (it != null && it>=0) {
                            cellList?.subList(0, it + 1)
                        } else emptyList()
                    }?.toTypedArray()?.run {
                        cells = this
                        // Lines with fewer than four cells are skipped silently, and any cells
                        // beyond the fourth are ignored.
                        if (cells.size >= 4) {
                            val stockInfo = EQBasicStockInfo()
                            stockInfo.mStockCode = (cells[0])
                            stockInfo.mStockName = (cells[1])
                            stockInfo.mStockPingY = (cells[2])
                            stockInfo.mMarket = (cells[3])
                            stockInfoList.add(stockInfo)
                        }
                    }
                }
                return stockInfoList
            }
        }
        return null
    }
}
