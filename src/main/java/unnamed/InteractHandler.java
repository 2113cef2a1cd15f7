/*
 * Handler on the looper it is given, which is the main looper in InteractManager. It turns message
 * 0 into showDialog, so the dialog is built on that thread; any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InteractHandler extends Handler {
    final InteractManager interactmanager;

    InteractHandler(InteractManager interactmanager, Looper looper) {
        super(looper);
        this.interactmanager = interactmanager;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.interactmanager.showDialog();
                return;
            default:
                return;
        }
    }
}
