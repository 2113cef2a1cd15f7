package unnamed;

import com.evtanix.android.weituo.component.aqgl.SafetyManagementSzylxx;

/**
 * Shows one view and hides the other (0 is View.VISIBLE, 8 is View.GONE). It touches views, so it
 * should run on the UI thread.
 */
public class SafetyViewToggler implements Runnable {
    final SafetyManagementSzylxx management;

    public SafetyViewToggler(SafetyManagementSzylxx safetymanagementszylxx) {
        management = safetymanagementszylxx;
    }

    @Override
    public void run() {
        SafetyManagementSzylxx.getShownView(management).setVisibility(0);
        SafetyManagementSzylxx.getHiddenView(management).setVisibility(8);
    }
}
