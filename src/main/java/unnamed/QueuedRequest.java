/*
 * Network task that stores its request arguments at construction and passes them unchanged to
 * MiddlewareProxy.request when request() runs. When useQueue is set, the instance id is taken from
 * InstanceIdManager at send time and queueId is ignored.
 */
package unnamed;

import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

public final class QueuedRequest extends NetWorkClientTask {
    final int requestId;
    final int requestCode;
    final boolean useQueue;
    final int queueId;
    final String requestParam;
    final boolean flagOne;
    final boolean flagTwo;
    final boolean flagThree;

    public QueuedRequest(int requestId, int requestCode, boolean useQueue, int queueId, String requestParam, boolean flagOne, boolean flagTwo, boolean flagThree) {
        this.requestId = requestId;
        this.requestCode = requestCode;
        this.useQueue = useQueue;
        this.queueId = queueId;
        this.requestParam = requestParam;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
    }

    @Override
    public void request() {
        // For example, with useQueue false and queueId 7, the value 7 is sent as given. With
        // useQueue true, a fresh slot or -1 is sent instead.
        MiddlewareProxy.request(requestId, requestCode, useQueue ? acquireQueueSlot() : queueId, requestParam, flagOne, flagTwo, flagThree);
    }

    /**
     * @return -1 表示没有
     */
    private int acquireQueueSlot() {
        // Returns -1 when allocation throws QueueFullException, and that -1 is passed on to
        // request unchanged.
        int i=-1;
        try {
            i=InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return i;
    }
}
