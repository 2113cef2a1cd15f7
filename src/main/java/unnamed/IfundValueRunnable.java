/*
 * Applies a fund record to the holder's slide view. The ready flag is set only when record is
 * non-null, but updateIfundZRYKValue runs either way, so a null record still reaches the view.
 */
package unnamed;

import com.evtanix.android.view.chicang.ZCListIfundSlideView;

public class IfundValueRunnable implements Runnable {
    final ZCListIfundSlideView.IfundDataClient holder;
    final IfundRecord record;

    public IfundValueRunnable(ZCListIfundSlideView.IfundDataClient holder, IfundRecord record) {
        this.holder = holder;
        this.record = record;
    }

    @Override
    public void run() {
        if(record != null) {
            ZCListIfundSlideView.setZrykDataReady(holder.slideView, true);
        }
        holder.slideView.updateIfundZRYKValue(record, true);
    }
}
