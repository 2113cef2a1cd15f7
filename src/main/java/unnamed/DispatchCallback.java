/*
 * Login callback that forwards only completed login responses to the dispatcher: text responses go
 * to its push-message handling and resource responses to its result-event dispatch.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;

class DispatchCallback implements WeituoLoginManager.LoginCallback {
	final MessageDispatcher2 dispatcher;

	DispatchCallback(MessageDispatcher2 dispatcher) {
		this.dispatcher = dispatcher;
	}

	/**
	 * The success and failure callbacks do nothing; only onLoginComplete leads to a reaction.
	 */
	@Override
	public void onLoginSuccess(String zjzh, String jylsh, TransLoginInfo requestInfo) {
	}

	@Override
	public void onLoginFailure(String zjzh, String jylsh, TransLoginInfo requestInfo) {
	}

	@Override
	public void onLoginComplete(StuffBaseStruct data, TransLoginInfo requestInfo) {
		// Any other data type, including null, is dropped without a reaction.
		if (data instanceof StuffTextStruct) {
			this.dispatcher.handlePushMessage((StuffTextStruct) data);
		} else if (data instanceof StuffResourceStruct) {
			this.dispatcher.dispatchResultEvent((StuffResourceStruct) data);
		}
	}
}
