/*
 * Loads the news list for the page. The URL is built once at construction, from a string resource
 * formatted with a language code and "eq". Each refresh then fetches and parses that URL off the
 * main thread and hands the result to the attached view.
 */
package com.evtanix.android.component.news

import android.text.TextUtils

import com.evtanix.android.component.news.base.ComponentItem
import com.evtanix.android.component.news.base.NewsComponentBean
import com.evtanix.android.component.news.base.NewsContract
import com.evtanix.android.component.news.base.NewsPBase
import com.evtanix.android.component.news.model.NewsModel
import com.evtanix.plat.android.R
import com.evtanix.util.AppUtil
import com.evtanix.util.LanguageUtils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewsComponentPresenter :NewsPBase<NewsContract.View<ComponentItem>>(),
        NewsContract.Presenter{
    internal val model:NewsModel by lazy {
        NewsModel()
    }
    private val converter:NewsGsonConverter by lazy {
        NewsGsonConverter()
    }
     var initUrl: String = AppUtil.getContext().resources.getString(R.string.common_news_init_url)

    private var currentLanguage = "zh"

    init {
        // A languageString of 1 maps to "zh"; any other value maps to "tw".
        currentLanguage = if (LanguageUtils.getInstance().languageString != 1) {
            "tw"
        } else {
            "zh"
        }
        initUrl = AppUtil.getContext().resources.getString(R.string.common_news_init_url)
        // The resource's first format argument receives the language code and the second receives
        // "eq".
        initUrl = String.format(initUrl, currentLanguage,"eq")
    }
    override fun onRefresh() {
        if (!TextUtils.isEmpty(initUrl)) {
            // Launched on Main so the view callbacks touch the UI there; any exception from
            // fetching or parsing is reported as a refresh error.
            presenterScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, e ->
                e.printStackTrace()
                view?.onRefreshError()
            }) {
                val bean = withContext(Dispatchers.IO) {
                    val source = model.getCommonNews(initUrl)
                    converter.convert(source, NewsComponentBean::class.java)
                }
                // A null bean and a bean with null data both end in onEmptyData.
                if (bean?.data != null) {
                    view?.dataFresh(bean.data)
                } else {
                    view?.onEmptyData()
                }
            }
        }else{
            view?.onRefreshError()
        }
    }

    override fun onLoad() {
    }


}
