package unnamed;

/**
 * ErrorResponse goes to handlePushMessage and BinaryResponse to dispatchResultEvent. The success
 * and failure callbacks do nothing.
 */
class DispatchCallback implements WeituoLoginManager.LoginCallback {
	final MessageDispatcher2 dispatcher;

	DispatchCallback(MessageDispatcher2 dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void onLoginSuccess(String zjzh, String jylsh, DataRequestInfo requestInfo) {
	}

	@Override
	public void onLoginFailure(String zjzh, String jylsh, DataRequestInfo requestInfo) {
	}

	@Override
	public void onLoginComplete(DataMessage data, DataRequestInfo requestInfo) {
		if (data instanceof ErrorResponse) {
			this.dispatcher.handlePushMessage((ErrorResponse) data);
		} else if (data instanceof BinaryResponse) {
			this.dispatcher.dispatchResultEvent((BinaryResponse) data);
		}
	}
}
