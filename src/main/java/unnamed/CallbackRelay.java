/*
 * Adapts a callback to the Continuation interface: then hands the finished task, with the stored
 * listener, continuation and executor, to Task.runContinuation.
 */
package unnamed;

import java.util.concurrent.Executor;

class CallbackRelay implements Continuation {

    final Task source;
    final Task.Callback listener;
    final Continuation continuation;
    final Executor executor;

    CallbackRelay(Task source, Task.Callback listener, Continuation continuation, Executor executor) {
        this.source = source;
        this.listener = listener;
        this.continuation = continuation;
        this.executor = executor;
    }

    @Override
    public Object then(Task task) {
        return this.propagateResult(task);
    }

    /**
     * Always returns null, whatever Task.runContinuation does; then passes that null back to its
     * caller.
     */
    public Void propagateResult(Task task) {
        Task.runContinuation(this.listener, this.continuation, task, this.executor);
        return null;
    }

}
