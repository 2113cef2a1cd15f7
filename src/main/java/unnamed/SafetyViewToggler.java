package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.aqgl.SafetyManagementSzylxx;

/**
 * Shows one view and hides the other. It touches views, so it
 * should run on the UI thread.
 */
public class SafetyViewToggler implements Runnable {
    final SafetyManagementSzylxx management;

    public SafetyViewToggler(SafetyManagementSzylxx safetymanagementszylxx) {
        management = safetymanagementszylxx;
    }

    @Override
    public void run() {
        SafetyManagementSzylxx.getShownView(management).setVisibility(View.VISIBLE);
        SafetyManagementSzylxx.getHiddenView(management).setVisibility(View.GONE);
    }
}
