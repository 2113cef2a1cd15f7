/*
 * Abstract base for network client tasks. The no-argument constructor registers the task with
 * QueueManagement under instance id 8890, and the hooks below do nothing by default.
 */
package com.evtanix.middleware.session;

import com.evtanix.common.net.NetWorkClientMultiple;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.QueueManagement;

public abstract class AuthNetWorkClientTask extends NetWorkClientMultiple {
	
	protected int sessionType = 0;
	
	/**
	 * Returns false by default.
	 */
	public boolean showDialogInfo(String info) {
		return false;
	}
	
	public AuthNetWorkClientTask(){
		try {
			// Registers under instance id 8890. A failed registration is rethrown as an
			// unchecked exception.
			instanceId = 8890;
			QueueManagement.register(this, instanceId);
		} catch (QueueFullException e) {
			throw new IllegalStateException(e);
		} catch (com.evtanix.exception.Exception e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Ignores its argument and neither registers with the queue nor sets sessionType.
	 */
	public AuthNetWorkClientTask(int session){
		
	}

	public void onAuthSuccess() {

	}
	
	public void AuthGotoPageForNet(int errorcode) {

	}

}
