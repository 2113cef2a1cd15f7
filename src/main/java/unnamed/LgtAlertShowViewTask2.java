package unnamed;

import android.view.View;

import com.evtanix.android.lgt.LgtAlertContent;

/**
 * Identical to LgtAlertShowViewTask.
 */
public class LgtAlertShowViewTask2 implements Runnable {
    final LgtAlertContent content;
    final View view;

    public LgtAlertShowViewTask2(LgtAlertContent content,View v) {
        this.content = content;
        this.view = v;
    }

    @Override
    public void run() {
        LgtAlertContent.showView(content,view);
    }
}
