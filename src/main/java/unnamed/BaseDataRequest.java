package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.QueueManagement;

/**
 * A request sender that is not a view: sends its request and takes the reply under its own
 * instance id (released by its owner through InstanceIdManager).
 */
public abstract class BaseDataRequest implements NetWorkClinet {

    protected int getRequestId() {
        return QueueManagement.getInstanceId(this);
    }
}
