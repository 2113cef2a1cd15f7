/*
 * Adapts a Task.Callback into a Continuation: then forwards its task to dispatch, which passes the
 * stored callback, next continuation, task and executor to Task.runAfter.
 */
package unnamed;

import java.util.concurrent.Executor;

class ThenDispatcher implements Continuation {
    final Task.Callback continuation;
    final Executor executor;
    final Continuation next;
    final Task source;

    ThenDispatcher(Task source, Task.Callback continuation, Continuation next, Executor executor) {
        this.source = source;
        this.continuation = continuation;
        this.next = next;
        this.executor = executor;
    }

    @Override
    public Object then(Task task) {
        return dispatch(task);
    }

    /**
     * Always returns null, so then also yields null to its caller.
     */
    public Void dispatch(Task task) {
        Task.runAfter(this.continuation, this.next, task, this.executor);
        return null;
    }
}
