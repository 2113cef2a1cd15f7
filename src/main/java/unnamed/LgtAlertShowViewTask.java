package unnamed;

import android.view.View;

import com.evtanix.android.lgt.LgtAlertContent;

/**
 * Shows the given view through the content when run.
 */
public class LgtAlertShowViewTask implements Runnable {
    final LgtAlertContent content;
    final View view;

    public LgtAlertShowViewTask(LgtAlertContent content,View v) {
        this.content = content;
        this.view = v;
    }

    @Override
    public void run() {
        LgtAlertContent.showView(content,view);
    }
}
