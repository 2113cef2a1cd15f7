/*
 * Walks a list of interceptors by index. proceed hands the given request to the interceptor at
 * index inside a new chain positioned at index + 1, and returns that interceptor's result.
 */
package com.evtanix.middleware.session.interceptor;

import com.evtanix.common.net.protocol.RequestInfo;

import java.util.List;

public class RealInterceptorChain implements Interceptor.Chain {
    final List<Interceptor> interceptors;
    final RequestInfo request;
    final int index;

    public RealInterceptorChain(List<Interceptor> interceptors, int index, RequestInfo request) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    @Override
    public RequestInfo request() {
        return request;
    }

    @Override
    public RequestInfo proceed(RequestInfo request) {
        RealInterceptorChain chain = new RealInterceptorChain(interceptors, index + 1, request);

        // index must be below interceptors.size(), or List.get throws IndexOutOfBoundsException.
        Interceptor interceptor = interceptors.get(index);

        RequestInfo requestInfo = interceptor.intercept(chain);

        return requestInfo;
    }
}
