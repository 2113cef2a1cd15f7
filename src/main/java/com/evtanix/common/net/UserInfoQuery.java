/*
 * Network client that receives the server's reply about the logged-in user's contact details and
 * copies it into shared state. Construction reserves a queue slot id, or -1 if the queue is full.
 * receive releases that slot, caches the raw reply bytes in the mobile data cache when one exists,
 * and parses them. Only if both ckemail and ckmobile are present and non-empty does it write
 * phone, email, carrier, area and online time into MiddlewareProxy.getUserInfo(). In that case it
 * also records the phone number against the user id through SPConfig when a UI manager is
 * available, and it finishes by calling loadFinish.
 */
package com.evtanix.common.net;

import com.evtanix.android.service.push.PushMulDataListener;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.UserInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.news.NewsDataProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.io.ByteArrayInputStream;

/**
 * 用于处理服务器返回用户登陆信息（手机号、邮箱）
 */
public class UserInfoQuery implements NetWorkClinet
{
    public static final int INTERVAL_SEARCH_USENINFO = 4000;
    private int instanceid;
    /**
     * Flag with only a getter and a setter; receive neither reads nor changes it.
     */
    private boolean isShowuserinfoComplete = false;
    // 是否需要更改用户登陆信息提示界面标识
    private String mFlagUpUserInfo = "";
    // push多维消息 listener
    private PushMulDataListener mPushMulDataListener = null;

    /**
     * 构造函数
     */
    public UserInfoQuery()
    {
        // Reserves the slot through the helper, which prints the stack trace and yields -1 on
        // QueueFullException.
        setInstanceid(getInstanceIdFromQueueManagement());
    }

    /**
     * 设置更新用户信息标识
     */
    public UserInfoQuery(String flag, PushMulDataListener listener)
    {
        int instanceId = -1;
        // Makes the same slot reservation as the no-argument constructor, but logs the failure
        // through Log.printStackTrace and keeps -1 as the id.
        try
        {
            instanceId = QueueManagement.getId(this);
        }
        catch (QueueFullException e)
        {
            Log.printStackTrace(e);
        }
        setInstanceid(instanceId);
        mFlagUpUserInfo = flag;
        mPushMulDataListener = listener;
    }

    @Override
    public void request()
    {

    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct)
    {
        // The slot is released first, so the id is freed even when the reply is ignored below.
        QueueManagement.remove(instanceid);
        if (stuffBaseStruct instanceof StuffResourceStruct)
        {
            StuffResourceStruct rs = (StuffResourceStruct) stuffBaseStruct;
            // A reply without a buffer is dropped before anything is cached or parsed.
            if(rs.getBuffer()==null)
            {
                return;
            }
            // 保存返回的用户登陆信息
            if(MiddlewareProxy.getMobileDataCache()!=null){
                // The raw bytes are cached before parsing, so they are kept even when parsing
                // yields no usable data.
                MiddlewareProxy.getMobileDataCache().saveUserInfoCache(rs.getBuffer());
            }
            ByteArrayInputStream btInput = new ByteArrayInputStream(rs.getBuffer());
            StuffBaseNewsStruct stuff = NewsDataProcessor.stuffNews(null, btInput);
            if (stuff instanceof StuffLevelOneNewsStruct)
            {
                StuffLevelOneNewsStruct priceNewsStuff = (StuffLevelOneNewsStruct) stuff;
                // Both keys must map to non-empty arrays; otherwise no user field is touched and
                // loadFinish is not called.
                if (priceNewsStuff.getData("ckemail") != null
                        && priceNewsStuff.getData("ckmobile") != null
                        && priceNewsStuff.getData("ckemail").length > 0
                        && priceNewsStuff.getData("ckmobile").length > 0)
                {
                    // Phone and email start as "" and the optional fields as null, so a missing
                    // optional key passes null to its UserInfo setter.
                    String phoneNum = "";
                    String email = "";
                    String phoneNumSp = null;
                    String phoneNumArea = null;
                    String onLineTime = null;
                    // 获取注册手机号
                    String[] phones = priceNewsStuff.getData("ckmobile");
                    if (phones != null && phones.length > 0)
                    {
                        phoneNum = phones[0];
                    }

                    // 获取注册邮箱
                    String[] emails = priceNewsStuff.getData("ckemail");
                    if (emails != null && emails.length > 0)
                    {
                        email = emails[0];
                    }
                    
                    //获取手机号运营商信息
                    String[] mobile_sp = priceNewsStuff.getData("ckmobile_sp");
                    if (mobile_sp != null && mobile_sp.length >= 1)
                    {
                        phoneNumSp = mobile_sp[0];
                    }
                    
                    //获取手机号归属地
                    String[] mobile_area = priceNewsStuff.getData("ckmobile_area");
                    if (mobile_area  != null && mobile_area .length >= 1)
                    {
                        phoneNumArea = mobile_area[0];
                    }

                    //在线时长
                    String[] online = priceNewsStuff.getData("online");
                    if (online  != null && online .length >= 1)
                    {
                        onLineTime = online[0];
                    }
                    UserInfo userInfo = MiddlewareProxy.getUserInfo();
                    userInfo.setPhoneNum(phoneNum);
                    userInfo.setUserEmail(email);
                    userInfo.setOnLineTime(onLineTime);
                    userInfo.setPhoneNumSp(phoneNumSp);
                    userInfo.setPhoneNumArea(phoneNumArea);
                    final AbstractUIManager uimanager = MiddlewareProxy.getUiManager();
                    if (uimanager != null) {
                        String userid = "";
                        if (priceNewsStuff.getData("userid") != null) {
                            userid = priceNewsStuff.getData("userid")[0];
                        }
                        // The mapping is written only when both userid and phoneNum are non-empty,
                        // with "sp_userinfo_mobile_record", the user id and the phone number
                        // passed to SPConfig.saveStringSPValue.
                        if (!"".equals(userid) && !"".equals(phoneNum)) {
                            SPConfig.saveStringSPValue(uimanager.getActivity().getApplicationContext(),
                                                       "sp_userinfo_mobile_record", userid,
                                                       phoneNum);
                        }
                    }
                    // Called last, after every UserInfo setter and the preference write.
                    userInfo.loadFinish();
                }
            }
        }
    }

    /**
     * 获取instanceid
     * @return
     */
    private int getInstanceIdFromQueueManagement()
    {
        // Returns -1 instead of throwing when the queue is full; the constructor stores whatever
        // comes back.
        int instanceId = -1;
        try
        {
            instanceId = QueueManagement.getId(this);
        }
        catch (QueueFullException e)
        {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * 设置instanceid
     * 
     * @param instanceid
     */
    public void setInstanceid(int instanceid)
    {
        this.instanceid = instanceid;
    }

    /**
     * 获取instanceid
     */
    public int getInstanceid()
    {
        return instanceid;
    }

    public boolean isShowuserinfoComplete()
    {
        return isShowuserinfoComplete;
    }

    public void setShowuserinfoComplete(boolean isShowuserinfoComplete)
    {
        this.isShowuserinfoComplete = isShowuserinfoComplete;
    }

}
