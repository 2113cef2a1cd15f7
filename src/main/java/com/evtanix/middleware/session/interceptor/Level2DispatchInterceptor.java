/*
 * Returns null for every request. When the Level2 server is connected and permission is granted,
 * it first queries Level2RequestHolder with the request's page id; otherwise it returns before
 * reading the request.
 */
package com.evtanix.middleware.session.interceptor;

import com.evtanix.common.net.protocol.RequestInfo;
import com.evtanix.middleware.connect.auth.Level2AuthManager;
import com.evtanix.middleware.connect.server.Level2Server;
import com.evtanix.middleware.session.strategy.Level2RequestHolder;

public class Level2DispatchInterceptor implements Interceptor {
    @Override
    public RequestInfo intercept(Chain chain) {
        // Level2 服务器是否连接、权限是否准许
        if (!(Level2Server.instance().isConnected() && Level2AuthManager.hasLevel2Permission())){
            return null;
        }
        RequestInfo requestInfo = chain.request();

        Level2RequestHolder.instance().contains(requestInfo.getPageId());
        return null;
    }
}
