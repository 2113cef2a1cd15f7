package com.evtanix.android.component.fenshitab.interfaces;

import com.evtanix.android.ui.NetWorkClinet;

/**
 * 分时页标签下需要自己请求数据的组件：标签页显示时请求，离开时撤销请求。
 */
public interface TabNetWorkClient extends NetWorkClinet {

    /** 请求数据 */
    void request();

    /** 撤销已登记的请求 */
    void onRequestRemove();
}
