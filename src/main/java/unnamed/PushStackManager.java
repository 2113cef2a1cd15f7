/*
 * Holds the one PushStackService for the process behind a static instance; start chooses either
 * the supplied rebuild stack or, when that is null, a CompositePushService wrapping the given
 * stack and message handler, and then calls start2 on it.
 */
package unnamed;

import android.content.Context;

public class PushStackManager {
    private static final PushStackManager INSTANCE = new PushStackManager();
    private PushStackService pushStack;
    public static PushStackManager getInstance() {
        return INSTANCE;
    }

    public void start(Context ctx, PushStackService pushStack, MessageHandler messageHandler, PushStackService rebuildPushStack) {
        if(rebuildPushStack==null) {//合成模式
            this.pushStack = new CompositePushService(pushStack, messageHandler);
        }else{
            this.pushStack=rebuildPushStack;
        }
        this.pushStack.start2();
    }

    public void stop() {
        if (pushStack != null) {
            pushStack.stop();
        }
    }

    public PushStackService getStack() {
        if(pushStack==null){
            // Before start has run, this logs an error and still returns null.
            PushLog.error("PushStack is null");
        }
        return pushStack;
    }
}
