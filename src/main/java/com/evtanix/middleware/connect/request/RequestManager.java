/*
 * Base for the per-server request managers. It holds a priority queue of pending requests and
 * turns one request into a framed packet that it sends. Subclasses implement checkConnected and
 * take requests with getReqInfoFromQueue before calling sendRequest with their server's session.
 * sendRequest builds a MiniDataHead and encodes the request text. It may set up a fresh DES key
 * sent RSA-encrypted, records time and content for acknowledged paged requests, and passes the
 * bytes through RequestEncryptHelper to the session.
 */
package com.evtanix.middleware.connect.request;

import android.text.TextUtils;

import com.evtanix.common.net.protocol.RequestInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.ReceiveDataProcess;
import com.evtanix.middleware.session.MiniDataHead;
import com.evtanix.middleware.session.RequestContentRecordManager;
import com.evtanix.middleware.session.RequestTimeRecordManager;
import com.evtanix.middleware.session.Session;
import com.evtanix.middleware.session.request.RequestEncryptHelper;
import com.evtanix.middleware.session.server.RequestStatusManager;
import com.evtanix.util.Base64;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * 1、请求队列的管理
 *
 */

public abstract class RequestManager {
    private final String TAG = "RequestManager";
    /**
     * These three buffers are separate from the pending queue: clearAll empties them but leaves
     * m_Array_Request untouched, and clearRequest does the reverse.
     */
    protected Vector<RequestInfo> reqBuf = new Vector<RequestInfo>();
    protected Vector<RequestInfo> tempReqBuf = new Vector<RequestInfo>();
    protected Vector<Integer> tempReqBufList = new Vector<Integer>();
    /**
     * The pending queue; taking and adding requests lock on this vector.
     */
    private Vector<RequestInfo> m_Array_Request = new Vector<RequestInfo>();
    /**
     * History of sent requests, oldest first, trimmed to MAX_COUNT entries by requestInfoCheckIn.
     */
    private Vector<RequestInfo> packageCheckList = new Vector<RequestInfo>();
    protected static final int MAX_COUNT = 20;

    public abstract void checkConnected();

    /**
     * 从缓冲区取请求，取出来的请求从缓冲区删除,先返回优先级大的请求 <br/>
     * 如果优先级相同,返回最早放入的请求
     */
    public RequestInfo getReqInfoFromQueue() {
        RequestInfo reqInfo = null;
        synchronized (m_Array_Request) {
            int listSize = m_Array_Request.size();
            if (listSize == 0) {
                return null;
            }
            // 遍历buffer 如果请求级别大的就优先发掉这个请求，相同级别按照放入缓存时间先后排序
            int tempIndex = 0;
            RequestInfo tempRequestInfo = null;
            for (int i = 0; i < listSize; i++) {
                tempRequestInfo = m_Array_Request.elementAt(i);
                if (tempRequestInfo != null) {
                    if (reqInfo == null) {
                        reqInfo = tempRequestInfo;
                        tempIndex = i;
                    } else {
                        if (tempRequestInfo.getPriority() > reqInfo
                                .getPriority()) {
                            reqInfo = tempRequestInfo;
                            tempIndex = i;
                        }
                    }
                }
            }
            // If every entry is null, tempIndex stays 0, so the first slot is removed and null is
            // returned.
            if (tempIndex >= 0 && tempIndex < listSize) {
                m_Array_Request.removeElementAt(tempIndex);
            }
        }
        return reqInfo;
    }

    /**
     * buffer中的所有请求清空
     */
    public void clearRequest() {
        if (m_Array_Request != null) {
            m_Array_Request.removeAllElements();
        }
    }

    /**
     * 添加到请求缓冲队列，参数为RequestInfo
     *
     * @param requestInfo
     */
    public void addReqToQueue(RequestInfo requestInfo) {
        synchronized (m_Array_Request) {
            // 添加个数限制，超出时清空队列
            if (m_Array_Request.size() > MAX_COUNT) {
                m_Array_Request.removeAllElements();
            }
            m_Array_Request.add(requestInfo);
        }
    }

    public Vector<RequestInfo> getReqBuf() {
        return reqBuf;
    }

    public Vector<RequestInfo> getTempReqBuf() {
        return tempReqBuf;
    }

    public Vector<Integer> getTempReqBufList() {
        return tempReqBufList;
    }

    /**
     *清除请求队列
     */
    public void clearAll() {
        reqBuf.clear();
        tempReqBuf.clear();
        tempReqBufList.clear();
    }

    /**
     * 发送请求
     */
    protected void sendRequest(RequestInfo requestInfo, Session session) {
        if (requestInfo == null || session == null) {
            return;
        }
        byte[] data = requestInfo.getDataBuffer();
        MiniDataHead header = new MiniDataHead();
        String requestStr = requestInfo.getRequestText();

        int tempPackageId = requestInfo.getTmpPackageId();
        // Type 0 is treated as the default type 65536 (0x10000).
        int requestType =
                requestInfo.getType() == 0 ? 65536 : requestInfo.getType();
        // 设置ByteText标识
        if (requestStr != null && requestStr.length() > 0 && !HexinUtils.isContainsChinese(requestStr)
                && (requestType == 65536 || requestType == 0x60000)) {
            // Example: non-empty text without Chinese and type 0 becomes 0x10000 | 0x1000000 =
            // 0x1010000, so it is sent as one byte per character.
            requestType |= 0x1000000;
        }
        boolean byteText = (requestType & 0x1000000) == 0x1000000;
        // 该类型请求需要base64编码
        if (requestType == 0x150000) {
            // Only the part from the first { to the last } is kept, then Base64-encoded and
            // URL-encoded. The result is ASCII, so it is sent as byte text. If encoding throws,
            // the original text and its earlier byteText value are kept.
            if (!TextUtils.isEmpty(requestStr)) {
                int index1 = requestStr.indexOf("{");
                int index2 = requestStr.lastIndexOf("}") + 1;
                String jsonStr = requestStr.substring(index1, index2);
                try {
                    requestStr = URLEncoder.encode(Base64.encodeToString(jsonStr.getBytes(), -1), "utf-8");
                    byteText = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Byte text counts one byte per character. Otherwise writeChars writes two bytes per char,
        // so 5 characters give a text length of 10.
        int textLength = 0;
        if (requestStr != null) {
            textLength = requestStr.length();
            if (!byteText) {
                textLength *= 2;
            }
        }
        int dataLength = 0;
        if (data != null) {
            dataLength = data.length;
        }

        byte[] desTextBuffer = null;
        boolean isEncrypt = RequestEncryptHelper.instance().needEncrypt(textLength, dataLength, requestInfo.getFrameId());
        header.setFrameId(requestInfo.getFrameId());
        header.setPageId(65280);

        if (isEncrypt) {
            // A new DES key is made for each encrypted request and installed both for sending and
            // in ReceiveDataProcess, so the reply can be decoded with the same key. The header's
            // text length then becomes the size of the RSA-encrypted key.
            byte[] randomDesKey = RequestEncryptHelper.instance().randomDesKey();
            RequestEncryptHelper.instance().initDESEngine(randomDesKey);
            ReceiveDataProcess.initDESEngine(randomDesKey);
            desTextBuffer = RequestEncryptHelper.instance().encryptDesKeyWithRSA(randomDesKey);
            if (desTextBuffer != null) {
                header.setTextLength(desTextBuffer.length);
            }
        } else {
            header.setTextLength(textLength);
        }

        header.setDataLength(dataLength);
        header.setId(tempPackageId);
        // OR keeps any type bits MiniDataHead already carries and adds the request's type to them.
        header.setType(requestType | header.getType());

        byte[] sendData = null;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        HXDataOutputStream dos = new HXDataOutputStream(bos);
        // The header is written first, ahead of any text, key or binary data.
        header.write(dos, tempPackageId);
        boolean isNeedSendMiniHeadTime = false;
        // The send time is recorded before the body is written, keyed by frame id and package id
        // and stored with the page count.
        if (isNeedSendMiniHeadTime(requestInfo, header)) {
            RequestTimeRecordManager.getInstance().recordSendTime(requestInfo.getFrameId(), header.getId(), requestInfo.getPageCount());
            isNeedSendMiniHeadTime = true;
        }
        try {
            // Request text takes precedence, and the encrypted key bytes are written only when
            // there is no text.
            if (requestStr != null && requestStr.length() > 0) {
                if (byteText) {
                    dos.write(requestStr.getBytes());
                } else {
                    dos.writeChars(requestStr);
                }
            } else {
                // 当请求字符串为空时，使用加密头
                if (isEncrypt) {
                    if (desTextBuffer != null && desTextBuffer.length > 0) {
                        dos.write(desTextBuffer);
                    }
                }
            }
            if (data != null && data.length > 0) {
                dos.write(data);
            }
            sendData = bos.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } finally {
            try {
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (isNeedSendMiniHeadTime) {
            //缓存请求数据
            RequestContentRecordManager.getInstance().recordSendInfo(requestInfo.getFrameId(), header.getId(), sendData, requestInfo);
        }
        // The request is rebuilt through its builder with the package id set before it is stored
        // in the history and logged.
        requestInfo = requestInfo
                .getBuilder()
                .packageId(tempPackageId)
                .build();
        requestInfoCheckIn(requestInfo);
        if (requestInfo.isNeedWaitingDialog()) {
            RequestStatusManager.instance().showWaiting();
        }
        if (com.evtanix.util.Log.isNetRecordOn()) {//开启网络记录时才输出请求记录
            com.evtanix.util.Log.e(TAG, "\n网络请求\r\n站点类型 =====> " + session.getSessionType() + requestInfo.toString()
                    + "\n当前页面ID:" + MiddlewareProxy.getCurrentPageId());
        }
        sendBuffer(session, sendData);
    }


    /**
     * Locking on the session serialises this class's sends on the same session. The whole packet,
     * header included, passes through RequestEncryptHelper.encrypt before it is sent.
     */
    private void sendBuffer(Session session, byte[] buffer) {
        if (session != null) {
            try {
                synchronized (session) {
                    session.send(RequestEncryptHelper.instance().encrypt(buffer));
                }
            } catch (NullPointerException e) {
                // 此处捕获错误为解决手机断网时崩溃问题
                Log.commLogRecord("sendBuffer Fail!!! reason: session is null, maybe network just off!", 'e');
            }
        }
    }

    /**
     * 是否需要记录请求的发出时间
     */
    private boolean isNeedSendMiniHeadTime(RequestInfo requestInfo, MiniDataHead header) {
        // Example: a request with page count 3 that waits for an ack, on frame 1000, is timed. A
        // page count of 0, no ack wait, package id Integer.MAX_VALUE or frame 2200 each turn
        // timing off.
        boolean need = true;
        // 未请求的，推送分页的帧头不需记录发送时间
        if (requestInfo.getPageCount() == 0 || !requestInfo.isNeedWaitAck() || header.getId() == Integer.MAX_VALUE
                || header.getFrameId() == 2200) {
            need = false;
        }
        return need;
    }

    /**
     * 将请求的信息入栈保存
     *
     * @param requestInfo
     */
    private void requestInfoCheckIn(RequestInfo requestInfo) {
        if (packageCheckList != null) {
            // The oldest entry is dropped first, so the history holds at most MAX_COUNT (20)
            // requests.
            if (packageCheckList.size() >= MAX_COUNT) {
                packageCheckList.remove(0);
            }
            packageCheckList.add(requestInfo);
        }
    }

}
