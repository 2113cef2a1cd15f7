/*
 * Click handler that calls finish on the given activity, which closes that screen and returns to
 * the one beneath it.
 */
package unnamed;

import android.view.View;

import com.evtanix.plat.android.OpenAccountHelpActivity;

public class OpenAccountHelpFinishListener implements View.OnClickListener {
    final OpenAccountHelpActivity activity;

    public OpenAccountHelpFinishListener(OpenAccountHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
