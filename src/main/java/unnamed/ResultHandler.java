/*
 * Forwards a finished task's outcome to the ChainRunner's callback as a cancellation, an error or
 * a result.
 */
package unnamed;

class ResultHandler implements Continuation {
    final ChainRunner runner;

    ResultHandler(ChainRunner runner) {
        this.runner = runner;
    }

    @Override
    public Object then(Task task)
    {
        return this.onResult(task);
    }

    public Void onResult(Task task)
    {
        // Cancellation is checked first, so a cancelled task never has its error or result
        // reported.
        if (task.isCancelled()) {
            this.runner.callback.cancel();
        } else if (task.isFaulted()) {
            this.runner.callback.complete(task.getError());
        } else {
            this.runner.callback.complete(task.getResult());
        }

        return null;
    }
}
