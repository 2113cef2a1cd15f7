/*
 * Requests the server's control notices after authentication and hands the reply to per-key
 * handlers. Two static maps, filled once in the static block, pair each control key with a
 * GroupHandler. getRequestText lists every key of both maps, and requestGroupInfoAfterAuth sends
 * that text through MiddlewareProxy with an id obtained for the inner GroupSubClient. When a reply
 * arrives, GroupSubClient decodes it as GBK, and onReceiveGroupDate extracts the "groupdata"
 * object and passes the same whole string to every non-null handler, the user map first and the
 * shared map after.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.ChannelAdHandler;

/**
 * 后台管理通知处理
 * 
 *
 */
public class GroupManager {
    public static final String KEY_PUSH_UPDATE = "pushUpdateMechanism";
    public static final String KEY_MULDATA_UPDATE = "updatePrefixUp";
    public static final String KEY_YYBDETAIL_UPDATE = "upYybDetail";
    public static final String KEY_UDATA_UPDATE = "upUdata";
    public static final String KEY_SID_UPDATE = "upSid";
    public static final String KEY_TECH_UPDATE = "upTech";
    public static final String KEY_USERINFO_UPDATE = "upUserInfo";
    public static final String AD_KEY = "ad";
    public static final String AD_DEFAULT_KEY = "ad_default";
    public static final String AD_TRADE_KEY = "trade";
    public static final String AD_TRADE_DEFAULT_KEY = "trade_default";
    public static final String ZIXUN_KEY = "zixun";
    public static final String ZIXUN_DEFAULT = "zixun_default";
    public static final String ZIXUN_SWITCH_KEY = "zixunSwitch"; // 资讯改版开关控制
    public static final String GROUP_DATA_KEY = "groupdata";
    public static final String GRAY_RELEASE_KEY = "gray";
    public static final String KEY_UPDATE_FLAG = "flag";
    /**
     * Built once when the class is initialised, so the source id read at that moment stays fixed
     * for the rest of the process.
     */
    public static final String AD_CHANNEL_KEY = "channel_ad_" + MiddlewareProxy.getSourceId();
    public static final String KEY_FULLSPEED_PANKOU="qspk";//全速盘口
    public static final String DOMAIN_WHITELIST_KEY = "domain_white_list"; // 域名白名单
    /**
     * 推送图标资源替换控制
     */
    public static final String PUSH_ICON_KEY = "icon";
    public static final String SHENGANGTONG = "shenGangTong";
    public static final String REIGINTRADE = "mgReignTrade";
    /**
     * Filled in the static block with the five keys from yybdetail to userinfo, in the order
     * added; the muldata key itself is not in it.
     */
    public static final List<String> MULDATA_LIST = new ArrayList<String>();
    /**
     * 需要登陆后处理的通知处理器
     */
    private static final Map<String, GroupHandler> GROUPHANDLER_USER = new HashMap<String, GroupHandler>();
    /**
     * 登陆和未登录均需要处理的通知处理器
     */
    private static final Map<String, GroupHandler> GROUPHANDLER_ALL = new HashMap<String, GroupHandler>();
    
    /**
     * Shared instance, created on the first getInstance call; getInstance is synchronized so only
     * one is made.
     */
    private static GroupManager mInstance = null;
    /**
     * Network client passed to QueueManagement to get the request id; its receive method decodes
     * incoming resource data.
     */
    private GroupSubClient mClient ;
    static{
        GROUPHANDLER_USER.put(AD_KEY, new AdsGroupHandler());
        GROUPHANDLER_USER.put(ZIXUN_KEY, new ZixunGroupHandler());
        GROUPHANDLER_USER.put(GRAY_RELEASE_KEY, new GrayReleaseHandler());
        GROUPHANDLER_USER.put(KEY_PUSH_UPDATE, new PushUpdateHandler());
        GROUPHANDLER_USER.put(KEY_MULDATA_UPDATE, new MuldataUpdateHandler());
        GROUPHANDLER_USER.put(KEY_YYBDETAIL_UPDATE, new YYBDetailHandler());
        MULDATA_LIST.add(KEY_YYBDETAIL_UPDATE);
        GROUPHANDLER_USER.put(KEY_UDATA_UPDATE, new UDataGroupHandler());
        MULDATA_LIST.add(KEY_UDATA_UPDATE);
        GROUPHANDLER_USER.put(KEY_SID_UPDATE, new SidGroupHandler());
        MULDATA_LIST.add(KEY_SID_UPDATE);
        GROUPHANDLER_USER.put(KEY_TECH_UPDATE, new TechGroupHandler());
        MULDATA_LIST.add(KEY_TECH_UPDATE);
        GROUPHANDLER_USER.put(KEY_USERINFO_UPDATE, new UserInfoHandler());
        MULDATA_LIST.add(KEY_USERINFO_UPDATE);

        GROUPHANDLER_ALL.put(AD_CHANNEL_KEY, new ChannelAdHandler());
        GROUPHANDLER_ALL.put(DOMAIN_WHITELIST_KEY, new WhiteListGroupHandler());
        // A null handler keeps the key in the request list, but nothing is dispatched for it
        // because onReceiveGroupDate skips null entries.
        GROUPHANDLER_ALL.put(AD_DEFAULT_KEY, null);
        GROUPHANDLER_ALL.put(ZIXUN_SWITCH_KEY, new ZixunSwitchHandler());
        GROUPHANDLER_ALL.put(ZIXUN_DEFAULT, null);
        // One instance serves both the user trade key and the default trade key, so each delivery
        // calls it once from each map.
        TradeAdHandler tradeAdHandler = new TradeAdHandler();
        GROUPHANDLER_USER.put(AD_TRADE_KEY, tradeAdHandler);
        GROUPHANDLER_ALL.put(AD_TRADE_DEFAULT_KEY, tradeAdHandler);
        GROUPHANDLER_ALL.put(SHENGANGTONG, new GgtGroupHandler());
        GROUPHANDLER_ALL.put(KEY_FULLSPEED_PANKOU, new FullSpeedPankouHandler());
        GROUPHANDLER_ALL.put(PUSH_ICON_KEY, new PushIconHandler());
        GROUPHANDLER_ALL.put(REIGINTRADE, new ReginTradeSwitchHandler());  
    }
    
    public static synchronized GroupManager getInstance(){
        if (mInstance == null) {
            mInstance = new GroupManager();
        }
        return mInstance;
    }
    private GroupManager(){
        mClient = new GroupSubClient();
    }
    /**
     * 鉴权通过后请求后台通知信息
     */
    public void requestGroupInfoAfterAuth(){
        // The request text names every registered key, and the instance id comes from
        // getInstanceId.
        MiddlewareProxy.request(6000, 1001, getInstanceId(), 262144, getRequestText());
    }
    
    /**
     * Returns 0 when QueueManagement reports a full queue.
     */
    private int getInstanceId(){
        int instanceID = 0;
        try {
            instanceID = QueueManagement.getId(mClient);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceID;
    }

    /**
     * Builds CRLF-separated lines: with the 11 user keys it starts "ctrlcount=11", then
     * "ctrlid_0=<key>" through "ctrlid_10", then "ctrlallcount=" with the shared map's size and
     * its "ctrlid_all_N" lines, and it ends with "ctrlreturn=groupdata".
     */
    public String getRequestText() {
        StringBuffer stringBuffer = new StringBuffer();

        // HashMap order is unspecified, so the index paired with each key does not follow
        // insertion order.
        Iterator<String> iterator = GROUPHANDLER_USER.keySet().iterator();
        stringBuffer.append("ctrlcount=" + GROUPHANDLER_USER.keySet().size());
        int groupUser = 0;
        while (iterator.hasNext()) {
            stringBuffer.append("\r\n");
            String constant = iterator.next();
            stringBuffer.append("ctrlid_");
            stringBuffer.append(groupUser);
            stringBuffer.append("=");
            stringBuffer.append(constant);
            groupUser++;
        }

        Iterator<String> iteratorAll = GROUPHANDLER_ALL.keySet().iterator();
        int groupAll = 0;
        stringBuffer.append("\r\n");
        // Keys mapped to null are counted and listed too.
        stringBuffer.append("ctrlallcount=" + GROUPHANDLER_ALL.keySet().size());
        while (iteratorAll.hasNext()) {
            stringBuffer.append("\r\n");
            String constant = iteratorAll.next();
            stringBuffer.append("ctrlid_all_");
            stringBuffer.append(groupAll);
            stringBuffer.append("=");
            stringBuffer.append(constant);
            groupAll++;
        }

        stringBuffer.append("\r\n");
        stringBuffer.append("ctrlreturn=" + GROUP_DATA_KEY);
        return stringBuffer.toString();
    }
    
    class GroupSubClient implements NetWorkClinet{

        @Override
        public void request() {
        }

        @Override
        public void receive(StuffBaseStruct stuffStruct) {
            // Only StuffResourceStruct replies are handled; other struct types and a null buffer
            // are ignored.
            if (stuffStruct instanceof StuffResourceStruct ) {
                StuffResourceStruct resourceStruct = (StuffResourceStruct) stuffStruct;
                byte[] buffer = resourceStruct.getBuffer();
                String newGroupText = null;
                if (buffer != null){
                    try {
                        // The reply bytes are decoded as GBK, and empty text is not dispatched.
                        newGroupText = new String(buffer,"GBK");
                        if(!TextUtils.isEmpty(newGroupText)){
                            onReceiveGroupDate(newGroupText);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * 收到后台通知数据
     *
     * @param pathId 后台返回的通知文本
     */
    public void onReceiveGroupDate(String pathId) {
        if (TextUtils.isEmpty(pathId)) {
            return;
        }
        pathId = pathId.trim();
        // If the text is not valid JSON, the exception is ignored and the trimmed text goes to the
        // handlers unchanged.
        try {
            JSONObject json = new JSONObject(pathId);
            // A reply without a "groupdata" object clears the text so nothing is dispatched; for
            // example {"x":1} stops here.
            if(json.optJSONObject(GROUP_DATA_KEY) == null){
                pathId = "";
            }else{
                // Handlers receive the groupdata object serialised again, and each one looks up
                // its own key inside it.
                pathId = json.optJSONObject(GROUP_DATA_KEY).toString();
            }
        } catch (Exception e) {
            
        }
        if (TextUtils.isEmpty(pathId)) {
            return;
        }
        // 用户登陆后的通知内容
        Set<String> keys = GROUPHANDLER_USER.keySet();
        // Every handler receives the full string, not only its own entry.
        for (String key : keys) {
            GroupHandler groupHandler = GROUPHANDLER_USER.get(key);
            if (groupHandler != null) {
                groupHandler.onReceiveGroup(pathId);
            }
        }

        // 登陆和未登录均需要处理的通知内容
        keys = GROUPHANDLER_ALL.keySet();
        for (String key : keys) {
            GroupHandler groupHandler = GROUPHANDLER_ALL.get(key);
            if (groupHandler != null) {
                groupHandler.onReceiveGroup(pathId);
            }
        }
    }
    
}
