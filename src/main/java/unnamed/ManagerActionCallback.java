package unnamed;

/**
 * Callback for startAccountQuery. Only onLoginComplete acts; the success and failure hooks do
 * nothing.
 */
class ManagerActionCallback implements WeituoLoginManager.LoginCallback {
    final LoginManager manager;

    ManagerActionCallback(LoginManager loginManager) {
        this.manager = loginManager;
    }

    @Override
    public void onLoginSuccess(String str, String str2, DataRequestInfo dataRequestInfo) {
    }

    @Override
    public void onLoginFailure(String str, String str2, DataRequestInfo dataRequestInfo) {
    }

    @Override
    public void onLoginComplete(DataMessage dataMessage, DataRequestInfo dataRequestInfo) {
        // ErrorResponse goes to handleResultMessage and BinaryResponse to handleDataResponse. Null
        // and any other type are dropped.
        if (dataMessage instanceof ErrorResponse) {
            this.manager.handleResultMessage((ErrorResponse) dataMessage);
        } else if (dataMessage instanceof BinaryResponse) {
            this.manager.handleDataResponse((BinaryResponse) dataMessage);
        }
    }
}
