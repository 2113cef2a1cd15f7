/*
 * A panel that shows the progress of the task held by DownloadTaskManager and lets the user cancel
 * it. On inflation it registers itself as that task's listener. The progress and finish callbacks
 * do not touch views directly; they post SetProgressTextTask and CancelDownloadTask runnables
 * through a Handler. The cancel button clears the downloading flag, cancels and detaches the task,
 * and runs a back action.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQBackAction;
import unnamed.CancelDownloadTask;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import unnamed.DownloadTaskManager;
import com.evtanix.plat.android.R;
import unnamed.SetProgressTextTask;

public class DownloadProgress extends LinearLayout implements View.OnClickListener, DownloadTask.DownloadListener {

    public static final int DIALOGID = 2053;

    private TextView progressText;

    private Button cancelButton;

    /**
     * A Handler created with no arguments binds to the looper of the thread that builds this view,
     * which is the UI thread when the view is inflated there.
     */
    private Handler handler = new Handler();

    public DownloadProgress(Context context) {
        super(context);
    }

    public DownloadProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public DownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressText = ((TextView) findViewById(R.id.download_progress_text));
        cancelButton = ((Button) findViewById(R.id.download_progress_cancel));
        cancelButton.setOnClickListener(this);
        // Only a task that already exists at inflation gets this listener. A task started later
        // does not report here.
        DownloadTask task = DownloadTaskManager.getInstance().getCurrentTask();
        if (task != null) {
            task.setDownloadListener(this);
        }
    }

    @Override
    public void onDownloadProgress(String filePath, long downLoad, long total) {
        // For example, 512 of 2048 bytes gives 0.25 * 100 = 25, shown as "已下载25%，请稍后...". When
        // total is 0 the double division yields Infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        int progress = (int) ((double) downLoad / (double) total * 100);
        String percent = "";
        percent = "已下载" + progress + "%，请稍后...";
        handler.post(new SetProgressTextTask(this, percent));
    }

    @Override
    public void onDownloadfinish(String dowloadUrl, String newFileName) {
        handler.post(new CancelDownloadTask(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_progress_cancel:
                // The downloading flag is cleared before the task is cancelled.
                DownloadManager.getInstance().setDownloading(false);
                DownloadTask task = DownloadTaskManager.getInstance().getCurrentTask();
                if (task != null) {
                    task.cancel();
                    // Detaching the listener stops further progress or finish callbacks from
                    // reaching this view after cancelling.
                    task.setDownloadListener(null);
                }
                MiddlewareProxy.executorAction(new EQBackAction(1));
                break;
        }
    }

    /**
     * Lets SetProgressTextTask reach the progress text.
     */
    public static TextView getProgressText(DownloadProgress progress) {
        return progress.progressText;
    }
}
