package unnamed;

class ResultMapper implements Continuation
{
    @Override
    public Object then(Task task)
    {
        return mapResult(task);
    }

    // Drops the result: cancellation and errors are passed on, otherwise a null result.
    public Task mapResult(Task task)
    {
        return task.isCancelled() ? Task.cancelled() : task.isFaulted() ? Task.forError(task.getError()) : Task.forResult((Object) null);
    }
}
