package com.evtanix.common.net;

import com.evtanix.middleware.session.RequestStruct;

import java.util.Vector;

/**
 * 放置请求的容器: the request buffer, the temporary buffer and its list of instance ids that a
 * RequestStrategy fills and reads.
 */
public interface IRequestProxy {

    void clearRequestPageList(int pageid, int instanceid);

    boolean isAddToReqbuf(RequestStruct reqStruct);

    void addToReqbuf(RequestStruct reqStruct);

    void addToTempReqbuf(RequestStruct reqStruct);

    void addToTempReqbufList(int instanceid);

    Vector<RequestStruct> getRequbuf();

    Vector<RequestStruct> getTempReqbuf();

    Vector<Integer> getTempReqbufList();

    void clearReqbuf();

    void clearTempReqbuf();

    void clearTempReqbufList();

    void removeRequestStruct(int instanceid, int priority, int frameid);

    void removeInstanceidInTempbuf(int instanceid);
}
