/*
 * Runnable that defers WeiTuoActionbarFrame.showDialogOn for the given frame, title and message to
 * whenever it is run.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;

public class ShowDialogOnTask implements Runnable {
    final WeiTuoActionbarFrame frame;
    final String title;
    final String message;

    public ShowDialogOnTask(WeiTuoActionbarFrame wf, String t, String msg) {
        this.frame = wf;
        this.title = t;
        this.message = msg;
    }

    @Override
    public void run() {
        WeiTuoActionbarFrame.showDialogOn(frame, title, message);
    }
}
