/*
 * Routes every page request to one of three request managers (entrust/WT, Level1, Level2) and
 * tracks network and connection state for them. A page either buffers requests for its frame with
 * addRequestToBuffer and later sends them as one assembled text with requestFlush or
 * requestFlushTempReqbuf, or sends a single request through one of the request or stop methods.
 * Every sending path builds a RequestInfo with buildRequestInfo and passes it to _request.
 * _request chooses the session type with sessionTypeCheck, runs the registered interceptors and
 * queues the result on the matching manager. The shared state is the bound frame id in frameid,
 * since buffers are cleared whenever it changes, and the connection status kept in the low four
 * bits of statusFlag. As a NetworkStateListener, it reconnects the WT server when the network
 * comes back or changes, and it formats server and network details for logs.
 */
package com.evtanix.middleware.session;

import android.text.TextUtils;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.app.QsConfigManager;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.common.net.NetworkStateListener;
import com.evtanix.common.net.ServerInfo;
import com.evtanix.common.net.ServerManager;
import com.evtanix.common.net.protocol.RequestInfo;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.connect.auth.Level2AuthManager;
import com.evtanix.middleware.connect.request.Level1RequestManager;
import com.evtanix.middleware.connect.request.Level2RequestManager;
import com.evtanix.middleware.connect.request.RequestManager;
import com.evtanix.middleware.connect.request.WTRequestManager;
import com.evtanix.middleware.connect.server.CBASServer;
import com.evtanix.middleware.connect.server.ConnectHelper;
import com.evtanix.middleware.connect.server.Level1Server;
import com.evtanix.middleware.connect.server.Level2Server;
import com.evtanix.middleware.connect.server.WTServer;
import com.evtanix.middleware.session.interceptor.FenshiAndKlineZoneInterceptor;
import com.evtanix.middleware.session.interceptor.Interceptor;
import com.evtanix.middleware.session.interceptor.RealInterceptorChain;
import com.evtanix.middleware.session.request.PackageIdHelper;
import com.evtanix.middleware.session.request.RequestEncryptHelper;
import com.evtanix.middleware.session.request.RequestTextBuilder;
import com.evtanix.middleware.session.response.PackageDeliverer;
import com.evtanix.middleware.session.server.BaseServer;
import com.evtanix.middleware.session.strategy.Level2RequestHolder;
import com.evtanix.middleware.session.strategy.WTRequestHolder;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.util.AppUtil;
import com.evtanix.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 面向app的通信管理类<br>
 * 所有界面的请求都通过此类添加到请求队列中，
 * 然后由对应的请求管理器向服务器发请求。
 */
public class CommunicationManager implements NetworkStateListener {

    /**
     * 类名
     */
    private static final String TAG = "CommunicationManager";

    /**
     * 包关联数量
     */
    private static final int MAX_COUNT = 20;

    /**
     * 存放当前连接的网络类型
     */
    private int currentNetworkType;

    /**
     * 存放最后一次连接的网络类型
     */
    private int lastConnectNetworkType;

    /**
     * 存储发送到服务器确认接收的数据包pkgId
     */
    private Vector<RequestInfo> packageCheckList;

    /**
     * 记录请求的页面的框架ID
     */
    private int frameid;

    /**
     * 数据包ID
     */
    protected int packageId;

    /**
     * 分包的数量
     */
    protected int ctrlCount;

    /**
     * 状态标志，低4位为连接状态
     */
    private int statusFlag;

    /**
     * Page id used in place of -1: request and requestWidget set it when the caller passes page
     * -1, and _request sets it for any request still carrying page -1, so managers and
     * interceptors always see a concrete page id.
     */
    private static final int PAGEID_PROTOCOL_EQ = 0x0000FF00;

    /**
     * Must be volatile so that the double-checked locking in instance() publishes a reference only
     * after the constructor has finished.
     */
    private static volatile CommunicationManager communicationManager;
    /**
     * Interceptors run in the order they were added, once for each outgoing request in _request;
     * init registers FenshiAndKlineZoneInterceptor first.
     */
    private List<Interceptor> mInterceptorList = new ArrayList<>();

    /**
     * 数据发送通知接口
     */
    private CommunicationDataSendNotifyListener dataSendNotifyListener;
    /**
     * 下发包处理器
     */
    private PackageDeliverer packageDeliverer;

    /**
     * Private so that instance() is the only way to create the object, which guarantees init() has
     * run.
     */
    private CommunicationManager() {
    }

    /**
     * Double-checked locking: the object is built and init() is run on a local variable, and only
     * then is it assigned to the shared field, so no thread can get an instance whose buffers and
     * interceptors are not yet set up.
     */
    public static CommunicationManager instance() {
        if (communicationManager == null) {
            synchronized (CommunicationManager.class) {
                if (communicationManager == null) {
                    CommunicationManager manager = new CommunicationManager();
                    manager.init();
                    communicationManager = manager;
                }
            }
        }
        return communicationManager;
    }

    /**
     * Starts with no bound frame (-1), network types 0, an empty package check list with initial
     * capacity MAX_COUNT (the Vector can still grow past it) and connection status 1, which
     * onNetworkConnected treats as "disconnect".
     */
    private void init() {
        packageId = 0;
        currentNetworkType = 0;
        lastConnectNetworkType = 0;
        frameid = -1;
        packageCheckList = new Vector<RequestInfo>(MAX_COUNT);
        setConnectionStatus(1);
        addInterceptor(new FenshiAndKlineZoneInterceptor());
    }

    /**
     * 资源的初始化.
     *
     * @param networkType 网络的类型
     */
    public void initResource(int networkType) {
        // Sets only the current type; unlike setNetworkType it leaves lastConnectNetworkType
        // unchanged, so it does not affect isSwitchNetwork.
        currentNetworkType = networkType;
    }

    /**
     * 根据网络类型,运营商类型,重新加载服务器信息
     */
    public void reBuildServerList() {

        // Uses currentNetworkType, so initResource or onNetworkConnected should have run first;
        // otherwise the server list is rebuilt for network type 0.
        ServerManager.instance().reset(currentNetworkType, HXNetworkManager.instance().getSimOperatorType());
    }

    /**
     * 在页面的原始栈中，清除所有收到的请求信息
     */
    public void clearRequestPageList() {

        // Empties every buffer of all three managers through clearAll.
        WTRequestManager.instance().clearAll();
        Level1RequestManager.instance().clearAll();
        Level2RequestManager.instance().clearAll();
        // Unbinding the frame means the next addRequestToBuffer call clears the buffers again and
        // binds whatever frame it receives.
        this.frameid = -1;

    }

    /**
     * 在原始reqBuf中清除该pageid所存在的请求数据
     *
     * @param pageid
     */
    public void clearRequestPageList(int pageid) {
        // Passing instance id -1 removes every instance of the page from each manager's request
        // buffer; temporary buffers are not touched.
        clearRequestPageList(WTRequestManager.instance(), pageid, -1);
        clearRequestPageList(Level1RequestManager.instance(), pageid, -1);
        clearRequestPageList(Level2RequestManager.instance(), pageid, -1);
    }

    /**
     * 在指定请求管理器的reqBuf中清除该pageid(及instanceid)的请求数据
     *
     * @param requestManager
     * @param pageid
     * @param instanceid     为-1时不比较instanceid
     */
    public void clearRequestPageList(RequestManager requestManager, int pageid, int instanceid) {
        // Walks backwards so that removing by index does not shift entries that have not been
        // checked yet. If the buffer shrinks under the loop, an ArrayIndexOutOfBoundsException
        // ends it, is printed, and any remaining matches stay in place.
        try {
            for (int i = requestManager.getReqBuf().size() - 1; i >= 0; i--) {
                if (requestManager.getReqBuf().get(i).getPageId() == pageid
                        && (instanceid == -1 || requestManager.getReqBuf().get(i).getInstanceId() == instanceid)) {
                    requestManager.getReqBuf().remove(i);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将请求信息添加到已有请求的bufffer(如果是重复的将不再加入发送队列),<br>
     * 并为所有界面的请求进行分发，判断这个帧id是委托的，还是level1的，还是level2的.
     *
     * @param frameid
     * @param pageid
     * @param instanceid
     * @param requestStr
     * @param bHoldOld   为true时加入临时缓存，否则加入请求缓存.
     */
    public void addRequestToBuffer(int frameid, int pageid, int instanceid, String requestStr, boolean bHoldOld) {
        // A request buffer holds requests of a single frame. It is cleared when no frame is bound
        // yet, or when a different frame arrives; the exception is frame 0xfff0, which is added
        // without clearing. Example: bound 0x0A01 and incoming 0x0A02 clears all buffers, while
        // incoming 0xfff0 keeps them.
        if (this.frameid == -1 || (this.frameid != frameid && frameid != 0xfff0)) {
            clearRequestPageList();
        }
        // Stored even when the argument is -1; in that case the check above has already cleared
        // everything, so a -1 frame empties all buffers, leaves no frame bound and then only shows
        // the error dialog.
        this.frameid = frameid;

        if (frameid != -1) {
            // A page id of -1 or -2 combined with a concrete instance id is rejected with a debug
            // dialog, and nothing is buffered.
            if ((pageid == -2 || pageid == -1) && instanceid != -1) {
                Log.showDebugDialog("CommunicationManager| addRequestToBuffer | " + "(pageid or instanceid error) frameid = " + frameid + "   pageid = " + pageid + "  instanceid = "
                        + instanceid);
            } else {
                RequestInfo request = RequestInfo.newBuilder().frameId(frameid).
                        pageId(pageid).instanceId(instanceid).
                        requestText(requestStr).build();
                // The session type is computed from the original text before the "islevel2" marker
                // is removed, because sessionTypeCheck uses that marker to force Level2.
                int sessionType = sessionTypeCheck(frameid, pageid, requestStr);
                // Only the copy stored in the buffer loses the marker, and it is also trimmed; the
                // text passed in by the caller is unchanged.
                if ((!TextUtils.isEmpty(requestStr)) && requestStr.contains("islevel2")) {
                    request.setRequestText(requestStr.replace("islevel2", "").trim());
                }
                // sessionTypeCheck returns only 0, 2 or 3, so each accepted request ends up in
                // exactly one manager.
                switch (sessionType) {
                    case 0:
                        addRequestToBuffer(WTRequestManager.instance(), request, bHoldOld);
                        break;

                    case 2:
                        addRequestToBuffer(Level1RequestManager.instance(), request, bHoldOld);
                        break;

                    case 3:
                        addRequestToBuffer(Level2RequestManager.instance(), request, bHoldOld);
                        break;

                }
            }
        } else {
            Log.showDebugDialog("CommunicationManager| addRequestToBuffer | " + "(frameid error) frameid = " + frameid + "   pageid = " + pageid);
        }
    }

    /**
     * With bHoldOld set, the request goes to the temporary buffer and its instance id is recorded
     * once in the temporary id list; repeated requests in the temporary buffer are kept. Otherwise
     * the request replaces earlier ones in the main buffer.
     */
    private void addRequestToBuffer(RequestManager requestManager, RequestInfo requestInfo, boolean bHoldOld) {
        if (bHoldOld) {
            requestManager.getTempReqBuf().add(requestInfo);
            if (!requestManager.getTempReqBufList().contains(requestInfo.getInstanceId())) {
                requestManager.getTempReqBufList().add(requestInfo.getInstanceId());
            }
        } else {
            // Removing the same page and instance first means that re-adding a request replaces
            // the older one instead of piling up copies.
            clearRequestPageList(requestManager, requestInfo.getPageId(), requestInfo.getInstanceId());
            // Skips the add when an identical request is already buffered; isAddToReqbuf links the
            // instance ids in that case.
            if (isAddToReqbuf(requestManager, requestInfo)) {
                requestManager.getReqBuf().add(requestInfo);
            }
        }
    }

    /**
     * 清除所有请求管理器的临时请求缓存.
     */
    public void justClearTempRequestForRealdata() {
        // Clears only the temporary requests; the temporary instance id lists stay until
        // justClearTempRequestListForRealdata is called, so callers that want both emptied must
        // call both.
        WTRequestManager.instance().getTempReqBuf().clear();
        Level1RequestManager.instance().getTempReqBuf().clear();
        Level2RequestManager.instance().getTempReqBuf().clear();
    }

    /**
     * 清除所有请求管理器的临时请求实例id列表.
     */
    public void justClearTempRequestListForRealdata() {
        WTRequestManager.instance().getTempReqBufList().clear();
        Level1RequestManager.instance().getTempReqBufList().clear();
        Level2RequestManager.instance().getTempReqBufList().clear();
    }

    /**
     * The helper compares entries against the bound frame (this.frameid), not against the frameId
     * argument.
     */
    public void removeRequestStruct(int frameId, int pageId, int instanceId) {
        removeRequestStruct(WTRequestManager.instance(), pageId, instanceId);
        removeRequestStruct(Level1RequestManager.instance(), pageId, instanceId);
        removeRequestStruct(Level2RequestManager.instance(), pageId, instanceId);
    }

    /**
     * Removes at most one entry, the first one matching instance, bound frame and page; the break
     * ends the iteration right after the removal.
     */
    private void removeRequestStruct(RequestManager requestManager, int pageId, int instanceId) {
        if (requestManager.getReqBuf() != null && requestManager.getReqBuf().size() > 0) {
            for (Iterator<RequestInfo> it = requestManager.getReqBuf().iterator(); it.hasNext(); ) {
                RequestInfo re = it.next();
                if (re.getInstanceId() == instanceId && re.getFrameId() == this.frameid && re.getPageId() == pageId) {
                    it.remove();
                    break;
                }
            }
        }
    }

    public void justClearTempRequestList(int frameId, int instanceId) {
        justClearTempRequestList(WTRequestManager.instance(), frameId, instanceId);
        justClearTempRequestList(Level1RequestManager.instance(), frameId, instanceId);
        justClearTempRequestList(Level2RequestManager.instance(), frameId, instanceId);
    }

    /**
     * Does nothing unless frameId is the bound frame and neither id is -1. When those hold, it
     * removes every occurrence of the instance from both the temporary id list and the temporary
     * request buffer.
     */
    public void justClearTempRequestList(RequestManager requestManager, int frameId, int instanceId) {
        if (frameId == -1 || this.frameid != frameId || instanceId == -1) {
            return;
        }
        for (Iterator<Integer> it = requestManager.getTempReqBufList().iterator(); it.hasNext(); ) {
            int reinstanceId = it.next();
            if (instanceId == reinstanceId) {
                it.remove();
            }
        }
        for (Iterator<RequestInfo> it = requestManager.getTempReqBuf().iterator(); it.hasNext(); ) {
            RequestInfo re = it.next();
            if (re != null && re.getInstanceId() == instanceId) {
                it.remove();
            }
        }
    }

    /**
     * An empty buffer always accepts. A request counts as a duplicate when a buffered entry has
     * the same frame, the same page and equal non-null text. The buffered entry's instance id is
     * then mapped to the new one through QueueManagement.doMapInstanceid, which request() later
     * checks with isInMapInstanceId to find the buffered instance.
     */
    private boolean isAddToReqbuf(RequestManager requestManager, RequestInfo requestInfo) {
        if (requestManager.getReqBuf().size() <= 0) {
            return true;
        }
        for (RequestInfo re : requestManager.getReqBuf()) {
            if (re != null && requestInfo.getFrameId() == re.getFrameId() && requestInfo.getPageId() == re.getPageId()) {
                if (requestInfo.getRequestText() != null && requestInfo.getRequestText().equals(re.getRequestText())) {
                    QueueManagement.doMapInstanceid(re.getInstanceId(), requestInfo.getInstanceId());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 发送缓存在临时缓存的数据.
     *
     * @param noWaitingDialog
     * @param instanceid
     */
    public void requestFlushTempReqbuf(boolean noWaitingDialog, int instanceid) {
        requestFlushTempReqbuf(WTRequestManager.instance(), noWaitingDialog, instanceid);
        requestFlushTempReqbuf(Level1RequestManager.instance(), noWaitingDialog, instanceid);
        requestFlushTempReqbuf(Level2RequestManager.instance(), noWaitingDialog, instanceid);
    }

    /**
     * Sends nothing if the temporary buffer is empty or no frame is bound. Otherwise the text is
     * the frame header, then the page list built from the main buffer (plus the temporary instance
     * ids when there are any), then the page texts of the temporary requests only.
     */
    private void requestFlushTempReqbuf(RequestManager requestManager, boolean noWaitingDialog, int instanceid) {
        if (requestManager.getTempReqBuf() == null || requestManager.getTempReqBuf().size() <= 0) {
            return;
        }
        if (frameid == -1) {
            return;
        }
        if (requestManager.getTempReqBuf().size() <= 0) {
            return;
        }
        StringBuffer requestStr = new StringBuffer();
        RequestTextBuilder.buildFrame(requestStr, frameid);
        if (requestManager.getTempReqBufList() != null && requestManager.getTempReqBufList().size() > 0) {
            RequestTextBuilder.buildPageList(requestStr, requestManager.getReqBuf(), true, frameid, requestManager.getTempReqBufList());
        } else {
            RequestTextBuilder.buildPageList(requestStr, requestManager.getReqBuf(), true, frameid);
        }
        Vector<Integer> pageList = new Vector<>();
        // ctrlCount is a shared field that every flush overwrites; it becomes the page count of
        // the built request.
        ctrlCount = RequestTextBuilder.buildPageRequestTextForSocket(requestStr, requestManager.getTempReqBuf(), pageList);
        // The first collected page id becomes the request's page id. If none was collected, it is
        // -1, which _request replaces with PAGEID_PROTOCOL_EQ.
        int pageId = pageList.size() > 0 ? pageList.get(0) : -1;
        // Type 0x10000, priority 4, autoSend false (so the manager's checkConnected runs), and
        // needAebCache true.
        _request(buildRequestInfo(frameid, pageList, instanceid, 0x10000, requestStr.toString(), null, pageId, 4, noWaitingDialog, ctrlCount, false, true));
    }

    /**
     * With isedittongdaxin set, only the WT manager's temporary requests are sent, and their text
     * is built with buildTempbuffFlushListPageRequestTextForSocket. Otherwise the normal flush of
     * all three managers runs.
     */
    public void requestFlushTempReqbuf(boolean noWaitingDialog, int instanceID, boolean isedittongdaxin) {
        if (isedittongdaxin) {
            // Unlike the general flush, this path requires a non-empty temporary instance id list,
            // not just a non-empty temporary request buffer.
            if (frameid == -1 || WTRequestManager.instance().getTempReqBufList() == null || WTRequestManager.instance().getTempReqBufList().size() <= 0) {
                return;
            }
            StringBuffer requestStr = new StringBuffer();
            RequestTextBuilder.buildFrame(requestStr, frameid);
            if (WTRequestManager.instance().getTempReqBufList() != null && WTRequestManager.instance().getTempReqBufList().size() > 0) {
                RequestTextBuilder.buildPageList(requestStr, WTRequestManager.instance().getReqBuf(), true, frameid, WTRequestManager.instance().getTempReqBufList());
            }
            Vector<Integer> pageList = new Vector<>();
            ctrlCount = RequestTextBuilder.buildTempbuffFlushListPageRequestTextForSocket(requestStr, WTRequestManager.instance().getTempReqBuf(), pageList);
            int pageId = pageList.size() > 0 ? pageList.get(0) : -1;
            _request(buildRequestInfo(frameid, pageList, instanceID, 0x10000, requestStr.toString(), null, pageId, 4, noWaitingDialog, ctrlCount, false, true));
        } else {
            requestFlushTempReqbuf(noWaitingDialog, instanceID);
        }
    }

    /**
     * 组装发送所有现有的请求.
     *
     * @param noWaitingDialog
     */
    public void requestFlush(boolean noWaitingDialog) {
        requestFlush(WTRequestManager.instance(), noWaitingDialog);
        requestFlush(Level1RequestManager.instance(), noWaitingDialog);
        requestFlush(Level2RequestManager.instance(), noWaitingDialog);
    }

    /**
     * Runs only when a frame is bound and the main buffer has entries. The page list and the page
     * texts both come from the main buffer, and the instance id is -1 because the request covers
     * every buffered instance.
     */
    private void requestFlush(RequestManager requestManager, boolean noWaitingDialog) {
        if (frameid != -1 && requestManager.getReqBuf().size() > 0) {
            StringBuffer requestStr = new StringBuffer();
            RequestTextBuilder.buildFrame(requestStr, frameid);
            if (requestManager.getTempReqBufList() != null && requestManager.getTempReqBufList().size() > 0) {
                RequestTextBuilder.buildPageList(requestStr, requestManager.getReqBuf(), true, frameid, requestManager.getTempReqBufList());
            } else {
                RequestTextBuilder.buildPageList(requestStr, requestManager.getReqBuf(), true, frameid);
            }
            Vector<Integer> pageList = new Vector<>();
            ctrlCount = RequestTextBuilder.buildPageRequestTextForSocket(requestStr, requestManager.getReqBuf(), pageList);
            int pageId = pageList.size() > 0 ? pageList.get(0) : -1;
            _request(buildRequestInfo(frameid, pageList, -0x0001, 0x10000, requestStr.toString(), null, pageId, 4, noWaitingDialog, ctrlCount, false, true));
        }
    }


    /**
     * 根据不同的请求类型和界面，分发不同的数据头字符串<br>
     *
     * @param frameid
     * @param pageid
     * @param instanceid
     * @param requestTpye
     * @param requestStr
     * @param noWaitingDialog
     * @param autoSend
     * @param needAebCache
     */
    public void request(int frameid, int pageid, int instanceid, int requestTpye, String requestStr, boolean noWaitingDialog, boolean autoSend,
                        boolean needAebCache) {
        // Frame fallback: a -1 argument uses the bound frame, and if none is bound it uses 0.
        if (frameid == -1) {
            frameid = this.frameid;
            if (frameid == -1) {
                frameid = 0;
            }
        }
        StringBuffer buf = new StringBuffer();
        RequestTextBuilder.buildFrame(buf, frameid);
        // Only the WT manager's buffers are used to build the page list, whichever session the
        // request is later routed to.
        Vector<RequestInfo> reqBuf = WTRequestManager.instance().getReqBuf();
        Vector<Integer> reqBufList = WTRequestManager.instance().getTempReqBufList();
        // When the request's frame is the bound frame, the page list holds every buffered
        // instance, then the temporary instance ids, then the request's own instance unless it is
        // already buffered. For any other frame it holds only the request's instance.
        int[] idlist;
        if (this.frameid == frameid) {
            boolean isInReqbuffIdlist = false;
            for (Iterator<RequestInfo> it = reqBuf.iterator(); it.hasNext(); ) {
                RequestInfo re = it.next();
                // A match is either the same instance id or one mapped to it by isAddToReqbuf. In
                // both cases the request continues under the buffered instance id.
                if (re != null && (re.getInstanceId() == instanceid || QueueManagement.isInMapInstanceId(re.getInstanceId(), instanceid))) {
                    isInReqbuffIdlist = true;
                    instanceid = re.getInstanceId();
                    break;
                }
            }
            if (isInReqbuffIdlist) {
                if (reqBufList != null && reqBufList.size() > 0) {
                    // Example: buffered ids [5, 7] and temporary list [9]; a request for instance
                    // 7 gives [5, 7, 9].
                    idlist = new int[reqBuf.size() + reqBufList.size()];
                    for (int i = 0; i < reqBuf.size(); i++) {
                        idlist[i] = reqBuf.get(i).getInstanceId();
                    }
                    for (int i = reqBuf.size(); i < idlist.length; i++) {
                        idlist[i] = reqBufList.get(i - reqBuf.size());
                    }
                } else {
                    idlist = new int[reqBuf.size()];
                    for (int i = 0; i < reqBuf.size(); i++) {
                        idlist[i] = reqBuf.get(i).getInstanceId();
                    }
                }
            } else {
                if (reqBufList != null && reqBufList.size() > 0) {
                    // One extra slot is reserved for the new instance. Example: buffered [5, 7],
                    // temporary [9] and instance 11 give [5, 7, 9, 11].
                    idlist = new int[reqBuf.size() + reqBufList.size() + 1];
                    for (int i = 0; i < reqBuf.size(); i++) {
                        idlist[i] = reqBuf.get(i).getInstanceId();
                    }
                    for (int i = reqBuf.size(); i < idlist.length - 1; i++) {
                        idlist[i] = reqBufList.get(i - reqBuf.size());
                    }
                    idlist[reqBuf.size() + reqBufList.size()] = instanceid;
                } else {
                    idlist = new int[reqBuf.size() + 1];
                    for (int i = 0; i < reqBuf.size(); i++) {
                        idlist[i] = reqBuf.get(i).getInstanceId();
                    }
                    idlist[reqBuf.size()] = instanceid;
                }
            }
        } else {
            idlist = new int[1];
            idlist[0] = instanceid;
        }
        RequestTextBuilder.buildPageList(buf, idlist, false, frameid);
        int newPageId = pageid;
        // With page -1 the caller's text is appended as is, without a page header, and the request
        // is tagged PAGEID_PROTOCOL_EQ.
        if (pageid == -1) {
            newPageId = PAGEID_PROTOCOL_EQ;
            buf.append(requestStr);
        } else {
            RequestTextBuilder.buildPageRequestText(buf, pageid, instanceid, requestStr);
        }
        Vector<Integer> pageList = new Vector<Integer>();
        pageList.add(newPageId);
        // Frame 0x0A80 always uses type 0x1000000, whatever requestTpye the caller gave.
        int type = frameid == 0x0A80 ? 0x1000000 : requestTpye;
        _request(buildRequestInfo(frameid, pageList, -0x0001, type, buf.toString(), null, newPageId, 4, noWaitingDialog, 1, autoSend, needAebCache));
    }

    /**
     * 发送手机微件获取信息请求
     */
    public void requestWidget(int frameid, int pageid, int instanceid, int[] pageList, int requestTpye, String requestStr, boolean needAebCache) {
        // Unlike request(), a -1 frame is not replaced by a fallback; the call is dropped. The
        // page list is used exactly as the caller gives it, the waiting dialog is always
        // suppressed, and autoSend is false.
        if (frameid == -1) {
            return;
        }
        StringBuffer buf = new StringBuffer();
        RequestTextBuilder.buildFrame(buf, frameid);
        RequestTextBuilder.buildPageList(buf, pageList, false, frameid);
        int newPageId = pageid;
        if (pageid == -1) {
            newPageId = PAGEID_PROTOCOL_EQ;
            buf.append(requestStr);
        } else {
            RequestTextBuilder.buildPageRequestText(buf, pageid, instanceid, requestStr);
        }
        Vector<Integer> plist = new Vector<Integer>();
        plist.add(newPageId);
        _request(buildRequestInfo(frameid, plist, -0x0001, requestTpye, buf.toString(), null, newPageId, 4, true, 1, false, needAebCache));
    }

    /**
     * 发送字节数据请求，并指定会话类型.
     *
     * @param frameid
     * @param pageid
     * @param requestTpye
     * @param buffer
     * @param autoSend
     * @param sessionType
     */
    public void request(int frameid, int pageid, int requestTpye, byte[] buffer, int len, int priority, boolean noWaitingDialog, boolean autoSend,
                        boolean needAebCache, int sessionType) {
        // Sends the whole buffer array with priority 4. The sessionType set here only matters if
        // it is -1, because _request drops such requests and overwrites any other value with the
        // result of sessionTypeCheck.
        Vector<Integer> pageList = new Vector<Integer>();
        pageList.add(pageid);
        _request(buildRequestInfo(frameid, pageList, -0x0001, requestTpye, null, buffer, pageid, 4, noWaitingDialog, 1, autoSend, needAebCache).getBuilder().sessionType(sessionType).build());
    }

    /**
     * 发送停止无效数据的请求.
     */
    public void requestStopRealTimeData() {
        // With no bound frame, the focused page's id is used; if there is no UI manager or focus
        // page, the frame stays -1 and the frame-level stop below does nothing.
        int frameid = this.frameid;
        if (frameid == -1) {
            if (MiddlewareProxy.getUiManager() != null) {
                if (MiddlewareProxy.getUiManager().getCurFocusPage() != null) {
                    frameid = MiddlewareProxy.getUiManager().getCurFocusPage().getId();
                }
            }
        }
        EQPageNode lastPage = MiddlewareProxy.getLastPageNode();
        // When the frame being stopped is the last page node and that page shows the index bar,
        // index data is stopped as well.
        if (lastPage != null && frameid == lastPage.getId()) {
            if (lastPage.isShowIndexBar()) {
                requestStopRealIndexData();
            }
        }
        requestStopRealTimeData(frameid);
    }

    /**
     * 根据跳转的目标页面节点，对上一个页面停发实时数据和指数数据
     *
     * @param curPage
     */
    public void requestStopRealTimeData(EQPageNode curPage) {
        // Compares the page being left (the last page node) with the target page. Real-time data
        // is stopped only when the old page is in the real page list and the new one is not. Index
        // data is stopped when the old page shows the index bar and the new one does not, or when
        // there is no new page.
        EQPageNode lastPage = MiddlewareProxy.getLastPageNode();
        if (lastPage == null) {
            return;
        }
        int curFrameId = -1;
        int lastFrameId = lastPage.getId();
        if (curPage != null) {
            curFrameId = curPage.getId();
        }
        EQNodeManager nodeManager = MiddlewareProxy.getNodeManager();
        if (nodeManager != null) {
            // Example: last page A is in the real page list and target B is not, so A gets a stop
            // request. If B were also in the list, no stop would be sent. Without a node manager,
            // neither stop is sent.
            if (lastFrameId != curFrameId && nodeManager.IsInRealPageList(lastFrameId) && !nodeManager.IsInRealPageList(curFrameId)) {
                requestStopRealTimeData(lastFrameId);
            }
            if (lastFrameId != curFrameId && lastPage.isShowIndexBar() && (curPage == null || !curPage.isShowIndexBar())) {
                requestStopRealIndexData();
            }
        }
    }

    /**
     * 发送停止无效数据请求.
     *
     * @param frameid
     */
    public void requestStopRealTimeData(int frameid) {
        // Only frames in the real page list get a stop packet, which has an empty pageList line,
        // type 0x60000, no page ids, page id -1 (later PAGEID_PROTOCOL_EQ) and page count 0.
        if (frameid != -1) {
            EQNodeManager nodeManager = MiddlewareProxy.getNodeManager();
            if (nodeManager == null || !nodeManager.IsInRealPageList(frameid)) {
                return;
            }
            StringBuffer buf = new StringBuffer();
            RequestTextBuilder.buildFrame(buf, frameid);
            buf.append("pageList=").append("\r\n");
            _request(buildRequestInfo(frameid, null, -0x0001, 0x60000, buf.toString(), null, -1, 4, true, 0, false, false));
        }
    }

    /**
     * 停发指数无用数据
     */
    private void requestStopRealIndexData() {
        StringBuffer buf = new StringBuffer();
        // Uses the fixed frame 0x2329 with the same empty page list and type 0x60000 as the
        // frame-level stop.
        RequestTextBuilder.buildFrame(buf, 0x2329);
        buf.append("pageList=").append("\r\n");
        _request(buildRequestInfo(0x2329, null, -0x0001, 0x60000, buf.toString(), null, -1, 4, true, 0, false, false));
    }

    /**
     * 在后台发送请求，不显示等待框
     */
    public void requestInBackGround(int frameid, int pageid, int instanceid, int requestTpye, String requestStr, boolean needAebCache) {
        // The page list is the single instance id followed by the page text when a page is given,
        // or an empty line for page -1. autoSend is true, so the request is queued without
        // triggering checkConnected.
        if (frameid != -1) {
            StringBuffer buf = new StringBuffer();
            RequestTextBuilder.buildFrame(buf, frameid);
            buf.append("pageList=");
            if (pageid != -1) {
                buf.append(instanceid);
                buf.append("\r\n");
                RequestTextBuilder.buildPageRequestText(buf, pageid, instanceid, requestStr);
            } else {
                buf.append("\r\n");
            }
            Vector<Integer> pageList = new Vector<Integer>();
            pageList.add(pageid);
            _request(buildRequestInfo(frameid, pageList, -0x0001, requestTpye, buf.toString(), null, pageid, 4, true, 0, true, needAebCache));
        }
    }

    /**
     * 通过委托主站发送数据
     *
     * @param sendBuffer
     * @param bSocket
     */
    public void sendBuffer(byte[] sendBuffer, boolean bSocket, int logid, int priority) {
        // Uses session type 0, the same value sessionTypeCheck gives to entrust (WT) requests.
        sendBuffer(sendBuffer, bSocket, logid, priority, 0);
    }

    /**
     * 发送数据
     *
     * @param sendBuffer
     * @param bSocket
     * @param sessionType 发送所用的主站类型
     */
    public void sendBuffer(byte[] sendBuffer, boolean bSocket, int logid, int priority, int sessionType) {
        // The bytes are encrypted and sent while holding the session's monitor, so this send
        // cannot run at the same time as other code that locks the same session. Without a session
        // the data is dropped, and a NullPointerException during the send is only logged.
        Session newSession = ConnectHelper.getServer(sessionType).getSession();
        if (newSession != null) {
            try {
                synchronized (newSession) {
                    newSession.send(RequestEncryptHelper.instance().encrypt(sendBuffer));
                }
            } catch (NullPointerException e) {
                Log.commLogRecord("sendBuffer Fail!!! reason: session is null, " + "maybe network just off!", 'e');
            }
        }
    }

    /**
     * 判断packageId是否已经在待发送队列中<br>
     *
     * @param packageId
     * @return
     */
    public boolean isInPackageCheckList(int packageId) {
        // Searches from the newest entry backwards for a matching package id; a null list or an
        // empty one returns false.
        boolean isFound = false;

        if (null == packageCheckList) {
            return isFound;
        }

        int len = packageCheckList.size();
        RequestInfo packageCheck;
        for (int i = len - 1; i >= 0; --i) {
            packageCheck = packageCheckList.get(i);
            if (null != packageCheck && packageCheck.getPackageId() == packageId) {
                isFound = true;
                break;
            }
        }

        return isFound;
    }

    /**
     * 清除内容
     *
     * @param isSwitch
     */
    private void clear(boolean isSwitch) {
        // Request queues are cleared only for a switch; otherwise the call does nothing.
        if (isSwitch) {

            WTRequestManager.instance().clearRequest();
            Level1RequestManager.instance().clearRequest();
            Level2RequestManager.instance().clearRequest();
        }
    }

    /**
     * 取消委托请求.
     *
     * @param isSwitch
     */
    public void cancelRequest(boolean isSwitch) {
        clear(isSwitch);
    }

    /**
     * 同步Qsconfig资源.
     */
    public void syncQsConfigRes() {
        QsConfigManager.getInstance().initConfigRes();
    }

    /**
     * 用户sid改变后的处理
     */
    public void onUserSIDChanagerForVip() {
        // Clears the saved custom server index (set to -1), rebuilds the server list for the
        // current network and operator, then reconnects every server.
        SPHelper.saveIntSPValue(AppUtil.getContext(), "sp_diy_server",
                "sp_diy_server_index", -1);
        this.reBuildServerList();
        ConnectHelper.reconnectAll();
    }

    /**
     * 退出处理，判断什么时候发停发的包.
     *
     * @param isSwitch
     */
    public void disconnect(boolean isSwitch) {
        // Clears the queues first when isSwitch is set, then closes the WT session.
        clear(isSwitch);
        closeSessionAndDisconnectToServer();
    }

    /**
     * 销毁连接资源.
     */
    public void destroyConnectRes() {
        // Always clears the queues, then stops the deliverer's worker thread and drops the
        // reference so it cannot be stopped twice.
        disconnect(true);
        if (packageDeliverer != null) {
            packageDeliverer.stopWorkThread();
            packageDeliverer = null;
        }
    }

    /**
     * 关闭委托会话，断开连接.
     */
    private void closeSessionAndDisconnectToServer() {
        // The record maps are cleared before taking the lock, so this happens even when a close is
        // already in progress.
        RequestTimeRecordManager.getInstance().clearMapRecord();
        RequestContentRecordManager.getInstance().clearMapRecord();
        // Status 4 marks a close in progress: a call that sees it returns at once, so the WT
        // session is not closed twice. Level1 permission is revoked, the session is closed unless
        // its status is 7, and the status is then set back to 1.
        synchronized (this) {
            if (getConnectionStatus() == 4) {
                return;
            }
            setConnectionStatus(4);
            MiddlewareProxy.getUserInfo().setLevel1Permission(false);
            Session newSession = WTServer.instance().getSession();
            if (newSession != null && newSession.getSessionStatus() != 7) {
                newSession.closeSession();
            }
            if (getConnectionStatus() != 1) {
                setConnectionStatus(1);
            }
        }
    }

    /**
     * 取消连接.
     */
    public void cancelConnect() {
        Log.e("Session", "sessionType---- here is closed>>>取消连接的提示");
        closeSessionAndDisconnectToServer();
    }

    @Override
    public void onNetWorkConnecting(int networkType) {
        // The info block contains newlines, which are replaced by commas so the log entry stays on
        // one line.
        StringBuffer sb = new StringBuffer();
        getNetworkInfo(sb);
        Log.v("sendlog", "onNetWorkConnecting " + sb.toString().replace('\n', ','));
    }

    /**
     * 网络断开<br>
     * 1. 所有的服务接入实体都要进入断开连接状态<br>
     */
    @Override
    public void onNetWorkDisConnected(int networkType) {

        // Every server is put into the disconnected state; the connection status field here is not
        // changed.
        ConnectHelper.disconnectAll();
        StringBuffer sb = new StringBuffer();
        getNetworkInfo(sb);
    }

    /**
     * 网络连接成功<br>
     * 根据当前连接状态判断是否需要重连委托主站<br>
     */
    @Override
    public void onNetworkConnected(int networkType) {
        // Ignores the event when the service is missing or the app phase is 3, 4 or 5.
        CommunicationService comService = CommunicationService.getInstance();
        if (comService == null || comService.getAppPhaseStatus() == 3
                || comService.getAppPhaseStatus() == 4
                || comService.getAppPhaseStatus() == 5) {
            Log.i("sendlog", "onNetworkConnected " + (comService == null ? "service == null" : comService.getAppPhaseStatus()));
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("onNetworkConnected,");
        boolean isNeedReconnect = false;
        int status = getConnectionStatus();

        // Reconnect rule by status: 1 (disconnect) and 4 (disconnecting) reconnect, 2 (connecting)
        // does not, and 3 (connected) reconnects only if the network type changed. Any other value
        // does not reconnect.
        switch (status) {
            case 1:
                sb.append("disconnect");
                isNeedReconnect = true;
                break;
            case 2:
                sb.append("connecting");
                isNeedReconnect = false;
                break;
            case 3:
                sb.append("connected");
                //切换网络就重连
                if (networkType != currentNetworkType) {
                    isNeedReconnect = true;
                } else {
                    isNeedReconnect = false;
                }
                break;
            case 4:
                sb.append("disconnecting");
                isNeedReconnect = true;
                break;
            default:
                sb.append("unknown");
                isNeedReconnect = false;
                break;
        }
        // Runs after the switch so that case 3 compares against the old type; it then moves the
        // old type into lastConnectNetworkType.
        setNetworkType(networkType);
        if (isNeedReconnect) {
            // Only the WT server is reconnected here; Level1 and Level2 are not touched.
            ConnectHelper.reconnectWTServer();

        }
        sb.append(",");
        sb.append("isNeedReconnect=");
        sb.append(isNeedReconnect);
        sb.append(",");
        sb.append(lastConnectNetworkType);
        sb.append("->");
        sb.append(currentNetworkType);
        getNetworkInfo(sb);
        Log.v("sendlog", sb.toString().replace('\n', ',') + ",phase=" + comService.getAppPhaseStatus());
    }

    /**
     * 获取当前的移动网络运营商类型
     *
     * @return
     */
    private String getCurrentMobileType() {
        StringBuffer sb = new StringBuffer();
        // Maps the SIM operator code 1, 2 or 3 to a name; any other value gives "unkown".
        int netWorkType = HXNetworkManager.instance().getSimOperatorType();
        switch (netWorkType) {
            case 1:
                sb.append("cmcc");
                break;
            case 2:
                sb.append("unicom");
                break;
            case 3:
                sb.append("telecom");
                break;
            default:
                sb.append("unkown");
                break;
        }
        return sb.toString();
    }

    /**
     * 获取当前的移动网络apn类型
     *
     * @return
     */
    private String getCurrentMobileApnType() {
        StringBuffer sb = new StringBuffer();
        // Maps APN codes 1 to 8 to names; any other value gives "unknown".
        int apnType = HXNetworkManager.instance().getMobileApnType();
        switch (apnType) {

            case 1:
                sb.append("3gnet");
                break;
            case 2:
                sb.append("3gwap");
                break;
            case 3:
                sb.append("uninet");
                break;
            case 4:
                sb.append("uniwap");
                break;
            case 5:
                sb.append("cmnet");
                break;
            case 6:
                sb.append("cmwap");
                break;
            case 7:
                sb.append("ctnet");
                break;
            case 8:
                sb.append("ctwap");
                break;
            default:
                sb.append("unknown");
                break;
        }
        return sb.toString();
    }

    /**
     * 设置当前网络的类型，并记录上次的网络类型
     *
     * @param networkType
     */
    private void setNetworkType(int networkType) {
        lastConnectNetworkType = currentNetworkType;
        currentNetworkType = networkType;
    }

    /**
     * 获取当前网络类型.
     *
     * @return currentNetworkType
     */
    public int getNetworkType() {
        return currentNetworkType;
    }

    /**
     * 当前网络类型是否与上次连接时的网络类型相同.
     *
     * @return
     */
    public boolean isSwitchNetwork() {
        // Returns true when the current type equals the type of the last connection, and false
        // when it changed.
        return (currentNetworkType == lastConnectNetworkType) ? true : false;
    }

    /**
     * 获取网络类型
     *
     * @return String
     */
    public String getNetworkName() {
        StringBuffer sb = new StringBuffer();
        // Names currentNetworkType for logs; codes outside 1 to 6 give "unknown".
        switch (currentNetworkType) {
            case 1:
                sb.append("wifi");
                break;
            case 2:
                sb.append("mobile_net");
                break;
            case 3:
                sb.append("cm_wap");
                break;
            case 4:
                sb.append("cu_wap");
                break;
            case 5:
                sb.append("3g_wap");
                break;
            case 6:
                sb.append("ct_wap");
                break;
            default:
                sb.append("unknown");
                break;
        }

        return sb.toString();
    }

    /**
     * 获取packageId
     *
     * @return int
     */
    public int getPackageId() {
        return packageId;
    }

    /**
     * 设置packageId
     *
     * @param packageId void
     */
    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }


    /**
     * 获取网络信息
     */
    public void getNetworkInfo(StringBuffer strb) {
        // Appends, in order, the servers (WT, Level1, Level2, CBAS), network name, operator, APN,
        // the fixed "socket" channel and the first DNS server; this runs a getprop process each
        // time.
        strb.append("\n===== 网络信息 =====");
        getServeInfo(strb, "委托主站", WTServer.instance());
        getServeInfo(strb, "Level1延时主站", Level1Server.instance());
        getServeInfo(strb, "Level2实时主站", Level2Server.instance());
        getServeInfo(strb, "CBAS实时主站", CBASServer.instance());

        strb.append("\nnettype=");
        strb.append(getNetworkName());
        strb.append("\noperatortype=");
        strb.append(getCurrentMobileType());
        strb.append("\napntype=");
        strb.append(getCurrentMobileApnType());
        strb.append("\ncommname=");
        strb.append("socket");
        strb.append("\ndns=");
        strb.append(getConnectDns1());
        strb.append("\n====================");
    }

    /**
     * 获取连接成功的IP和其他IP列表
     *
     * @param strb
     * @param serverPointName
     * @param server
     */
    private void getServeInfo(StringBuffer strb, String serverPointName, BaseServer server) {
        strb.append("\n");
        strb.append(serverPointName);
        strb.append(":\n");

        // Servers with no configured entries get a "not configured" line. Otherwise every
        // configured address is listed, and the one matching the live session's IP and TCP port is
        // prefixed with a check mark.
        if (!server.emptyServer()) {
            String usedIP = null;
            int port = -1;
            boolean exist = false;
            Session session = null;
            session = server.getSession();
            if (session != null) {
                usedIP = server.getSession().getUsedIP();
                port = server.getSession().getPort();
                exist = true;
            } else {
                usedIP = null;
                port = -1;
                exist = false;
            }
            List<ServerInfo> list = server.getServerMap().getServers();
            for (int i = 0; i < list.size(); i++) {
                if (exist && usedIP.equals(list.get(i).getIP()) && (port == list.get(i).getTcpPort())) {
                    strb.append("√ ");
                }
                strb.append(list.get(i).getIP());
                strb.append(":");
                strb.append(list.get(i).getTcpPort());
                strb.append("\n");
            }
        } else {
            strb.append("未配置站点\n");
        }
    }

    /**
     * 获取当前通道的连接状态.
     *
     * @return int
     */
    public int getConnectionStatus() {
        // The status is the low four bits of statusFlag, so it ranges from 0 to 15.
        return (statusFlag & 0xf);
    }

    /**
     * 设置当前通道的连接状态.
     *
     * @param connectionStatus
     */
    public void setConnectionStatus(int connectionStatus) {
        // Clears the low four bits and ORs in the new value; the higher bits are kept. Example:
        // 0x23 set to 4 gives 0x24. A value above 15 would also change the higher bits.
        statusFlag = statusFlag & 0xfffffff0 | connectionStatus;
    }

    /**
     * 注册接口
     *
     * @param listener void
     */
    public void registerDataSendNotifyListener(CommunicationDataSendNotifyListener listener) {
        dataSendNotifyListener = listener;
    }

    /**
     * 获取接口
     *
     * @return CommunicationDataSendNotifyListener
     */
    public CommunicationDataSendNotifyListener getDataSendNotifyListener() {
        return dataSendNotifyListener;
    }

    /**
     * 注销接口
     */
    public void unregisterDataSendNotifyListener() {
        dataSendNotifyListener = null;
    }

    private RequestInfo buildRequestInfo(
            int frameId,
            Vector<Integer> pageList,
            int instanceId,
            int type,
            String requestText,
            byte[] dataBuffer,
            int pageId,
            int priority,
            boolean noWaitingDialog,
            int requestPageCount,
            boolean autoSend,
            boolean needAebCache
    ) {
        // Type 0 defaults to 0x10000. The temporary package id is derived from the final type and
        // frame, and needWaitingDialog is the inverse of noWaitingDialog.
        if (type == 0) {
            type = 0x10000;
        }

        return RequestInfo.newBuilder().frameId(frameId)
                .instanceId(instanceId).autoRequest(autoSend)
                .pageIds(pageList)
                .needWaitAck(needAebCache)
                .type(type).priority(priority).pageCount(requestPageCount)
                .tmpPackageId(PackageIdHelper.generateTempPackageId(type, frameId))
                .pageId(pageId)
                .needWaitingDialog(!noWaitingDialog)
                .dataBuffer(dataBuffer)
                .requestText(requestText)
                .build();
    }

    private void _request(RequestInfo request) {

        // A null request or one with session type -1 is dropped before routing.
        if (request == null) {
            return;
        }
        if (request.getSessionType() == -1) {
            return;
        }
        String requestText = request.getRequestText();
        // The session type is always recomputed here, which overrides any value set earlier; the
        // "islevel2" marker is then removed without trimming, unlike the buffering path.
        int sessionType = sessionTypeCheck(request.getFrameId(), request.getPageId(), requestText);
        String newText;
        if ((!TextUtils.isEmpty(requestText)) && requestText.contains("islevel2")) {
            newText = requestText.replace("islevel2", "");
        } else {
            newText = requestText;
        }
        // Page -1 becomes PAGEID_PROTOCOL_EQ before the interceptors see the request.
        if (request.getPageId() == -1) {
            request = request.getBuilder().pageId(PAGEID_PROTOCOL_EQ).build();
        }
        request = request.getBuilder().sessionType(sessionType).requestText(newText).build();
        // The chain starts at index 0 of the interceptor list. Routing uses the session type of
        // the request the chain returns, so an interceptor can move a request to another manager.
        RealInterceptorChain interceptorChain = new RealInterceptorChain(mInterceptorList, 0, request);
        RequestInfo nextRequest = interceptorChain.proceed(request);
        switch (nextRequest.getSessionType()) {
            case 0:
                _request(WTRequestManager.instance(), nextRequest);
                break;
            case 2:
                _request(Level1RequestManager.instance(), nextRequest);
                break;
            case 3:
                _request(Level2RequestManager.instance(), nextRequest);
                break;
        }
    }

    /**
     * The request is always queued; checkConnected runs only when the request is not an
     * autoRequest.
     */
    private void _request(RequestManager requestManager, RequestInfo requestInfo) {
        requestManager.addReqToQueue(requestInfo);
        if (requestInfo.isAutoRequest()) {
            return;
        }
        requestManager.checkConnected();
    }


    /**
     * 添加拦截器
     */
    public void addInterceptor(Interceptor interceptor) {
        mInterceptorList.add(interceptor);
    }

    /**
     * 根据设置的模式确定会话的类型，0表示委托链接，2表示level1，3表示level2.
     *
     * @return int
     */
    private int sessionTypeCheck(int frameId, int pageId, String requestText) {
        // The mode comes from the "user_three_connect" property, default 0. In mode 1, WT pages or
        // frames go to 0, and requests with Level2 permission go to 3. In other modes, Level2
        // permission plus a page in the Level2 holder gives 3. After that, a special Level2 page
        // or the "islevel2" marker gives 3, otherwise mode 1 gives 2 and other modes give 0.
        // Example: mode 0 with no permission and marked text gives 3.
        int connectMode = MiddlewareProxy.getFunctionManager().getProperty(
                "user_three_connect", 0);
        if (connectMode == 1) {
            if (WTRequestHolder.instance().contains(pageId)
                    || WTRequestHolder.instance().isWTFrame(frameId)) {
                return 0;
            } else {
                if (Level2AuthManager.hasLevel2Permission()) {
                    return 3;
                }
            }
        } else {
            if (Level2AuthManager.hasLevel2Permission()) {
                if (Level2RequestHolder.instance().contains((pageId))) {
                    return 3;
                }
            }
        }
        if (Level2RequestHolder.instance().specialContains(pageId)) {
            return 3;
        } else if (!TextUtils.isEmpty(requestText) && requestText.contains("islevel2")) {
            return 3;
        }
        if (connectMode == 1) {
            return 2;
        }
        return 0;
    }

    public static String getConnectDns1() {
        String dns = null;
        Process process = null;
        try {
            // Runs getprop for net.dns1 and returns its first output line; it returns null when
            // there is no output or when an IOException occurs, and the process is destroyed in
            // every case.
            process = Runtime.getRuntime().exec("getprop net.dns1");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                dns = reader.readLine();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return dns;
    }

    /**
     * Reads the first output line of getprop for net.dns2; it returns null on an IOException or
     * when there is no output.
     */
    public static String getConnectDns2() {
        String dns = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop net.dns2");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            dns = reader.readLine();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dns;
    }
}
