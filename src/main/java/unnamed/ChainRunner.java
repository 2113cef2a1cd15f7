/*
 * Runs a continuation against a task and reports the outcome to a callback, either directly or
 * through the task the continuation returns.
 */
package unnamed;

final class ChainRunner implements Runnable {
    final Task.Callback callback;
    final Continuation step;
    final Task task;

    ChainRunner(Continuation step, Task task, Task.Callback callback) {
        this.step = step;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // A non-Task return makes this cast throw ClassCastException, which the catch below
            // passes to the callback.
            Task nextTask = (Task) this.step.then(this.task);
            if (nextTask == null) {
                this.callback.complete(null);
            } else {
                // forward the outcome of the returned task to the callback
                nextTask.continueWith(new ResultHandler(this));
            }
        } catch (Exception e) {
            this.callback.complete(e);
        }
    }
}
