/*
 * Base presenter that holds a nullable view and a lazily created coroutine scope on the main
 * dispatcher. attach stores the view and detach clears it and cancels the scope, so isAttach
 * guards any view access.
 */
package com.evtanix.android.component.news.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Presenter base类
 *
 */
abstract class NewsPBase<T : NewsBaseView> {
    open var  view: T? = null

    fun attach(view: T){
        this.view = view
    }

    fun detach(){
        this.view = null
        // The lazy value keeps this cancelled scope, so coroutines launched in it after detach do
        // not run.
        presenterScope.cancel()
    }
    fun isAttach():Boolean = (view != null)

    /**
     * 添加协程代码
     */
    val presenterScope by lazy {
        // SupervisorJob keeps one failed child coroutine from cancelling the other children.
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

}
