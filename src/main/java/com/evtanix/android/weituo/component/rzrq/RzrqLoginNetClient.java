/*
 * Sends a login-check request through the middleware and reports the reply to a DoAfterReceiveData
 * callback. The constructor sets a default frame, page and request text and gets an instance id
 * from QueueManagement; the setters may replace these before request is called. request(String)
 * uses RuntimeDataManager to pick one of three paths: go to frame 2602 when not logged in, go
 * straight to frame 2647 when the Rzrq login state is set, or send the request. receive sets that
 * state when a text reply has id 3044.
 */
package com.evtanix.android.weituo.component.rzrq;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class RzrqLoginNetClient
    implements NetWorkClientWithState
{
    public static interface DoAfterReceiveData
    {

        /**
         * Called with null when the reply has id 3044, and with the text reply otherwise.
         */
        public abstract void doThing(StuffBaseStruct stuffbasestruct);
    }


    public RzrqLoginNetClient(DoAfterReceiveData doafterreceivedata)
    {
        frameid = 2602;
        pageid = 1989;
        requestText = "reqctrl=2020\nctrlcount=1\nctrlid_0=2916\nctrlvalue_0=1";
        drd = doafterreceivedata;
        try
        {
            // If the queue is full, the exception is printed and instanceid stays 0.
            instanceid = QueueManagement.getId(this);
        }
        catch (QueueFullException queuefullexception)
        {
            queuefullexception.printStackTrace();
        }
    }

    public void receive(StuffBaseStruct stuffbasestruct)
    {
        if (stuffbasestruct instanceof StuffTextStruct)
        {
            StuffTextStruct stufftextstruct = (StuffTextStruct)stuffbasestruct;
            if (stufftextstruct.getId() == 3044)
            {
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setRzrqLoginState(true);
                drd.doThing(null);
                return;
            }
            drd.doThing(stufftextstruct);
        }
    }

    public void request()
    {
        MiddlewareProxy.request(frameid, pageid, instanceid, requestText);
    }

    /**
     * The argument is not read. Returns true only when the Rzrq login state is already set;
     * sending the request, redirecting to frame 2602 and any caught exception all return false.
     */
    public boolean request(String s)
    {
        try
        {
            RuntimeDataManager runtimedatamanager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
            if (!runtimedatamanager.isLoginState())
            {
                EQGotoFrameAction eqgotoframeaction = new EQGotoFrameAction(0, 2602);
                eqgotoframeaction.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(eqgotoframeaction);
                return false;
            }
            if (runtimedatamanager.isRzrqLoginState())
            {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2647));
                return true;
            }
            request();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }

    public void setFrameid(int frameid)
    {
        this.frameid = frameid;
    }

    public void setPageid(int pageid)
    {
        this.pageid = pageid;
    }

    public void setInstanceid(int instanceid)
    {
        this.instanceid = instanceid;
    }

    public void setRequestText(String requestText)
    {
        this.requestText = requestText;
    }

    private DoAfterReceiveData drd;
    private int frameid;
    private int instanceid;
    private int pageid;
    private String requestText;
}
