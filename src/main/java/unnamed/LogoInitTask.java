/*
 * Shows the logo activity's exit dialog; if that throws, it prints the stack trace and finishes
 * the activity instead.
 */
package unnamed;

import com.evtanix.plat.android.AndroidLogoActivity;

public class LogoInitTask implements Runnable {

    final AndroidLogoActivity activity;

    public LogoInitTask(AndroidLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AndroidLogoActivity.invokeShowExitDialog(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

}
