/*
 * Runnable that sets the title view of a SendSMSPayLevel2 to its key, read when the task runs.
 */
package unnamed;

import com.evtanix.android.component.SendSMSPayLevel2;

public class SendSMSPayLevel2UpdateTask implements Runnable {
    final SendSMSPayLevel2 level;

    public SendSMSPayLevel2UpdateTask(SendSMSPayLevel2 level) {
        this.level = level;
    }

    @Override
    public void run() {
        SendSMSPayLevel2.getTitleView(level).setText(SendSMSPayLevel2.getKey(level));
    }
}
