/*
 * Network client whose callbacks do nothing. register only allocates an instance id for it,
 * printing the stack trace and returning -1 when the id queue is full.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.exception.QueueFullException;

public class NullDataReceiver implements NetWorkClinet {

	@Override
	public void receive(StuffBaseStruct dataMessage) {
	}

	public void setMessage(String mshowMessage) {
	}

	public int register() {
		int iRet = -1;
		try {
			iRet = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	@Override
	public void request() {
	}

}
