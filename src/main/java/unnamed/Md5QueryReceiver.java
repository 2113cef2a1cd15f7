/*
 * Sends an account query and handles its reply. sendRequest registers this object with
 * InstanceIdManager and keeps the returned id. buildQueryRequest builds the request text. Later,
 * receive frees that id. For a type-4 resource reply whose XML code is "0", it stores the returned
 * passwd in the shared UserInfo and then notifies the callback. setCallback has to be called
 * before the reply arrives for the callback to be notified.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.UserInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.ByteArrayInputStream;

public class Md5QueryReceiver implements NetWorkClinet
{
    /**
     * Holds the id returned by InstanceIdManager, or -1 when allocation failed; receive hands it
     * back to unregister this instance.
     */
    private int requestType;
    private Md5Callback callback;

    @Override
    public void receive(StuffBaseStruct response)
    {
        // Unregistering comes before any type check, so the id is released even when the reply is
        // then ignored.
        InstanceIdManager.removeClientByInstance(requestType);
        
        if(!(response instanceof StuffResourceStruct)) return;
        int responseType = ((StuffResourceStruct)response).getType();
        // Only resource type 4 is parsed as XML; replies of any other type are dropped without
        // logging.
        if (responseType == 4)
        {
            byte[] msgBody = ((StuffResourceStruct)response).getBuffer();
            XmlNode node = MessageParser.parse(null, new ByteArrayInputStream(msgBody));
            if(node instanceof XmlDocument)
            {
                XmlDocument doc = (XmlDocument) node;
                String code = doc.getValues("code")[0];
                String msg = doc.getValues("msg")[0];
                // Code "0" marks success; any other code only logs msg and leaves both the stored
                // password and the callback untouched.
                if(code.equals("0"))
                {
                    String passwd = doc.getValues("passwd")[0];
                    UserInfo userInfo = MiddlewareProxy.getUserInfo();
                    // Without a current UserInfo the password is dropped, but the callback still
                    // fires.
                    if(userInfo != null)
                    {
                        userInfo.setPasswd(passwd);
                    }
                    if(callback != null)
                    {
                        callback.onResult();
                    }
                }
                else
                {
                    LogUtils.logError("ThsMD5Query", "msg="+msg);
                }
            }
        }
    }

    @Override
    public void request()
    {
    }
    
    /**
     * Returns -1 when the id queue is full; the exception is printed and not rethrown, so callers
     * must check for -1.
     */
    public int sendRequest()
    {
        int reqId = -1;
        try
        {
            reqId = InstanceIdManager.allocateInstanceId(this);
        }
        catch (QueueFullException e)
        {
            e.printStackTrace();
        }
        requestType = reqId;
        return requestType;
    }
    
    public String buildQueryRequest(String account)
    {
        StringBuilder builder = new StringBuilder();
        // The account is inserted as given, giving two CRLF-separated key=value lines: host first,
        // then url.
        builder.append("host=thsauth\r\nurl=verify?reqtype=query_account&account=" + account + "&notcheck=1&fieldid=2");
        return builder.toString();
    }

    public void setCallback(Md5Callback callback)
    {
        this.callback = callback;
    }
}
