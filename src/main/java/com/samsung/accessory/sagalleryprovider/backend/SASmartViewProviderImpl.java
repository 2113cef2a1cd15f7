/*
 * Runs a background service that links the phone to a paired watch through the accessory SDK and
 * exchanges JSON messages with it on channel 105. Incoming bytes reach
 * SAGalleryProviderConnection.onReceive, become a string, are routed by keyword to MessageHandler,
 * and are then parsed into MsgFetchModelImpl request objects. Stock requests go to the single
 * registered RealDataReqReceiver, and login status replies are shown as toasts. Local clients bind
 * through LocalBinder, register a receiver and call the request* methods, which serialize a reply
 * and send it over the shared mConnectionHandler. The connection field is set when a connection
 * succeeds and cleared on close or on loss, and every sender checks it first.
 */
package com.samsung.accessory.sagalleryprovider.backend;

import com.evtanix.plat.android.R;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.evtanix.middleware.MiddlewareProxy;
import com.samsung.accessory.sagalleryprovider.datamodel.MsgFetchModelImpl;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtils;
import unnamed.WearConnectionManager;

public class SASmartViewProviderImpl extends SAAgent {
    public static final String TAG = "SAProvider";
    /**
     * Every outgoing message is sent on this channel id, whichever request method builds it.
     */
    private static final int GALLERY_CHANNEL_ID = 105;
    /**
     * Compared with the result code in onServiceConnectionResponse; any other value is logged as a
     * failed connection.
     */
    public static final int SERVICE_CONNECTION_RESULT_OK = 0;
    /**
     * The one live watch connection. It stays null until a connection succeeds and is reset to
     * null by closeConnection or onServiceConnectionLost, so each sender must check it before use.
     */
    private SAGalleryProviderConnection mConnectionHandler = null;    
    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * service, which is the main thread for an Android service. Toasts and receiver callbacks
     * therefore run there, not on the socket's receive thread.
     */
    private MessageHandler handler = new MessageHandler(); 
    /**
     * Codes put in Message.what by onDataAvailableonChannel and switched on in MessageHandler, one
     * per kind of incoming PDU.
     */
    public static final int RESPONSE_SEQ = 1;
    public static final int REQUEST_SEQ = 2;
    public static final int REQUEST_SELFTABLE = 3;
    public static final int REQUEST_FENSHIBMP = 4;
    /**
     * Only one receiver is held at a time. Registering again replaces the old one, and while this
     * is null, incoming stock requests are answered with a type 3 tip message.
     */
    private RealDataReqReceiver realDataReceiver;
    
    /**
     * Moves parsed work off the socket thread. Each message carries the raw JSON under the "DATA"
     * key, and what selects the notify method that handles it.
     */
    class MessageHandler extends Handler {
        public void handleMessage(Message msg)
        {          
            Bundle data = msg.getData();
            
            // Same key that onDataAvailableonChannel uses to store the PDU; a different key would
            // give null and make the JSON parse fail.
            String jSonPDU = data.getString("DATA");
            
            switch (msg.what)
            {
                case RESPONSE_SEQ:
                {
                    notifyChangeToUser(jSonPDU);
                    break;                
                }
                case REQUEST_SEQ:
                {
                    notifyWatchDataRequest(jSonPDU);                    
                    break;   
                }                
                case REQUEST_SELFTABLE:
                {
                    notifySelfTableDataRequest(jSonPDU);
                    break;   
                }                
                case REQUEST_FENSHIBMP:
                {
                    notifyFenshiBmpDataRequest(jSonPDU);
                    break;   
                }                
                // Codes outside 1 to 4 are dropped here, although onDataAvailableonChannel never
                // posts any.
                default:
                {
                    break;
                }
            } 
           
        }    
    } 

    /**
     * Passes the socket subclass so the SAAgent base knows which SASocket type to create for each
     * accepted connection.
     */
    public SASmartViewProviderImpl()
    {
        super(TAG, SAGalleryProviderConnection.class);
    }

    
    /**
     * Lets clients in the same process get the service instance directly, with no IPC, to register
     * a receiver and call the request methods.
     */
    public class LocalBinder extends Binder
    {
        public SASmartViewProviderImpl getService()
        {
            return SASmartViewProviderImpl.this;
        }
    }

    public final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    
    @Override
    public void onCreate()
    {
        // The base class must be created first. If the accessory framework cannot initialize after
        // that, the service stops itself at once.
        super.onCreate();
        LogUtils.logInfo(TAG, "onCreate of smart view Provider Service");
        SA mAccessory = new SA();
        try
        {
            mAccessory.initialize(this);
        }
        catch (SsdkUnsupportedException e)
        {
            LogUtils.logError(TAG, "Cannot initialize Accessory package");
            e.printStackTrace();
            stopSelf();
        }
    }

    @Override
    public void onLowMemory()
    {
        LogUtils.logError(TAG,"onLowMemory  has been hit better to do  graceful  exit now");
        // The connection is dropped before the base handler runs, so no further sends go out once
        // memory is low.
        closeConnection();
        super.onLowMemory();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogUtils.logInfo(TAG, "Service Stopped.");
    }

    
    /**
     * Closes the socket and clears the field so later sends take the no-connection branch. It
     * returns true even when there was nothing to close.
     */
    public boolean closeConnection()
    {
        if(mConnectionHandler != null)
        {
            mConnectionHandler.close();
            mConnectionHandler = null;
        }
        else
        {
           LogUtils.logError(TAG, "closeConnection: Called when no connection");
        }
        return true;
    }
    
    /**
     * Can return null when no watch is connected, so callers must check the result.
     */
    public SAGalleryProviderConnection getSendHandler()
    {
        return mConnectionHandler;
    }

    @Override
    protected void onFindPeerAgentResponse(SAPeerAgent agent, int result)
    {
    }
    
    @Override
    protected void onServiceConnectionResponse(SASocket thisConnection, int result)
    {
        // Only a zero result with a non-null socket is stored; every other outcome is just logged,
        // and any earlier mConnectionHandler is left unchanged.
        if (result == SERVICE_CONNECTION_RESULT_OK)
        {
            if (thisConnection != null)
            {
                // The cast holds because the constructor registered SAGalleryProviderConnection as
                // the socket class.
                mConnectionHandler = (SAGalleryProviderConnection) thisConnection;
                
                initReceiverHandler();
            }
            else
            {
                LogUtils.logError(TAG, "SASocket object is null");
            }
        }
        else
        {
            LogUtils.logError(TAG, "onServiceConnectionResponse result error =" + result);
        }
    }
    
    private void initReceiverHandler()
    {
        Handler mHandler = new Handler(getMainLooper());
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {

            }
        });
    }
    
    @Override
    protected void onError(String errorString, int error)
    {
        LogUtils.logError(TAG, "ERROR: "+ error +": "+ errorString);
    }
    
    /**
     * Only one receiver is held; a second call replaces the first.
     */
    public void registerRealDataReceiver(RealDataReqReceiver receiver)
    {
        realDataReceiver = receiver;
    }
    public void unRegisterRealDataReceiver()
    {
        realDataReceiver = null;
    }
    
    
    /**
     * Inner, not static, so it can clear the outer mConnectionHandler when the link drops and hand
     * received data to the outer routing method.
     */
    public class SAGalleryProviderConnection extends SASocket
    {
        public static final String TAG = "SAConnection";

        public SAGalleryProviderConnection()
        {
            super(SAGalleryProviderConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errorString, int error)
        {
            LogUtils.logError(TAG, "Connection is not alive ERROR: " + errorString + "  " + error);
        }

        @Override
        public void onReceive(int channelId, byte[] data)
        {
            // Called on the SDK's receive thread. The work is passed on through the Handler, not
            // done here.
            LogUtils.logInfo(TAG, "onReceive ENTER channel = " + channelId);
            // Decodes with the platform default charset, which is UTF-8 on Android and matches the
            // getBytes() calls in the senders.
            String jSonPdu = new String(data);
            onDataAvailableonChannel(channelId,jSonPdu);
          
        }

        @Override
        public void onServiceConnectionLost(int errorCode)
        {
            // Reports the loss to the middleware, frees its resources, then clears the shared
            // field so later request calls take their no-connection branch.
            LogUtils.logError(TAG, "onServiceConectionLost error code =" + errorCode);
            WearConnectionManager mWearConnectionManager;
            mWearConnectionManager = MiddlewareProxy.getWearConnectionManager();
            // The middleware cleanup runs only when a connection manager exists; the field reset
            // below runs in every case.
            if(mWearConnectionManager!=null)
            {
                mWearConnectionManager.onWearDisconnected("samsung wear");
                MiddlewareProxy.clearWearResourceIfNeeded();
            }
            mConnectionHandler = null;
        }

        /**
         * Synchronized, so sends from different threads on this socket run one at a time.
         */
        @Override
        public synchronized void send(int channelId, byte[] data) throws IOException 
        {
            // The test is done on String.valueOf(data). The data goes to SASocket.send only when
            // that string does not contain "type=1"; otherwise it is dropped and no exception is
            // thrown.
            String str = String.valueOf(data);
            boolean bHeartBeatMsg = str.contains("type=1");
            if(!bHeartBeatMsg)
            {                
                super.send(channelId, data);           
            }
    
        }
        
        
    }

    /**
     * Routes by substring, not by a parsed field, and checks in a fixed order, so the first match
     * wins. For example, a PDU holding both "watch-realdata-req" and "watch-fenshibmp-req" is
     * handled as REQUEST_SEQ. The int channel id from onReceive is widened to long here and used
     * only for logging.
     */
    private void onDataAvailableonChannel(long channelId,String jSonPdu)
    {
        LogUtils.logInfo(TAG, "incoming data on channel = " + channelId + "data ="+ jSonPdu);         
        // A fresh Message is built each time. Reusing one that is still queued would make
        // sendMessage fail.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("DATA", jSonPdu);     
        msg.setData(data);
        if(jSonPdu.contains("watch-simplerepley-rsp"))
        {           
            msg.what = RESPONSE_SEQ;
            handler.sendMessage(msg);
        }
        else if(jSonPdu.contains("watch-realdata-req"))
        {           
            msg.what = REQUEST_SEQ;
            handler.sendMessage(msg);
        }
        else if(jSonPdu.contains("watch-selfcodemsg-req"))
        {           
            msg.what = REQUEST_SELFTABLE;
            handler.sendMessage(msg);
        }
        else if(jSonPdu.contains("watch-fenshibmp-req"))
        {           
            msg.what = REQUEST_FENSHIBMP;
            handler.sendMessage(msg);
        }
        else
        {
            // A PDU that matches none of the keywords gets no reply and is only logged.
            LogUtils.logError(TAG, "onDataAvailableonChannel: Unknown jSon PDU received");
        }
    }

    /**
     * Runs on the handler thread. It parses the JSON, fills a RealDataReqMsg and passes code, name
     * and process status to the receiver. A parse failure at either stage logs and returns, so the
     * watch gets no reply.
     */
    private void notifyWatchDataRequest(String jSonPdu)
    {
        /* 1. convert into JSON Object
        *  2. pass to the abstraction layer
        **/
      //construct the json PDU
        MsgFetchModelImpl.RealDataReqMsg tmpRealDataReqJsonObj = new MsgFetchModelImpl.RealDataReqMsg();
        
        JSONObject tmpJsonobj = null;
        try{
            tmpJsonobj = new JSONObject(jSonPdu);
        }catch(JSONException e){
            e.printStackTrace();
            LogUtils.logError(TAG, "notifyWatchDataRequest() Cannot Convert to Json, e=" +e);
            return;
        }

        //construct the json PDU
        try
        {
            tmpRealDataReqJsonObj.fromJSON(tmpJsonobj);
        }
        catch(JSONException e)
        {  
            LogUtils.logError(TAG, "notifyWatchDataRequest() Cannot Convert from Json,e="+e);
            e.printStackTrace();
            return ;
        }        
        // With no receiver registered, a type 3 tip message is sent back to the watch instead.
        if(realDataReceiver!=null)
        {
            realDataReceiver.onRealDataReceived(tmpRealDataReqJsonObj.getmStockCode(), tmpRealDataReqJsonObj.getmStockName(),tmpRealDataReqJsonObj.getmProcessstatus());
        }
        else {
            requestTipMsg(3);
        }
        LogUtils.logError(TAG, "response identifier for the msg = "+tmpRealDataReqJsonObj.getMessageIdentifier());
         
    }  
    
    /**
     * Parsed into a FenShiBmpReqMsg but sent to the same onRealDataReceived callback as real-data
     * requests, so the receiver gets code, name and process status for both.
     */
    private void notifyFenshiBmpDataRequest(String jSonPdu)
    {
        /* 1. convert into JSON Object
        *  2. pass to the abstraction layer
        **/
      //construct the json PDU
        MsgFetchModelImpl.FenShiBmpReqMsg tmpRealDataReqJsonObj = new MsgFetchModelImpl.FenShiBmpReqMsg();
        
        JSONObject tmpJsonobj = null;
        try{
            tmpJsonobj = new JSONObject(jSonPdu);
        }catch(JSONException e){
            e.printStackTrace();
            LogUtils.logError(TAG, "notifyFenshiBmpDataRequest() Cannot Convert to Json, e=" +e);
            return;
        }

        //construct the json PDU
        try
        {
            tmpRealDataReqJsonObj.fromJSON(tmpJsonobj);
           
        }
        catch(JSONException e)
        {  
            LogUtils.logError(TAG, "notifyFenshiBmpDataRequest() Cannot Convert from Json, e="+e);
            e.printStackTrace();
            return ;
        }        
        // Same fallback as the real-data path: no receiver means a type 3 tip goes back to the
        // watch.
        if(realDataReceiver!=null)
        {
            realDataReceiver.onRealDataReceived(tmpRealDataReqJsonObj.getmStockCode(), tmpRealDataReqJsonObj.getmStockName(),tmpRealDataReqJsonObj.getmProcessstatus());
        }
        else {
            requestTipMsg(3);
        }
        
        LogUtils.logError(TAG, "response identifier for the msg = "+tmpRealDataReqJsonObj.getMessageIdentifier());
         
    }  
    
    /**
     * Parses a SelfCodeTableReqMsg and passes its start, end and status ints to
     * onSelfCodeTableReceived. It fails in the same two stages as the other notify methods.
     */
    private void notifySelfTableDataRequest(String jSonPdu)
    {
       //construct the json PDU
        MsgFetchModelImpl.SelfCodeTableReqMsg tmpRealDataReqJsonObj = new MsgFetchModelImpl.SelfCodeTableReqMsg();
        
        JSONObject tmpJsonobj = null;
        try{
            tmpJsonobj = new JSONObject(jSonPdu);
        }catch(JSONException e){
            e.printStackTrace();
            LogUtils.logError(TAG, "notifySelfTableDataRequest() Cannot Convert to Json, e=" +e);
            return;
        }

        //construct the json PDU
        try
        {
            tmpRealDataReqJsonObj.fromJSON(tmpJsonobj);
           
        }
        catch(JSONException e)
        {  
            LogUtils.logError(TAG, "notifySelfTableDataRequest() Cannot Convert from Json, e="+e);
            e.printStackTrace();
            return ;
        }        
        // Same no-receiver fallback as the stock request paths, a type 3 tip message.
        if(realDataReceiver!=null)
        {
            realDataReceiver.onSelfCodeTableReceived(tmpRealDataReqJsonObj.getStart(), tmpRealDataReqJsonObj.getEnd(),tmpRealDataReqJsonObj.getStatus());
        }
        else {
            requestTipMsg(3);
        }
        
        LogUtils.logError(TAG, "response identifier for the msg = "+tmpRealDataReqJsonObj.getMessageIdentifier());
        
    }
    
  //ID 1:账号已登录 2:登录信息过期 100:未登入 101:通讯录无此人 
    private void notifyChangeToUser(String jSonPdu)
    {
        //construct the json PDU
        MsgFetchModelImpl.SimpleResponseMsg tmpSimpleRspJsonObj = new MsgFetchModelImpl.SimpleResponseMsg();
    
        // Runs on the handler's thread, which Toast needs because it must be created on a thread
        // with a looper.
        JSONObject tmpJsonobj = null;
        try{
            tmpJsonobj = new JSONObject(jSonPdu);
        }catch(JSONException e){
            e.printStackTrace();
            LogUtils.logError(TAG, "notifyChangeToUser() Cannot Convert to Json, e=" +e);
            return;
        }

        //construct the json PDU
        try
        {
            tmpSimpleRspJsonObj.fromJSON(tmpJsonobj);
           
        }
        catch(JSONException e)
        {  
            LogUtils.logError(TAG, "notifyChangeToUser() Cannot Convert from Json, e="+e);
            e.printStackTrace();
            return ;
        }        
     
        LogUtils.logError(TAG, "response identifier for the msg = "+tmpSimpleRspJsonObj.getMessageIdentifier()+
                               "msgContentId = "+tmpSimpleRspJsonObj.getID());
        // Maps the response ID to a short toast. IDs without a case, such as 5, show nothing, and
        // nothing is sent back to the watch.
        switch(tmpSimpleRspJsonObj.getID()){
            case 1:
                Toast.makeText(this, this.getResources().getString(R.string.sync_controller_alreadylogin), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, this.getResources().getString(R.string.sync_controller_passexpired), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, this.getResources().getString(R.string.sync_controller_passok), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(this, this.getResources().getString(2131168192), Toast.LENGTH_SHORT).show();
                break;
            case 100:
                Toast.makeText(this, this.getResources().getString(R.string.sync_controller_notlogin), Toast.LENGTH_SHORT).show();
                break;
            case 101:
                Toast.makeText(this, this.getResources().getString(R.string.sync_controller_notusr), Toast.LENGTH_SHORT).show();
                break;
        }
        
    }
    
    /**
     * Builds a SelfCodeAddRespMsg with a fixed "success" result plus the given status and nop,
     * then sends it. It returns false only when JSON building fails. A send IOException is printed
     * and true is still returned.
     */
    public boolean requestAddCode(String status,String nop)
    {
        MsgFetchModelImpl.SelfCodeAddRespMsg mSelfAddMsg = new MsgFetchModelImpl.SelfCodeAddRespMsg("success",status,nop);
        
        JSONObject jSonPDUObject = null;
        String jSonString = null;
        
        try
        {
            jSonPDUObject = mSelfAddMsg.toJSON(); 
            jSonString = jSonPDUObject.toString();
        }
        catch(JSONException e)
        {
            LogUtils.logError(TAG, "requestImage() Cannot Convert Json to  string");
            e.printStackTrace();
            return false;
        }
        if(mConnectionHandler!=null)
        {
            try
            {
                mConnectionHandler.send(GALLERY_CHANNEL_ID,jSonString.getBytes());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
          // Unlike the other senders, this one tells the user with a toast rather than a log, so
          // it must be called on a thread with a looper.
          Toast.makeText(this, this.getResources().getString(R.string.gal_data_sync_disc), Toast.LENGTH_SHORT).show();
        }
        return true;
    }
    
    
    /**
     * Sends a WarnningRespMsg that echoes the caller's message identifier with a fixed "success"
     * result. With no connection the reply is only logged and dropped.
     */
    public boolean requestPushDialog(String strMsgIdentifier)
    {
        MsgFetchModelImpl.WarnningRespMsg mWarnningRespObj = new MsgFetchModelImpl.WarnningRespMsg("success",strMsgIdentifier);
        
        JSONObject jSonPDUObject = null;
        String jSonString = null;
        
        try
        {
            jSonPDUObject = mWarnningRespObj.toJSON(); 
            jSonString = jSonPDUObject.toString();
        }
        catch(JSONException e)
        {
            LogUtils.logError(TAG, "requestImage() Cannot Convert Json to  string");
            e.printStackTrace();
            return false;
        }
        if(mConnectionHandler!=null)
        {
            try
            {
                mConnectionHandler.send(GALLERY_CHANNEL_ID,jSonString.getBytes());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            LogUtils.logError(TAG, "Requested when no connection");
        }
        return true;    
    }
    
    /**
     * Sends a NetErrorRespMsg with no parameters. As with every sender here, the return is false
     * only if JSON building fails.
     */
    public boolean requestNetError()
    {
        MsgFetchModelImpl.NetErrorRespMsg mErrorRespObj = new MsgFetchModelImpl.NetErrorRespMsg();
        
        JSONObject jSonPDUObject = null;
        String jSonString = null;
        
        try
        {
            jSonPDUObject = mErrorRespObj.toJSON(); 
            jSonString = jSonPDUObject.toString();
        }
        catch(JSONException e)
        {
            LogUtils.logError(TAG, "requestNetError() Cannot Convert Json to  string");
            e.printStackTrace();
            return false;
        }
        if(mConnectionHandler!=null)
        {
            try
            {
                mConnectionHandler.send(GALLERY_CHANNEL_ID,jSonString.getBytes());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            LogUtils.logError(TAG, "Requested when no connection");
        }
        return true;
    }   
    
    /**
     * Also used as the fallback reply by the notify methods and the stock senders. Type 3 is the
     * value those callers pass. With no connection it only logs, so the fallback reaches the watch
     * only while connected.
     */
    public boolean requestTipMsg(int type)
    {
        MsgFetchModelImpl.TipMsgReqMsg mErrorRespObj = new MsgFetchModelImpl.TipMsgReqMsg(type);
        
        JSONObject jSonPDUObject = null;
        String jSonString = null;
        
        try
        {
            jSonPDUObject = mErrorRespObj.toJSON(); 
            jSonString = jSonPDUObject.toString();
        }
        catch(JSONException e)
        {
            LogUtils.logError(TAG, "requestTipMsg() Cannot Convert Json to  string");
            e.printStackTrace();
            return false;
        }
        if(mConnectionHandler!=null)
        {
            try
            {
                mConnectionHandler.send(GALLERY_CHANNEL_ID,jSonString.getBytes());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            LogUtils.logError(TAG, "Requested when no connection");
        }
        return true;
    }   
    
    /**
     * Packs the news text, title, bitmap URL, closing and previous prices and the request's
     * identifier into one realDataRspMsg and sends it.
     */
    public boolean requestRealDataForWatch(String newsInfo,String newsTitle,String bitmapUrl,String strMsgIdentifier,int closeP,int preP)
    {
        MsgFetchModelImpl.realDataRspMsg mRealDataRspObjMsg = new MsgFetchModelImpl.realDataRspMsg(strMsgIdentifier,newsInfo,newsTitle,bitmapUrl,closeP,preP);
     
        JSONObject jSonPDUObject = null;
        String jSonString = null;
        
        try
        {
            jSonPDUObject = mRealDataRspObjMsg.toJSON(); 
            jSonString = jSonPDUObject.toString();
        }
        catch(JSONException e)
        {
            LogUtils.logError(TAG, "requestRealDataForWatch() Cannot Convert Json to  string");
            e.printStackTrace();
            return false;
        }
        if(mConnectionHandler!=null)
        {
            try
            {
                mConnectionHandler.send(GALLERY_CHANNEL_ID,jSonString.getBytes());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // The tip is posted to the handler, not called inline. When it runs it checks
            // mConnectionHandler again and sends only if a connection exists by then; otherwise it
            // just logs.
            handler.post(new Runnable() {
                
                @Override
                public void run()
                {
                    requestTipMsg(3);
                }
            });
        }
        return true;    
    }
    
    /**
     * Sends the bitmap URL and height as a FenShiBmpRespMsg. Its no-connection fallback is the
     * same posted type 3 tip as requestRealDataForWatch.
     */
    public boolean requestBitMapForWatch(String bitmapUrl,int bitmapHeight)
    {
        MsgFetchModelImpl.FenShiBmpRespMsg mFenshiBmpObjMsg = new MsgFetchModelImpl.FenShiBmpRespMsg(bitmapUrl,bitmapHeight);
        // Logs the URL under its own tag, not TAG, so it is filtered apart from the rest of this
        // service's output.
        LogUtils.logInfo("xxxx",bitmapUrl);
        JSONObject jSonPDUObject = null;
        String jSonString = null;
        
        try
        {
            jSonPDUObject = mFenshiBmpObjMsg.toJSON(); 
            jSonString = jSonPDUObject.toString();
        }
        catch(JSONException e)
        {
            LogUtils.logError(TAG, "requestRealDataForWatch() Cannot Convert Json to  string");
            e.printStackTrace();
            return false;
        }
        if(mConnectionHandler!=null)
        {
            try
            {
                mConnectionHandler.send(GALLERY_CHANNEL_ID,jSonString.getBytes());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            handler.post(new Runnable() {
                
                @Override
                public void run()
                {
                    requestTipMsg(3);
                }
            });
        }
        return true;    
    }    
    
    
    /**
     * Builds a HeartBeatsReqMsg with no parameters and sends it through the socket's send
     * override, which applies the "type=1" check to the data.
     */
    public boolean requestHeartBeats()
    {
        MsgFetchModelImpl.HeartBeatsReqMsg mFenshiBmpObjMsg = new MsgFetchModelImpl.HeartBeatsReqMsg();

        
        JSONObject jSonPDUObject = null;
        String jSonString = null;
        
        try
        {
            jSonPDUObject = mFenshiBmpObjMsg.toJSON(); 
            jSonString = jSonPDUObject.toString();
        }
        catch(JSONException e)
        {
            LogUtils.logError(TAG, "requestNetError() Cannot Convert Json to  string");
            e.printStackTrace();
            return false;
        }
        if(mConnectionHandler!=null)
        {
            try
            {
                mConnectionHandler.send(GALLERY_CHANNEL_ID,jSonString.getBytes());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            LogUtils.logError(TAG, "Requested when no connection");
        }
        return true;    
    }
    
    
    /**
     * Sends one row of the self-selected code table: the paging range start and end, the status
     * and total count, plus one entry's code, name, next id, current price and change, tagged with
     * requestType.
     */
    public boolean requestSelfCodeTable(int start,int end,int status,int totalCount,
                                                        String strCode,String strName,String nextID,
                                                        String priceNow, String Up, int requestType)
    {

        
        // The argument order must match the SelfCodeTableRespMsg constructor exactly, since
        // several neighbouring parameters share a type and a swap would still compile.
        MsgFetchModelImpl.SelfCodeTableRespMsg mSelfObjMsg = new MsgFetchModelImpl.SelfCodeTableRespMsg(start,end,status,totalCount,strCode,
                                                                   strName,nextID,priceNow,Up,requestType);

        
        JSONObject jSonPDUObject = null;
        String jSonString = null;
        
        try
        {
            jSonPDUObject = mSelfObjMsg.toJSON(); 
            jSonString = jSonPDUObject.toString();
        }
        catch(JSONException e)
        {
            LogUtils.logError(TAG, "requestNetError() Cannot Convert Json to  string");
            e.printStackTrace();
            return false;
        }
        if(mConnectionHandler!=null)
        {
            try
            {
                mConnectionHandler.send(GALLERY_CHANNEL_ID,jSonString.getBytes());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            LogUtils.logError(TAG, "Requested when no connection");
        }
        return true;    
    }
    
    /**
     * Callback contract for the registered client. Both methods are called on the thread of the
     * handler field, one for stock and bitmap requests and one for code table page requests.
     */
    public interface RealDataReqReceiver
    {
        public void onRealDataReceived(String stockCode,String stockName,String requsetType );
        
        public void onSelfCodeTableReceived(int start,int end,int status );
    } 
}
