/*
 * Runnable that redraws the JHLCkh list adapter and, in page mode 1, records whether the list has
 * data and resets the selection to the first row.
 */
package unnamed;

import com.evtanix.android.weituo.jhlc.JHLCkh;

public class RefreshListTask implements Runnable {

    final JHLCkh owner;

    public RefreshListTask(JHLCkh owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (JHLCkh.getAdapter(this.owner) != null) {
            JHLCkh.getAdapter(this.owner).notifyDataSetChanged();

            // An empty list gives hasData false, yet index 0 is still selected and refreshed;
            // other page modes only redraw.
            if (JHLCkh.getPageMode(this.owner) == 1) {
                JHLCkh.setHasData(this.owner, Boolean.valueOf(JHLCkh.getListData(this.owner).length > 0));
                JHLCkh.setSelectedIndex(this.owner, 0);
                JHLCkh.refreshSelection(this.owner);
            } else if (JHLCkh.getPageMode(this.owner) == 2) {
            }
        }
    }
}
