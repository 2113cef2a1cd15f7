/*
 * Runnable that copies the step text of a SendSMSPayLevel2ThreeStep into its status view, reading
 * the text when the task runs, not at construction.
 */
package unnamed;

import com.evtanix.android.component.SendSMSPayLevel2ThreeStep;

public class SendSMSPayLevel2ThreeStepUpdateTask implements Runnable {
    final SendSMSPayLevel2ThreeStep step;

    public SendSMSPayLevel2ThreeStepUpdateTask(SendSMSPayLevel2ThreeStep step) {
        this.step = step;
    }

    @Override
    public void run() {
        SendSMSPayLevel2ThreeStep.getStatusView(step).setText(SendSMSPayLevel2ThreeStep.getStepText(step));
    }
}
