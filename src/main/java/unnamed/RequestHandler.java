package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * Reserves an instance ID so it can be used for requests. The receive() and
 * request() methods are left empty.
 */
public class RequestHandler implements NetWorkClinet {

    /**
     * Both callbacks do nothing. This object serves only as the owner of an allocated instance ID.
     */
    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct message) {
    }
    
    /**
     * Allocates an instance ID; returns -1 if the allocation fails.
     */
    public int allocateId() {
        int tmpId = -1;
		try {
			// Callers must check for -1 before using the ID in a request.
			tmpId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return tmpId;
    }
}
