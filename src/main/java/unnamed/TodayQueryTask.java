/*
 * Runnable that passes its captured text to WeituoUsTodayQueryView.showMessage for the given view,
 * so the message appears only when the runnable is executed.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.view.WeituoUsTodayQueryView;

public class TodayQueryTask implements Runnable {

    final WeituoUsTodayQueryView view;
    final String text;

    public TodayQueryTask(WeituoUsTodayQueryView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        WeituoUsTodayQueryView.showMessage(view, text);
    }
}
