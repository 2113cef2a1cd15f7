/*
 * Runs queued update jobs one after another on a single background AsyncTask that is shared
 * through a static instance. A job's doInBackground runs on the worker thread and hands results
 * back through publish, which tags them with the current job. onProgressUpdate, on the UI thread,
 * passes those results to the job. Only when the job accepts them is isCurrentFinished set and the
 * worker woken to take the next entry. The queue's monitor is the lock for all waiting and waking.
 */
package com.evtanix.plat.android;

import android.os.AsyncTask;

import com.evtanix.middleware.data.StuffBaseStruct;

import java.util.Vector;

/**
 * 窗口更新数据AsyncTask
 * 按队列顺序逐个执行窗口的更新任务。
 */
public class AndroidUpdateAsyncTask extends AsyncTask<Void, Object, Void> {
    private static AndroidUpdateAsyncTask instance;
    private Vector<UpdateAsyncStruct> queue;
    private UpdateAsyncStruct currentUpdateStruct;
    private volatile boolean isCurrentFinished = true;
    private volatile boolean destroyed = false;

    private AndroidUpdateAsyncTask(){
        queue = new Vector<UpdateAsyncStruct>();
    }
    
    /**
     * Empties the queue and sets destroyed before notifying, so the woken worker finds an empty
     * queue and leaves its loop; the next getInstance then starts a fresh task.
     */
    public static void onDestroy() {
        if(instance != null) {
            instance.queue.removeAllElements();
            instance.destroyed = true;
            instance.notifyLock();
        }
        instance = null;
    }

    public static AndroidUpdateAsyncTask getInstance() {
        // A task whose loop has ended reaches FINISHED and cannot be executed again, so a new one
        // is created and started.
        if (instance == null || instance.getStatus() == AsyncTask.Status.FINISHED) {
            instance = new AndroidUpdateAsyncTask();
            instance.execute();
        }
        return instance;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (true) {
            
            synchronized (queue) {
                // Waits while the queue is empty or the current job has not yet been accepted on
                // the UI thread. This is a single wait, not a loop, so any wakeup falls through to
                // the checks below.
                if (!destroyed && (queue != null && queue.isEmpty() || !isCurrentFinished)) {
                    try {
                        queue.wait();
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            // An empty queue after waking ends the task, as happens after onDestroy has cleared
            // it.
            if(queue == null || queue.isEmpty()) {
                break;
            }
            
            isCurrentFinished = false;
            currentUpdateStruct = queue.remove(0);
            StuffBaseStruct struct = currentUpdateStruct.struct;
            UpdateAsyncInterface uai = currentUpdateStruct.uai;
            // Cancelled jobs are dropped without running and count as finished at once.
            if(uai.isCancel()) {
                currentUpdateStruct = null;
                isCurrentFinished = true;
                continue;
            }    
            
            try {
                uai.doInBackground(struct, this);
            } catch (Exception e) {
                e.printStackTrace();
                //选择继续更新后续窗口
                isCurrentFinished = true;
            }
        }
        return null;
    }
    
    private void notifyLock() {
        synchronized (queue) {
            queue.notify();
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Values published by an earlier job are ignored.
        if(values[0] != currentUpdateStruct) {
            return;
        }
        // publish sent the pair {job, values}, so the second element is the array the job
        // published.
        values = (Object[]) values[1];
        if(currentUpdateStruct != null) {
            // A false return keeps the job current and the queue blocked until a later publish is
            // accepted. Every job must eventually return true here, or no further job runs.
            if(!currentUpdateStruct.uai.onProgressUpdate(values)) {
                return;
            }
            currentUpdateStruct = null;
        }
        isCurrentFinished = true;
        if(!queue.isEmpty()) {
            notifyLock();
        }
    }
    
    public void addUpdateTask(UpdateAsyncStruct struct){
        if(struct == null){
            return;
        }
        
        queue.add(struct);
        if(isCurrentFinished) {
            notifyLock();
        }
    }
    
    public void publish(Object... values) {
        publishProgress(currentUpdateStruct, values);
    }
    
    public static interface UpdateAsyncInterface {
        
        public void doInBackground(StuffBaseStruct struct, AndroidUpdateAsyncTask publish);
        
        public boolean onProgressUpdate(Object... values);
        
        public boolean isCancel();
    }
    
    public static class UpdateAsyncStruct {
        private StuffBaseStruct struct;
        private UpdateAsyncInterface uai;
        
        public UpdateAsyncStruct(StuffBaseStruct struct, UpdateAsyncInterface uai) {
            this.struct = struct;
            this.uai = uai;
        }
    }
}
