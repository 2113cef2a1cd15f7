package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * A request that is its own network client. It takes an instance id when it is made, sends in
 * request(), and hands every reply to the DataCallback set on it, together with itself.
 */
public abstract class BaseRequest implements NetWorkClinet {

    /** The id the request is sent and answered under; -1 when the id queue was full. */
    protected int instanceId = -1;

    private DataCallback dataCallback;

    public BaseRequest() {
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        DataCallback callback = this.dataCallback;
        if (callback != null) {
            callback.receiveData(struct, this);
        }
    }
}
