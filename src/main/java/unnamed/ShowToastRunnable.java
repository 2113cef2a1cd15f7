/*
 * Runnable that builds a ToastWindow on the StockSearch's context for the captured text, using the
 * fixed arguments 4000 and 0. It centres the toast, then shows it and schedules its hiding.
 */
package unnamed;

import android.view.Gravity;

import com.evtanix.android.component.StockSearch;

public class ShowToastRunnable implements Runnable {
    final StockSearch stockSearch;
    final String text;

    public ShowToastRunnable(StockSearch stockSearch, String text) {
        this.stockSearch = stockSearch;
        this.text = text;
    }

    @Override
    public void run() {
        ToastWindow toastWindow = ToastWindow.makeToast(stockSearch.getContext(), text, 4000, 0);
        toastWindow.setGravity(Gravity.CENTER);
        toastWindow.showAndScheduleHide();
    }
}
