package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A result that comes later: the task ends once, with a result, an error or a cancel, and then
 * runs the steps added with continueWith. Each step gets the finished task (see Continuation);
 * the task continueWith returns ends with the step's result, or with the exception it threw.
 */
public class Task {

    /**
     * Runs a step at once, on the thread that adds it to a finished task or that ends the task.
     */
    private static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private final Object lock = new Object();
    private boolean complete;
    private boolean cancelled;
    private Object result;
    private Exception error;
    private List<Continuation> continuations = new ArrayList<Continuation>();

    Task() {
    }

    public static Task forResult(Object value) {
        Task task = new Task();
        task.setResult(value);
        return task;
    }

    public static Task forError(Exception error) {
        Task task = new Task();
        task.setError(error);
        return task;
    }

    public static Task cancelled() {
        Task task = new Task();
        task.setCancelled();
        return task;
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            return error != null;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    /**
     * Runs continuation once this task has ended (at once if it has already ended); the returned
     * task ends with what the continuation gives or throws.
     */
    public Task continueWith(Continuation continuation) {
        Callback callback = new Callback();
        boolean done;
        synchronized (lock) {
            done = complete;
            if (!done) {
                continuations.add(new CallbackRelay(this, callback, continuation, IMMEDIATE));
            }
        }
        if (done) {
            runContinuation(callback, continuation, this, IMMEDIATE);
        }
        return callback.task;
    }

    /**
     * Runs continuation on task through executor and hands its result or exception to callback.
     */
    static void runContinuation(Callback callback, Continuation continuation, Task task, Executor executor) {
        try {
            executor.execute(new ChainTask(continuation, task, callback));
        } catch (Exception e) {
            callback.complete(e);
        }
    }

    /**
     * Runs continuation on task through executor; the continuation gives a further task, and
     * callback gets that task's outcome once it has ended.
     */
    static void runAfter(Callback callback, Continuation continuation, Task task, Executor executor) {
        try {
            executor.execute(new ChainRunner(continuation, task, callback));
        } catch (Exception e) {
            callback.complete(e);
        }
    }

    private boolean setResult(Object value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
        }
        runContinuations();
        return true;
    }

    private boolean setError(Exception e) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            error = e;
        }
        runContinuations();
        return true;
    }

    private boolean setCancelled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            cancelled = true;
        }
        runContinuations();
        return true;
    }

    private void runContinuations() {
        List<Continuation> pending;
        synchronized (lock) {
            pending = continuations;
            continuations = null;
        }
        for (Continuation continuation : pending) {
            try {
                continuation.then(this);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Ends the task it was made with. complete takes what a step gave: an Exception (the step
     * threw it) ends the task with that error, anything else is the result.
     */
    public static class Callback {
        final Task task = new Task();

        public void complete(Object value) {
            if (value instanceof Exception) {
                task.setError((Exception) value);
            } else {
                task.setResult(value);
            }
        }

        public void cancel() {
            task.setCancelled();
        }
    }
}
