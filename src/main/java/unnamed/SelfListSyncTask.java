package unnamed;

import com.evtanix.app.EQAppFrame;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Timer task that hands the dialog manager to a WeituoSession and sends its request.
 */
public class SelfListSyncTask extends java.util.TimerTask {
	private final WeituoLogin login;

	public SelfListSyncTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
	public void run() {
        LogUtils.logError("WeituoLogin", "SelfListSyncManager");
        try {
            EQAppFrame session = AppEntryHolder.getEQAppFrame();
            // Only a WeituoSession takes the request; any other session type skips it.
            if (session instanceof AndroidAppFrame) {
                DialogManager dialog = DialogManager.getInstance();
                ((AndroidAppFrame) session).attachRequest(dialog);
                dialog.request();
            }
            // always thrown and silently caught below
            throw new com.evtanix.exception.Exception();
        } catch (com.evtanix.exception.Exception e) {
            return;
        }
    }
}
