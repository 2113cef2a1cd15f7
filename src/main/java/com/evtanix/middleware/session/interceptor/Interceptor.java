/*
 * Contract for interceptors, which read the request from a chain and return a request.
 */
package com.evtanix.middleware.session.interceptor;

import com.evtanix.common.net.protocol.RequestInfo;

/**
 * 拦截器，用来拦截和修改请求数据
 */
public interface Interceptor {
    RequestInfo intercept(Chain chain);


    interface Chain {
        RequestInfo request();

        RequestInfo proceed(RequestInfo request);
    }
}
