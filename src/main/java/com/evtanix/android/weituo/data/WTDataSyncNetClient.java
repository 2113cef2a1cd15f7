/*
 * Network client tied to the QueueManagement queue: request() removes this instance from the
 * queue, getInstanceId asks the queue for its id and gives -1 if QueueFullException occurs, and
 * receive accepts only table payloads.
 */
package com.evtanix.android.weituo.data;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class WTDataSyncNetClient implements NetWorkClinet {

	@Override
	public void receive(StuffBaseStruct stuff) {
		if(stuff instanceof StuffTableStruct){
			
		}
	}

	@Override
	public void request() {
		QueueManagement.remove(this);
	}
	private int getInstanceId(){
		int id = -1;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return id;
	}
}
