/*
 * Runnable that hands the stored view to LgtAlertContent.showView for its content, so the call
 * waits until the runnable is run.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.lgt.LgtAlertContent;

/**
 * Identical to LgtAlertShowViewTask.
 */
public class LgtAlertShowInputTask implements Runnable {
    final LgtAlertContent content;
    final View view;

    public LgtAlertShowInputTask(LgtAlertContent content,View v) {
        this.content = content;
        this.view = v;
    }

    @Override
    public void run() {
        LgtAlertContent.showView(content,view);
    }
}
