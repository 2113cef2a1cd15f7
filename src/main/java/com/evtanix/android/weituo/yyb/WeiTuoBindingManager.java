/*
 * Starts trade-account binding and forwards its outcome to a listener. bindingWeiTuo and
 * keepbindingWeiTuo each create a new client and hand it the listener. The outcome comes back
 * through weituoBindingSuccess or weituoBindingFaild, which are synchronized on the shared
 * singleton.
 */
package com.evtanix.android.weituo.yyb;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.WeituoBindingClient;
import com.evtanix.android.weituo.keeplogin.TokenClient;
import com.evtanix.middleware.data.StuffBaseStruct;

public class WeiTuoBindingManager {

    /**
     * On each outcome the manager calls the success or failure method first and then
     * handleReceiveData with the same info.
     */
    public interface WeituoBindingStateListener{
        public void onWeituoBindingSuccess(String qsid,String account, TransLoginInfo info);
        public void onWeituoBindingFaild(String qsid,String account, TransLoginInfo info);

        public void handleReceiveData(StuffBaseStruct stuffBaseStruct, TransLoginInfo info);
    }

    private static WeiTuoBindingManager instance ;
    
    private WeiTuoBindingManager(){
        
    }
    
    /**
     * Creates the instance on first use; after destroyInstance the next call creates a new one.
     */
    public static synchronized WeiTuoBindingManager getInstance(){
        if(instance==null){
            instance= new WeiTuoBindingManager();
        }
        return instance;
    }
    
    /**
     * Only clears the client's info and keeps no reference to it, since the manager does not track
     * clients.
     */
    public void removeCurrentLoginClient(WeituoBindingClient client) {
        if(client!=null){
            client.clearInfo();
        }
    }
    
    /**
     * 绑定登陆交易接口
     * 
     * @param listener
     * @param mWeituoLoginInfo
     * @param yybInfo
     * @param type
     * @param accountId
     * @param vDes
     * @param accountType
     */
    public WeituoBindingClient bindingWeiTuo(WeituoBindingStateListener listener, TransLoginInfo mWeituoLoginInfo, WeituoYYBInfo yybInfo, int type, String accountId, String vDes, String accountType) {
        // A new client is made for every call, and the caller keeps the returned client so it can
        // later pass it to removeCurrentLoginClient.
        WeituoBindingClient weituoBindingClient = new WeituoBindingClient();
        weituoBindingClient.bindingWeiTuo(mWeituoLoginInfo, yybInfo, type,accountId,vDes,accountType,listener);
        return weituoBindingClient;
    }
    
    public static synchronized void destroyInstance() {
        if(instance!=null){
            instance=null;
        }
    }
    
    /**
     * The type argument is not used; a null listener makes the call do nothing.
     */
    public  synchronized void weituoBindingSuccess(StuffBaseStruct stuffBaseStruct,String qsId,String accountId, TransLoginInfo info,int type,WeituoBindingStateListener weituoBindingStateLister){
        if(weituoBindingStateLister!=null){
            weituoBindingStateLister.onWeituoBindingSuccess(qsId,accountId,info);
            weituoBindingStateLister.handleReceiveData(stuffBaseStruct,info);
        }
        
    }
    public  synchronized void weituoBindingFaild(StuffBaseStruct stuffBaseStruct,String qsId,String accountId, TransLoginInfo info,WeituoBindingStateListener weituoBindingStateLister){
        if(weituoBindingStateLister!=null){
            weituoBindingStateLister.onWeituoBindingFaild(qsId,accountId,info);
            weituoBindingStateLister.handleReceiveData(stuffBaseStruct,info);
        }
    }
    
    public void keepbindingWeiTuo(WeituoBindingStateListener listener, TransLoginInfo mWeituoLoginInfo, WeituoYYBInfo yybInfo, int type, String accountId, String vDes, String accountType) {
        // Unlike bindingWeiTuo, the TokenClient is not returned, so the caller cannot clear it
        // later.
        TokenClient autoLoginClient = new TokenClient();
        autoLoginClient.keepLoginbindingWeiTuo(mWeituoLoginInfo, yybInfo, type,accountId,vDes,accountType,listener);
    }
}
