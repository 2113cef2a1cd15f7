/*
 * Runnable that refreshes the area chooser from its own cached data, read through a static
 * accessor and passed back to setData.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.HkUsChooseSaleArea;

public class ChooseSaleAreaUpdater implements Runnable{
    final   HkUsChooseSaleArea area;
    public ChooseSaleAreaUpdater(  HkUsChooseSaleArea area ){
        this.area = area;
    }
    
    @Override
	public void run() {
		area.setData(HkUsChooseSaleArea.getCachedData(area));
	}
    
}
