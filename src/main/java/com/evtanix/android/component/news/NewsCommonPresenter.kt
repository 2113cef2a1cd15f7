/*
 * Loads paged news lists for one screen, picked by the constructor type. The first request URL is
 * built by filling a string resource with the language and then a doc id, a market segment plus
 * stock code, or the user's self-selected stock codes. onRefresh fetches that URL on the IO
 * dispatcher and converts the JSON into NewsGsonBean. initPage then records the page count and
 * derives nextPage, which onLoad follows. initUrl must be set before onRefresh, and onLoad
 * requests nothing until a refresh or earlier load has filled nextPage.
 */
package com.evtanix.android.component.news

import android.text.TextUtils
import com.evtanix.android.component.fenshitab.TabConfig
import com.evtanix.android.component.news.base.NewsCommonBean
import com.evtanix.android.component.news.base.NewsContract
import com.evtanix.android.component.news.base.NewsGsonBean
import com.evtanix.android.component.news.base.NewsPBase
import com.evtanix.android.component.news.base.PageItem
import com.evtanix.android.component.news.model.NewsModel
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R
import com.evtanix.util.AppUtil
import com.evtanix.util.HexinUtils
import com.evtanix.util.LanguageUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  通用文章 自选\功能\宏观 presenter类
 */
class NewsCommonPresenter(val type : Int) : NewsPBase<NewsContract.View<PageItem>>(), NewsContract.Presenter {

    /**
     * These values are the market segment that the stockinfo setter puts into the stock news URL
     * after the language.
     */
    companion object {
        const val STOCK_REQ_TYPE_FIELD = "field"
        const val STOCK_REQ_TYPE_HS = "hs"
        const val STOCK_REQ_TYPE_QQZS = "qqzs"
        const val STOCK_REQ_TYPE_GN = "gn"
        const val STOCK_REQ_TYPE_HK = "hk"
        const val STOCK_REQ_TYPE_VL = "vl"
        const val STOCK_REQ_TYPE_JJ = "jj"
        const val STOCK_REQ_TYPE_ZQ = "zq"
        const val STOCK_REQ_TYPE_US = "us"
        const val STOCK_REQ_TYPE_VI = "vi"
        const val STOCK_REQ_TYPE_WH = "wh"
        const val STOCK_REQ_TYPE_GZQH = "gzqh"
    }

    /**
     * 总页数
     */
    private var pages = 0
    /**
     * 总数据量
     */
    private var total = 0
    /**
     * 当前页中,当前加载到哪页了
     */
    private var currentPage = 1
    /**
     * 语言
     */
    private var currentLanguage = when(LanguageUtils.getInstance().languageString) {
        // A languageString of 1 gives "zh" and any other value gives "tw". It is read once per
        // presenter, so a later language switch does not change the URLs this instance builds.
        1 -> "zh"
        else -> "tw"
    }
    /**
     * 下一页的url
     */
    internal var nextPage = ""

    /**
     * Types 1 to 8, 10 and 11 set this in init and type 9 sets it through stockinfo. Type 0
     * rebuilds it on every onRefresh, and any other type leaves it empty, so onRefresh reports a
     * refresh error.
     */
    var initUrl = ""

    internal val converter : NewsGsonConverter by lazy { NewsGsonConverter() }

    internal val model : NewsModel by lazy { NewsModel() }

    private val baseUrl : String

    var stockinfo : EQBasicStockInfo? = null
        set(value) {
            field = value
            // A market that is not all digits, including a null stockinfo field, becomes 0, which
            // the mapping below sends to the hs segment.
            val mMarket = if (HexinUtils.isDigital(field?.mMarket)) {
                field!!.mMarket.toInt()
            } else {
                0
            }
            // Each market code picks a segment; for example "177" gives hk and "41" gives vl. Code
            // 48 asks TabConfig whether the stock code is a concept board and gives gn if so,
            // otherwise field. Unlisted codes default to hs.
            val type : String = when(mMarket){
                //上证A股 深证A股 科创板 创业板
                in listOf(16,32,217) -> STOCK_REQ_TYPE_HS
                //上证债券 深证债券
                in listOf(19,35) -> STOCK_REQ_TYPE_ZQ
                //上证基金 深证基金
                in listOf(20,36) -> STOCK_REQ_TYPE_JJ
                //三板(三板 三板B股 三板A股)
                in listOf(65,66,67) -> STOCK_REQ_TYPE_VL
                41 -> STOCK_REQ_TYPE_VL
                128 -> STOCK_REQ_TYPE_GZQH
                in listOf(168,169,170,171) -> STOCK_REQ_TYPE_US
                in listOf(184,185,186) -> STOCK_REQ_TYPE_US
                176 -> STOCK_REQ_TYPE_QQZS
                in listOf(177,178,179) -> STOCK_REQ_TYPE_HK
                180 -> STOCK_REQ_TYPE_JJ
                181 -> STOCK_REQ_TYPE_ZQ
                //美股
                in listOf(188,189) -> STOCK_REQ_TYPE_US
                in listOf(73,92,97,99,153) -> STOCK_REQ_TYPE_HK
                //板块指数
                48 -> if (TabConfig.isStockGaiNianBanKuai(mMarket.toString(), field?.mStockCode))  {
                        STOCK_REQ_TYPE_GN
                    } else {
                        STOCK_REQ_TYPE_FIELD
                    }
                //概念
                208 -> STOCK_REQ_TYPE_GN
                //取不到Market时 默认为沪深
                0 -> STOCK_REQ_TYPE_HS
                88 -> STOCK_REQ_TYPE_QQZS
                else -> STOCK_REQ_TYPE_HS
            }
            // The trailing "1" is the first page number, and initPage later replaces the last
            // character of initUrl with the next page. Assigning null here throws at field!!.
            initUrl = String.format(baseUrl, currentLanguage, type, field!!.mStockCode, "1")
        }

    init {
        // Type 9 uses the stock news template, type 0 the self-selected template, and every other
        // type the common template.
        baseUrl = when(type){
            9 -> AppUtil.getContext().resources.getString(R.string.stock_news_init_url)
            0 -> AppUtil.getContext().resources.getString(R.string.self_news_init_url)
            else -> AppUtil.getContext().resources.getString(R.string.common_news_init_url)
        }
        // Only the listed types get a fixed doc id here; for types 0 and 9, initUrl is filled in
        // later.
        when(type){
        //天中一docId
            1 -> initUrl = String.format(baseUrl, currentLanguage, "tzjh")
        //国内要闻docId
            2 -> initUrl = String.format(baseUrl, currentLanguage, "860")
        //美国要闻docId
            3 -> initUrl = String.format(baseUrl, currentLanguage, "744")
        //全球要闻docId
            4 -> initUrl = String.format(baseUrl, currentLanguage, "783")
        //宏观滚动
            5 -> initUrl = String.format(baseUrl, currentLanguage, "gundong")
            6 -> initUrl = String.format(baseUrl, currentLanguage, "1108")
        //藏经阁
            7 -> initUrl = String.format(baseUrl, currentLanguage, "421")
        //聚焦基金公司
            8 -> initUrl = String.format(baseUrl, currentLanguage, "510")
            10 -> initUrl = String.format(baseUrl, currentLanguage, "380")
            11 -> initUrl = String.format(baseUrl, currentLanguage, "364")
        }
    }

    override fun onRefresh() {
        // Self-selected news is rebuilt from the current code list on each refresh. With no codes
        // the view gets empty data and no request is sent.
        if(type == 0){
            val stockCodes = getSelfStockCodeStr()
            if(TextUtils.isEmpty(stockCodes)){
                view?.onEmptyData()
                return
            }
            initUrl = String.format(baseUrl, currentLanguage, stockCodes)
        }
        if(!TextUtils.isEmpty(initUrl)){
            // Network or conversion exceptions reach the handler and become onRefreshError.
            // Launching on Main keeps the view callbacks on the main thread, while the fetch
            // itself runs on IO.
            presenterScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
                view?.onRefreshError()
            }) {
                val bean = withContext(Dispatchers.IO) {
                    val string = model.getCommonNews(initUrl)
                    converter.convert(string, NewsGsonBean :: class.java)
                }
                val data = bean?.data
                if(data != null){
                    // Page state is updated before dataFresh, so hasLoad already reflects the new
                    // response when the view reacts to the data.
                    initPage(data, true)
                    view?.dataFresh(data.pageItems)
                }else{
                    view?.onEmptyData()
                }
            }
        }else{
            // This branch is reached when no URL could be built for this type.
            view?.onRefreshError()
        }
    }

    override fun onLoad() {
        // Loading is allowed only while a next URL exists and the next page number does not exceed
        // pages; otherwise the view gets a load-more error and nothing is requested.
        if(!TextUtils.isEmpty(nextPage) && currentPage <= pages) {
            presenterScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
                view?.onLoadMoreError()
            }) {
                val bean = withContext(Dispatchers.IO) {
                    val string = model.getCommonNews(nextPage)
                    converter.convert(string, NewsGsonBean :: class.java)
                }
                val data = bean?.data
                if(data != null){
                    // A successful load advances currentPage by one before the items are appended.
                    initPage(data, false)
                    view?.dataLoad(data.pageItems)
                }else{
                    view?.onLoadMoreError()
                }
            }
        }else{
            view?.onLoadMoreError()
        }
    }
    /**
     * 设置nextpage, currentpage, totalpage
     */
    internal fun initPage(bean : NewsCommonBean, isRefresh : Boolean){
        total = bean.total
        if(isRefresh){
            // A refresh has just loaded page 1, so the next request is page 2.
            currentPage = 2// nextPage
        }else{
            currentPage++
        }
        // The next URL is initUrl without its last character, followed by currentPage; for example
        // "…/1" becomes "…/2" after a refresh and "…/3" after one load.
        nextPage = initUrl.substring(0, initUrl.length - 1) + currentPage
        // pages comes from each response and is the bound that onLoad and hasLoad compare
        // currentPage against.
        pages = bean.pages
    }

    /**
     * 自选股文章拼接股票代码使用
     */
    private fun getSelfStockCodeStr() : String?{
        // Only the first inner list is used, and at most 50 codes are joined with commas; for
        // example ["600000","000001"] gives "600000,000001".
        val codeList = MiddlewareProxy.getSelfCodeList()
        val codes = StringBuffer()
        //最大 50
        if (codeList != null) {
            val length : Int = when {
                codeList[0].size < 50 -> codeList[0].size
                else -> 50
            }
            if(length >= 1){
                codes.append(codeList[0][0])
            }
            for (i in 1 until length) {
                codes.append("," + codeList[0][i])
            }
            // An empty first list gives an empty string, and a null list from the middleware gives
            // null; onRefresh treats both as having no data.
            return codes.toString()
        }
        return null
    }
    /**
     * 是否还有更多数据
     */
    fun hasLoad() = !TextUtils.isEmpty(nextPage) && currentPage <= pages
}
