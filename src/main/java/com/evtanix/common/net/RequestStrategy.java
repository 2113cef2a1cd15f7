/*
 * Base for request-dispatch strategies: a subclass decides through isRequiredSession whether a
 * request qualifies, and the shared methods then move qualifying requests into the main or
 * temporary buffers of the IRequestProxy given to the constructor. The remaining public methods
 * pass straight through to that proxy.
 */
package com.evtanix.common.net;

import com.evtanix.middleware.session.RequestStruct;

import java.util.Vector;

/**
 * 请求策略的抽象类，提供每种策略公共的方法
 *
 */
public abstract class RequestStrategy {
    /**
     * 放置请求的容器对象
     */
    protected IRequestProxy requestProxy;

    /**
     * 请求缓存
     * @param reqStruct request data
     * @return true or false
     */
    public boolean prepareDispatch(RequestStruct reqStruct) {
        // clearRequestPageList runs for the page and instance before isAddToReqbuf is asked. True
        // comes back once the request qualifies, even if the proxy declines to buffer it.
        if (reqStruct == null || requestProxy == null) {
            return false;
        }
        if (isRequiredSession(reqStruct.frameid, reqStruct.pageid, reqStruct.requestText)) {
            requestProxy.clearRequestPageList(reqStruct.pageid, reqStruct.instanceid);
            if (requestProxy.isAddToReqbuf(reqStruct)) {
                requestProxy.addToReqbuf(reqStruct);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 请求放入临时缓存的方法
     *
     * @param reqStruct request data
     *
     * @return  true or false
     */
    public boolean prepareDispatchForTempBuf(RequestStruct reqStruct) {
        // Unlike prepareDispatch, nothing is cleared and no isAddToReqbuf check is made; the
        // request and its instance id are both recorded in the temporary buffers.
        if (reqStruct == null || requestProxy == null) {
            return false;
        }
        if (isRequiredSession(reqStruct.frameid, reqStruct.pageid, reqStruct.requestText)) {
            requestProxy.addToTempReqbuf(reqStruct);
            requestProxy.addToTempReqbufList(reqStruct.instanceid);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取策略发送
     * @param reqStruct request data
     * @return vector
     */
    public Vector<RequestStruct> getDispatchReqBuf(RequestStruct reqStruct) {
        if (reqStruct == null) {
            return null;
        }
        // requestText is passed as the sessionid argument, so the subclass check sees the request
        // text.
        return getDispatchReqBuf(reqStruct.frameid, reqStruct.pageid, reqStruct.requestText);
    }

    /**
     * 获取需要发送的请求
     *
     * @return vector
     */
    public Vector<RequestStruct> getDispatchReqBuf(int frameid, int pageid, String sessionid) {
        // The proxy's whole main buffer is returned, not only the requests for this frame and
        // page. Null means the check failed or there is no proxy.
        if (isRequiredSession(frameid, pageid, sessionid) && requestProxy != null) {
            return requestProxy.getRequbuf();
        }
        return null;

    }

    public void clearReqBuf() {
        // This method and the delegating ones below do not check requestProxy, so with a null
        // proxy they throw NullPointerException.
        requestProxy.clearReqbuf();
    }

    public void clearTempReqbuf() {
        requestProxy.clearTempReqbuf();
    }

    public void clearTempReqbufList() {
        requestProxy.clearTempReqbufList();
    }

    public void removeRequestStruct(int instanceid, int priority, int frameid) {
        requestProxy.removeRequestStruct(instanceid, priority, frameid);
    }

    public void justClearTempRequestList(int instanceid) {
        requestProxy.removeInstanceidInTempbuf(instanceid);
    }

    public Vector<RequestStruct> getRequbuf() {
        return requestProxy.getRequbuf();
    }

    public Vector<RequestStruct> getTempReqbuf() {
        return requestProxy.getTempReqbuf();
    }

    public Vector<Integer> getTempReqbufList() {
        return requestProxy.getTempReqbufList();
    }

    /**
     * 去除策略
     */
    public abstract void removeStrategy();

    /**
     * 当前时候满足分发条件
     * @param frameid frame id
     * @param pageid page id
     * @param sessionid request text
     * @return true or false
     */
    public abstract boolean isRequiredSession(int frameid, int pageid, String sessionid);

    /**
     * 分发请求
     * @param frameid frame id
     * @param pageid page id
     * @param url 请求的url
     * @return res
     */
    public abstract int dispatch(int frameid, int pageid, String url);

    /**
     * 该类的构造函数
     *
     * @param requestProxy 放置请求的容器对象
     */
    public RequestStrategy(IRequestProxy requestProxy) {
        this.requestProxy = requestProxy;
    }
}
