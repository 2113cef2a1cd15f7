/*
 * Hands raw session data to an attached PackageDeliverer and turns numeric status codes into empty
 * hooks for subclasses. setPackageDeliverer attaches the deliverer, and release stops its worker
 * and detaches it, after which incoming data is dropped.
 */
package com.evtanix.middleware.session.response;

import com.evtanix.middleware.session.SessionDataHandler;

/**
 * 读写管理器
 *
 */
public abstract class ResponseManager implements SessionDataHandler {

    /**
     * 数据处理器
     */
    private PackageDeliverer mPackageDeliverer;

    /**
     * 读写队列收到数据
     *
     * @param buffer      待解析的数据
     * @param offset      数组偏移的位置
     * @param length      数据包的有效长度
     * @param sessionType sessionType
     * @param sessionId sessionID
     */
    @Override
    public void dataReceived(byte[] buffer, int offset, int length,
                             int sessionType, int sessionId) {
        // Without a deliverer, which is the case before setPackageDeliverer or after release,
        // received data is dropped.
        if (mPackageDeliverer != null) {
            mPackageDeliverer.dataReceived(buffer, offset, length,
                    sessionType, sessionId);
        }
    }

    /**
     * 接收到发送，接收状态的通知
     *
     * @param sessionType sessionType
     * @param status      status
     */
    @Override
    public void dataStatusChange(int sessionType, int status) {
        // Code 11 maps to send success, 12 to receive success, 9 to send error and 10 to receive
        // error. Any other status is ignored.
        switch (status) {
            case 11:
                onSendSuccess();
                break;
            case 12:
                onReceiveSuccess();
                break;
            case 9:
                onSendError();
                break;
            case 10:
                onReceiveError();
                break;
            default:
                break;
        }
    }


    public void setPackageDeliverer(PackageDeliverer processer) {
        this.mPackageDeliverer = processer;
    }

    public void release() {
        if (mPackageDeliverer != null) {
            // The deliverer's worker is stopped and its queue cleared before the reference is
            // dropped, so no queued packet is dispatched after release.
            mPackageDeliverer.stopWorkThread();
            mPackageDeliverer = null;
        }
    }

    protected void onSendError() {
    }

    protected void onSendSuccess() {

    }

    protected void onReceiveError() {

    }

    protected void onReceiveSuccess() {

    }
}
