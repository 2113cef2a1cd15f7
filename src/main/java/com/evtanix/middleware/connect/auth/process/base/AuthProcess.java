/*
 * Base of a chain of handlers for a parsed login reply. Each subclass's process works on the
 * shared AuthProcessData and AuthClient. It may then call processNext to hand both to the handler
 * linked through setNextProcess.
 */
package com.evtanix.middleware.connect.auth.process.base;

import com.evtanix.middleware.connect.auth.AuthClient;
import com.evtanix.middleware.connect.auth.AuthProcessData;

/**
 * desc : 处理验证回包信息抽象类
 */
public abstract class AuthProcess {

    protected final String TAG = "AuthProcess";
    protected AuthProcess mNextProcess;

    public AuthProcess getNextProcess() {
        return mNextProcess;
    }

    public void setNextProcess(AuthProcess nextProcess) {
        this.mNextProcess = nextProcess;
    }

    public abstract void process(AuthProcessData data, AuthClient client);

    /**
     * The chain ends quietly when no next handler is set, so the last handler's call to this
     * method does nothing.
     */
    protected void processNext(AuthProcessData authProcessData, AuthClient client) {
        if (mNextProcess != null) {
            mNextProcess.process(authProcessData, client);
        }
    }
}
