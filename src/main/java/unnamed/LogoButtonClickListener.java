/*
 * Handles a tap on the logo by recording a pending jump. If startup is already ready, it schedules
 * the start with false and clears the ready flag, so further taps schedule nothing until the flag
 * is set again.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.AndroidLogoActivity;

public class LogoButtonClickListener implements android.view.View.OnClickListener {

    final AndroidLogoActivity activity;

    public LogoButtonClickListener(AndroidLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AndroidLogoActivity.setJumpPending(this.activity, true);
        if (AndroidLogoActivity.isReadyToStart(this.activity)) {
            AndroidLogoActivity.scheduleStart(this.activity, false);
            AndroidLogoActivity.setReadyToStart(this.activity, false);
        }
    }
}
