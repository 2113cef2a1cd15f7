/*
 * Runnable that writes a tip text into the edit panel's tip view. It does this only while the
 * view's selected id still equals the key it was created for, so a late result for a different
 * alarm is dropped.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.CheckPreWarningListView;

public class PreWarningTipRunnable implements Runnable {

    final CheckPreWarningListView view;
    final String expectedKey;
    final String text;

    public PreWarningTipRunnable(CheckPreWarningListView checkPreWarningListView, String key, String s) {
        view = checkPreWarningListView;
        expectedKey = key;
        text = s;
    }

    @Override
    public void run() {
        // The key is compared through expectedKey.equals, so a null selected id just fails the
        // check.
        if (expectedKey.equals(CheckPreWarningListView.getSelectedId(view))) {
            // With no open edit panel the tip is discarded.
            if (CheckPreWarningListView.getEditPanel(view) != null) {
                TextView textview = (TextView) CheckPreWarningListView.getEditPanel(view).findViewById(0x7f0d0143);
                textview.setVisibility(View.VISIBLE);
                if (textview != null) {
                    textview.setText(text);
                }
            }
        }
    }
}
