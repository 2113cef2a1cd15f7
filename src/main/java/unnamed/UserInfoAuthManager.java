/*
 * Fetches customer data and reports it through a Handler. requestAuth sends UserInfoRequest
 * straight away when logged in. Otherwise it opens login frame 5003 with authCallback, which sends
 * the same request after a successful login. Either way receiveData gets the reply, packs three
 * fields into a Message and posts it. setHandler must be called before the reply arrives, or the
 * result is dropped.
 */
package unnamed;

import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.util.config.SPConfig;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.RuntimeDataManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * 请求客户资料，并通过Handler回传结果及是否已授权（what为5表示已授权，6表示未授权）。
 */
public class UserInfoAuthManager implements DataHandleDelegateListener{
    /**
     * Created in the constructor and bound to this manager, so replies that follow a login come
     * back to receiveData.
     */
    protected WeituoLoginManager.LoginCallback authCallback;

    private Handler handler;

    public UserInfoAuthManager(){
        authCallback = new UserInfoLoginCallback(this);
    }

    public void requestAuth(){
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if(mRuntimeDataManager == null){
            // With no runtime data manager, neither a request nor a login happens.
            return;
        }
        //已登录时直接请求，否则先进入登录页，登录成功后再请求
        if(mRuntimeDataManager.isLoginState()){
            UserInfoRequest request = new UserInfoRequest();
            request.registerDataHandleDelegate(this);
            request.request();
        }else{
            EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 5003) ;
            actionRequest.setRuningInUIThread(false);
            EQParam param0  = new EQParam(0, authCallback);
            actionRequest.setParam(param0);
            MiddlewareProxy.executorAction(actionRequest);
        }
    }

    @Override
    public void receiveData(StuffBaseStruct dataMessage, NetWorkClientTask request) {
        // The Bundle is attached only when the reply is a StuffCtrlStruct; any other reply still
        // produces a message with just what set.
        Message msg = new Message();
        if(dataMessage instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrlDataReply = (StuffCtrlStruct) dataMessage;
            Bundle bd = new Bundle();
            String name = ctrlDataReply.getCtrlContent(36838);
            String documenttype = ctrlDataReply.getCtrlContent(36836);
            String documentnum = ctrlDataReply.getCtrlContent(36818);
            // Empty, null, or the literal text "null" all become "0", so receivers always get a
            // document type.
            if(documenttype == null || documenttype.equals("") || documenttype.equals("null")){
                documenttype = "0";
            }
            bd.putString("accountname",name);
            bd.putString("documenttype",documenttype);
            bd.putString("documentnum",documentnum);
            msg.setData(bd);
        }
        // The authorization result comes from stored preferences, not from the reply.
        if (isAuthorized()) {
            msg.what = 5;
        } else {
            msg.what = 6;
        }
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Reads a stored string and checks whether it contains the selected account's key as a
     * substring. A stored null gives false.
     */
    private boolean isAuthorized(){
        String auth_ss = SPConfig.getStringSPValue(
                MiddlewareProxy.getHexin(), "sp_haufu_yhxx_auth", "sp_haufu_yhxx_auth");
        String accountId = AccountInfoStore.getInstance(MiddlewareProxy.getHexin()).getSelectedAccount().key;
        boolean hasAuthorized = !(auth_ss == null || !auth_ss.contains(accountId));
        return hasAuthorized;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
