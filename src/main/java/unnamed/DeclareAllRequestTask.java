/*
 * Runnable that sends one middleware request each time it runs. The request is addressed to the
 * frame id of the receiver's owner, with request id 21638 and a payload produced by
 * submitRequestFor for the receiver.
 */
package unnamed;

import com.evtanix.android.weituo.hkstock.ComBehaviourDeclareAll;
import com.evtanix.middleware.MiddlewareProxy;

public class DeclareAllRequestTask
    implements Runnable
{
    final com.evtanix.android.weituo.hkstock.ComBehaviourDeclareAll.QueryReceiver receiver;

    public DeclareAllRequestTask(com.evtanix.android.weituo.hkstock.ComBehaviourDeclareAll.QueryReceiver queryreceiver)
    {
        receiver = queryreceiver;
    }

    @Override
    public void run()
    {
        MiddlewareProxy.request(receiver.owner.FRAME_ID, 21638, ((ComBehaviourDeclareAll.QueryReceiver) (null)).submitRequestFor(receiver), "");
    }
}
