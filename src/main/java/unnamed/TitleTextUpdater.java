/*
 * Sets PanKouTitle's time label to the string resource pankou_time_realtime, or to
 * pankou_time_15delay when type equals 100000000.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.component.fenshitab.view.PanKouTitle;

/**
 * Updater for update title text
 */
public class TitleTextUpdater implements Runnable{
    final PanKouTitle titleView;
    final int type;
    public TitleTextUpdater(PanKouTitle titleView, int type) {
        this.titleView = titleView;
        this.type = type;
    }

    @Override
    public void run() {
        String timeText = titleView.getResources().getString(R.string.pankou_time_realtime);
        if (type == 100000000) {
            timeText = titleView.getResources().getString(R.string.pankou_time_15delay);
        }
        // Writes only when the label and its text exist and differ from the chosen string, so
        // repeated runs with the same type leave the view untouched.
        if (PanKouTitle.getTimeTextView(titleView) != null && PanKouTitle.getTimeTextView(titleView).getText() != null
                && !PanKouTitle.getTimeTextView(titleView).getText().toString().equals(timeText)) {

            PanKouTitle.getTimeTextView(titleView).setText(timeText);
        }
    }
}
