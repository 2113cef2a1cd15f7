/*
 * AsyncTask base that holds its target only through a WeakReference, so a running task does not
 * keep the target reachable. Each lifecycle step reads the reference again and calls the subclass
 * hook only while the target is alive. The AsyncTask methods are final, so subclasses implement
 * runInBackground and onResultTarget instead.
 */
package unnamed;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakTargetAsyncTask<Params, Progress, Result, WeakTarget> extends AsyncTask<Params, Progress, Result>
{
    protected WeakReference<WeakTarget> target;
    
    public WeakTargetAsyncTask(final WeakTarget target) {
        this.target = new WeakReference<WeakTarget>(target);
    }
    
    @Override
    protected final void onPreExecute() {
      WeakTarget targetObject = target.get();

      if (targetObject != null) {
        onPreExecuteTarget(targetObject);
      }
    }

    @Override
    protected final Result doInBackground(Params[] params) {
      WeakTarget targetObject = target.get();

      if (targetObject != null)
        return runInBackground(targetObject, params);
      else {
        // With the target gone, no background work runs and the result is null; onPostExecute then
        // finds the reference still cleared and skips onResultTarget.
        return null;
      }
    }

    @Override
    protected final void onPostExecute(Result result) {
      WeakTarget targetObject = target.get();

      if (targetObject != null)
        onResultTarget(targetObject, result);
    }

    protected void onPreExecuteTarget(WeakTarget target)
    {
    }

    protected abstract Result runInBackground(WeakTarget paramWeakTarget, Params[] paramArrayOfParams);

    protected abstract void onResultTarget(WeakTarget paramWeakTarget, Result paramResult);

}
