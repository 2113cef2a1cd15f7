package unnamed;

final class ChainTask implements Runnable
{
	final Continuation stage;
	final Task continuation;
	final Task.Callback callback;

	ChainTask(Continuation stage, Task continuation, Task.Callback callback)
	{
		this.stage = stage;
		this.continuation = continuation;
		this.callback = callback;
	}

	// Runs the continuation on the task and hands its result or failure to the callback.
	@Override
	public void run()
	{
		Object o;
		try
		{
			o = stage.then(continuation);
			callback.complete(o);
		}
		catch (Exception e)
		{
			callback.complete(e);
		}
	}
}
