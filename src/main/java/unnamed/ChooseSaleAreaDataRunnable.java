/*
 * Runnable that reads the area's cached data through ChooseSaleArea.getCachedData and passes it
 * back into the same area's setData.
 */
package unnamed;

import com.evtanix.android.component.ChooseSaleArea;

public class ChooseSaleAreaDataRunnable implements Runnable {

    final ChooseSaleArea area;

    public ChooseSaleAreaDataRunnable(ChooseSaleArea choosesalearea) {
        area = choosesalearea;
    }

    @Override
    public void run() {
        area.setData(ChooseSaleArea.getCachedData(area));
    }
}
