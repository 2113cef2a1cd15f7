/*
 * Runnable that stops any animation on the page's floating image, skipping that step when there is
 * no image. It then fills the page's text views from the stored combined-data table.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

import java.util.Hashtable;

public class UpdateViewTask implements Runnable {
    final Hashtable combineData;
    final WeituoFirstPage page;

    public UpdateViewTask(WeituoFirstPage page, Hashtable hashtable) {
        this.page = page;
        this.combineData = hashtable;
    }

    @Override
    public void run() {
        if (WeituoFirstPage.getFloatingImage(this.page) != null) {
            WeituoFirstPage.getFloatingImage(this.page).clearAnimation();
        }
        WeituoFirstPage.runSetTextViewData(this.page, this.combineData);
    }
}
