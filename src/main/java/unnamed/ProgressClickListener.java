/*
 * Handles a click by hiding the skip button and showing the progress bar in the launch view. If
 * startup is ready, it schedules the start with true and clears the ready flag.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;
import android.widget.ProgressBar;

import com.evtanix.plat.android.AndroidLogoActivity;

public class ProgressClickListener implements android.view.View.OnClickListener {

    final AndroidLogoActivity activity;

    public ProgressClickListener(AndroidLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        android.view.View root = AndroidLogoActivity.getLaunchView(this.activity);
        // The progress bar is looked up in the launch view on every click, so that view must
        // contain a ProgressBar with the id progress.
        ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progress);
        AndroidLogoActivity.getSkipButton(this.activity).setVisibility(android.view.View.GONE);
        progressBar.setVisibility(android.view.View.VISIBLE);
        if (AndroidLogoActivity.isReadyToStart(this.activity)) {
            // The logo tap passes false, while this path passes true; clearing the flag afterwards
            // stops a repeat click from scheduling again.
            AndroidLogoActivity.scheduleStart(this.activity, true);
            AndroidLogoActivity.setReadyToStart(this.activity, false);
        }
    }

}
