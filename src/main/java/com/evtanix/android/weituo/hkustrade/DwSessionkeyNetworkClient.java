/*
 * Asks the gateway for a user id and session key, appends them to a stored URL and reports the
 * outcome to a WebviewRequestListener on the main thread. request sends the query and schedules a
 * timeout message. receive cancels that timeout, extends the URL when both values arrive and posts
 * a success or error message. The Handler then turns each message into a listener callback.
 * releaseData drops pending messages and the listener, after which no callbacks are delivered.
 */
package com.evtanix.android.weituo.hkustrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;

/**从网关获取用户id和sessionkey并拼接到url上，
 * 将结果通过回调提供给客户端
 */
public class DwSessionkeyNetworkClient implements NetWorkClinet {
    /**
     *  回调结果中存放url的键
     */
    public static final String BROWSER_URL_KEY="browser_key";
    /**
     * 这几个参数用来回调给客户端，客户端可以根据这些请求结果做业务处理
     */
    protected static final int HANDLE_SUCCESS=0;
    protected static final int HANDLE_ERROR=1;
    protected static final int HANDLE_TIMEOUT=2;
     /**
      * Control ids under which the reply carries the user id and the session key.
      */
     protected static final int USERID_KEY=4004;
     protected static final int SESSIONKEY_KEY=4005;
     
     protected final static int DW_SESSIONKEY_PAGEID=22033;
     /**
      * Milliseconds before the timeout message fires if receive has not run.
      */
     protected final static int TIMEOUTMS=5000;
     /**
      * Base URL from the constructor; receive appends the query string to this field in place.
      */
     protected String mUrl;
     
     
     /**
      * 请求成功、失败或超时时的回调
      */
     protected  WebviewRequestListener mClientRequestListener;
     
     
     
     /**
      * Bound to the main looper, so listener callbacks run on the UI thread whichever thread calls
      * receive.
      */
     protected Handler mHandler=new Handler(Looper.getMainLooper()){


    /**
      * (接收从网关返回的数据后，通过回调发送给客户端)
      */
     @Override
     public void handleMessage(Message message) {
      super.handleMessage(message);
      switch (message.what) {
      case HANDLE_SUCCESS:
       // A success message with a null URL produces no callback.
       if(mUrl!=null){
        Bundle bundle=new Bundle();
        bundle.putString(DwSessionkeyNetworkClient.BROWSER_URL_KEY, mUrl);
        if(mClientRequestListener!=null){
         mClientRequestListener.onSucess(bundle);
        }
       }
       break;
      case HANDLE_ERROR:
       if(mClientRequestListener!=null){
        mClientRequestListener.onError();
       }
       break;
      case HANDLE_TIMEOUT:
       if(mClientRequestListener!=null){
        mClientRequestListener.onTimeOut();
       }
       // Only the timeout path unregisters here; success and error leave unregistering to
       // releaseData.
       QueueManagement.remove(DwSessionkeyNetworkClient.this);
       break;
      }
      
     }
     
    };
    
    
    public DwSessionkeyNetworkClient(String url){
     this.mUrl=url;
    }
    
    public void setClientRequestListener(WebviewRequestListener listener){
     mClientRequestListener=listener;
    }
    
    
    /**接收从网关返回的数据，解析数据，移除超时消息后发送结果消息
     * 
     */
    @Override
    public void receive(StuffBaseStruct rev) {
     // Cancelling first stops a reply that arrives within TIMEOUTMS from also producing a timeout
     // callback.
     mHandler.removeMessages(HANDLE_TIMEOUT);
     if(rev instanceof StuffCtrlStruct){
      StuffCtrlStruct stuff=(StuffCtrlStruct) rev;
      String userId=stuff.getCtrlContent(USERID_KEY);
      String sessionKey=stuff.getCtrlContent(SESSIONKEY_KEY);
      // Values are appended unencoded: a base of /page with id 7 and key abc becomes
      // /page?userID=7&sessionKey=abc. If either value is missing, success is still posted with
      // the URL unchanged.
      if(userId!=null&&sessionKey!=null&&mUrl!=null){
       mUrl+="?userID="+userId+"&sessionKey="+sessionKey;
      }
      mHandler.sendEmptyMessage(HANDLE_SUCCESS);
     }else{
      // Any reply that is not a StuffCtrlStruct is reported as an error.
      mHandler.sendEmptyMessage(HANDLE_ERROR);
     }
    }
    
    /**
     *  客户端调用此方法请求网关
     */
    @Override
    public void request() {
     MiddlewareProxy.request(
       3300,
       DW_SESSIONKEY_PAGEID,
       HKUSTradeUtils.getInstanceId(this),"",true,false);
     // Scheduled after the request is sent; receive removes it when a reply arrives.
     mHandler.sendEmptyMessageDelayed(HANDLE_TIMEOUT, TIMEOUTMS);
    }
    
    
    /**
     *  移除消息队列，置空回调监听等
     */
    public void releaseData(){
     QueueManagement.remove(this);
     // A null token removes every pending message, including a scheduled timeout.
     mHandler.removeCallbacksAndMessages(null);
     mClientRequestListener=null;
    }


}
