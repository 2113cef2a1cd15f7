/*
 * Builds and sends a request for broker details and applies the reply to the shared
 * WeituoYYBInfoManager. requestYyb scans the manager's yybList for entries that do not support SDK
 * login, and only if there are some does it send or buffer a request under an instance id from
 * QueueManagement. The reply arrives at receive. A type-4 resource whose parsed page type is
 * "wlh_query_yyb" replaces the manager's list, is saved locally and sets the update flag. The
 * manager is then notified whatever the payload was. onRemove takes the client back out of the
 * queue.
 */
package com.evtanix.android.weituo.yyb;

import unnamed.PageData;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.util.List;

/***
 * 用于请求服务器获得一些券商详细信息
 *
 */
@SuppressWarnings("SpellCheckingInspection")
class RequestYYBDetailClient implements NetWorkClinet {

    /***
     * 持有WeituoYYBInfoManager实例
     */
    private WeituoYYBInfoManager mWeituoYYBInfoManager;

    /***
     * 创建新对象
     * @param weituoYYBInfoManager WeituoYYBInfoManager实例
     */
    RequestYYBDetailClient(WeituoYYBInfoManager weituoYYBInfoManager) {
        // The manager is held by reference. Its yybList is read when the request is built, and it
        // receives the parsed reply.
        mWeituoYYBInfoManager = weituoYYBInfoManager;
    }


    /***
     * 处理请求返回数据
     * @param data 包含返回数据的StuffBaseStruct
     */
    @Override
    public void receive(final StuffBaseStruct data) {
        handleYYBDetialReceiveData(data);
    }

    /***
     * 发送的内容为空不真正发送请求,因此需要自己在准备好需要发送数据是调用此方法
     * @param ifSend2Near true 直接发送请求, false 加入请求缓冲
     * @param fid FrameId
     * @param msgId msgId
     * @param reqCtrl 请求控制标识
     * @return true 表示内部真正发送了请求,false则反之
     */
    boolean requestYyb(boolean ifSend2Near, int fid, int msgId, int reqCtrl) {
        // 构建request内容体
        StringBuilder reqYybDetailBuilder = new StringBuilder();
        // 获取需要请求的信息,规则为从当前已保存的券商信息中,将不支持券商SDK登录的券商信息带上发送给服务器进行详细信息的请求
        getRequestYybDetailFromUdata(reqYybDetailBuilder);
        // The builder is empty when the list is empty or every entry supports SDK login. Then
        // nothing is sent and false is returned, so no reply will reach receive.
        if (reqYybDetailBuilder.length() > 0) {
            final StringBuilder requestVauleBuilder = new StringBuilder();
            // The body is "reqctrl=<n>\r\nyyblist=<entries>". For example, reqCtrl 1 with one
            // entry of wtid 3 and qsid 7 gives "reqctrl=1\r\nyyblist=3#7#!#".
            requestVauleBuilder.append("reqctrl=").append(reqCtrl);
            if (reqYybDetailBuilder.length() > 0) {
                requestVauleBuilder.append("\r\nyyblist=").append(reqYybDetailBuilder);
            }
            // The id obtained for this client from QueueManagement goes with the request; onRemove
            // later removes the same client from that queue.
            final int instanceId = QueueManagement.getInstanceId(this);
            // true sends at once; false only adds the request to the middleware buffer.
            if (ifSend2Near) {
                MiddlewareProxy.request(fid, msgId, instanceId, requestVauleBuilder.toString());
            } else {
                MiddlewareProxy.addRequestToBuffer(fid, msgId, instanceId, requestVauleBuilder.toString());
            }
            return true;
        }
        return false;
    }


    /***
     * 实现接口NetWorkClinet
     */
    @Override
    public void request() {
    }


    /***
     * 从QueueManagement队列移除自己
     */
    void onRemove() {
        QueueManagement.remove(this);
    }


    /***
     * 处理返回的券商详细信息,规则为更新本地的券商信息,并保存到本地,且保存更新标记
     * @param data 需要转化为ResourceStruct处理
     */
    private void handleYYBDetialReceiveData(StuffBaseStruct data) {
        // Replies that are not resource structs skip parsing but still reach the notification
        // below.
        if (data instanceof StuffResourceStruct) {
            final StuffResourceStruct resourceStruct = (StuffResourceStruct) data;
            handleResStruct(resourceStruct);
        }
        // 通知更新了新的券商详细信息
        mWeituoYYBInfoManager.notifyYYBDetialReceiveSuccess(data);
    }


    /***
     * 具体处理资源数据{@link StuffResourceStruct}
     * @param resourceStruct 相应资源
     */
    private void handleResStruct(StuffResourceStruct resourceStruct) {
        // Only resource type 4 is parsed as XML; any other type leaves the list untouched.
        if (resourceStruct.getType() == 4) {
            PageData parseResult = new PageData();
            HexinUtils.stuffXml(new ByteArrayInputStream(resourceStruct.getBuffer()), parseResult);
            // Checking for null first means a page without a type is ignored instead of throwing.
            if (parseResult.type != null && parseResult.type.equals("wlh_query_yyb")) {
                // The order is: replace the in-memory list, then persist it, then record the
                // update flag.
                mWeituoYYBInfoManager.updateYyblist(parseResult.items);
                mWeituoYYBInfoManager.saveYybInfoToLocal();
                mWeituoYYBInfoManager.saveFlagUpYybDetail();
            }
        }
    }


    /***
     * 计算出需要向服务器提交的信息
     * @param sb 由于内容数据较大不使用返回值而用StringBuilder
     */
    private void getRequestYybDetailFromUdata(StringBuilder sb) {
        List<WeituoYYBInfo> yybList = mWeituoYYBInfoManager.yybList;
        // Locking the shared list keeps other code that synchronizes on it from changing it while
        // entries are appended.
        synchronized (yybList) {
            int size = WeiTuoUtil.getListSize(yybList);
            if (size > 0) {
                for (int i = 0; i < yybList.size(); i++) {
                    WeituoYYBInfo yybInfo = yybList.get(i);
                    // Each selected entry is appended as wtid#qsid#!#, so two entries give
                    // "a#b#!#c#d#!#", ending with a trailing separator.
                    if (!WeituoYYBInfo.isSupportSDKQS(yybInfo.getzb)) {
                        sb.append(yybInfo.wtid);
                        sb.append("#");
                        sb.append(yybInfo.qsid);
                        sb.append("#!#");
                    }
                }
            }
        }
    }
}
