package unnamed;

import com.evtanix.app.EQAppFrame;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.android.service.SelfListSyncManager;
import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Timer task that registers the self-list sync manager with the app frame and sends its request.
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
            // Only an AndroidAppFrame takes the request; any other frame type skips it.
            if (session instanceof AndroidAppFrame) {
                SelfListSyncManager dialog = SelfListSyncManager.getInstance();
                ((AndroidAppFrame) session).addAppExitListener(dialog);
                dialog.request();
            }
            // always thrown and silently caught below
            throw new com.evtanix.exception.Exception();
        } catch (com.evtanix.exception.Exception e) {
            return;
        }
    }
}
