/*
 * Network client that handles one reply for its queue slot and stores a returned value in the
 * shared user info. A caller obtains a slot id with getInstanceid, builds the request text with
 * getRequestText and may set a listener. receive then frees the slot and decodes a type 4 resource
 * buffer into key/value data. On code "0" it saves the "passwd" field through
 * MiddlewareProxy.getUserInfo().setThsMD5Pwd and then notifies the listener; any other code only
 * logs the msg field.
 */
package com.evtanix.common.net;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.news.NewsDataProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;
import com.evtanix.middleware.environment.ThsMD5GetListener;
import com.evtanix.util.Log;

import java.io.ByteArrayInputStream;

public class ThsMD5Query implements NetWorkClinet
{
    public static final int FRAME_ID = 2022;
    public static final int PAGE_ID = 1030;
    public static final int WHAT_NOTICE = 0;
    /**
     * Key under which the reply carries the value that receive saves.
     */
    public static final String MD5 = "passwd";
    
    /**
     * Slot id from the last getInstanceid call, or -1 after a QueueFullException; receive releases
     * this id.
     */
    private int instanceid;
    private ThsMD5GetListener listener;

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct)
    {
        // The slot is released before any type check, so even an unexpected reply ends this query.
        QueueManagement.remove(instanceid);
        if (stuffBaseStruct instanceof StuffResourceStruct) {
            StuffResourceStruct rs = (StuffResourceStruct) stuffBaseStruct;
            int type = rs.getType();
            // Only resource type 4 is parsed; other types are dropped silently.
            if (type == 4) {
                byte[] buffer = rs.getBuffer();
                StuffBaseNewsStruct stuff = NewsDataProcessor.stuffNews(null,
                        new ByteArrayInputStream(buffer));
                if (stuff instanceof StuffLevelOneNewsStruct)
                {
                    StuffLevelOneNewsStruct priceNewsStuff = (StuffLevelOneNewsStruct) stuff;
                    String[] codes = priceNewsStuff.getData("code");
                    String code = codes[0];
                    String[] msgs = priceNewsStuff.getData("msg");
                    String msg = msgs[0];
                    
                    // Success is exactly the string "0"; the listener is called only after the
                    // value has been stored in the user info.
                    if(code.equals("0"))
                    {
                        String[] md5s = priceNewsStuff.getData(MD5);
                        String md5 = md5s[0];
                        MiddlewareProxy.getUserInfo().setThsMD5Pwd(md5);
                        if (listener != null){
                            listener.getThsMd5();
                        }
                    }else {
                        Log.e("ThsMD5Query", "msg="+msg); 
                    }
                }
            }
        }
    }

    @Override
    public void request()
    {

    }

    /**
     * 获取instanceid
     * 
     * @return
     */
    public int getInstanceid()
    {
        // Each call asks QueueManagement for a new id and overwrites the stored one, and receive
        // frees only the latest; when the queue is full it returns -1.
        try
        {
            instanceid = QueueManagement.getId(this);
        }
        catch (QueueFullException e)
        {
            e.printStackTrace();
            instanceid = -1;
        }
        return instanceid;
    }


    /**
     * 获取请求体
     * 
     * @param number
     * @return
     */
    public String getRequestText(String number)
    {
        // Two lines joined by CRLF. Example: number "123" gives
        // "host=thsauth\r\nurl=verify?reqtype=query_account&account=123&notcheck=1&fieldid=2". The
        // number is inserted as given.
        String url =
                "host=thsauth\r\n" + "url=verify?reqtype=query_account" + "&account=" + number
                        + "&notcheck=1&fieldid=2";
        return url;
    }

    /**
     * @param listener the listener to set
     */
    public void setListener(ThsMD5GetListener listener)
    {
        this.listener = listener;
    }


}
