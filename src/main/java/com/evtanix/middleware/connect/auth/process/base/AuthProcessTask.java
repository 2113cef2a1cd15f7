/*
 * Builds a singly linked chain of AuthProcess handlers and runs it from its head. init makes the
 * first handler both head and tail. Each next call links a handler after the current tail and
 * makes it the new tail, and build wraps only the head. process then starts at the head, and each
 * handler decides whether to continue.
 */
package com.evtanix.middleware.connect.auth.process.base;

import com.evtanix.middleware.connect.auth.AuthClient;
import com.evtanix.middleware.connect.auth.AuthProcessData;

/**
 * desc : 处理验证信息的Task,包括加密，明文接入等
 */
public class AuthProcessTask {

    private AuthProcess mTopProcess;

    private AuthProcessTask(AuthProcess process) {
        mTopProcess = process;
    }

    public static Builder init(AuthProcess process){
        Builder builder=new Builder();
        // Head and tail start as the same handler, so the first next call links directly after it.
        builder.mLastProcess=builder.mTopProcess=process;
        return builder;
    }

    public void process(AuthProcessData data, AuthClient client){
        mTopProcess.process(data,client);
    }
    public static class Builder{
        private AuthProcess mTopProcess;
        private AuthProcess mLastProcess;

        public Builder next(AuthProcess process){
            mLastProcess.setNextProcess(process);
            mLastProcess=process;
            return this;
        }
        /**
         * The links live in the handlers themselves, so calling next after build still changes the
         * chain the built task runs.
         */
        public AuthProcessTask build(){
            return new AuthProcessTask(mTopProcess);
        }
    }
}
