/*
 * Runnable that refreshes the chooser from its own cached data, read through a static accessor and
 * passed back to setData.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.HkUsChooseSaleYYB;

public class ChooseSaleYybUpdater implements Runnable{

    final HkUsChooseSaleYYB  yyb;
    
    public ChooseSaleYybUpdater(   HkUsChooseSaleYYB  yyb ){
        this.yyb = yyb;
    }
    
    @Override
	public void run() {
        yyb.setData(HkUsChooseSaleYYB.getCachedData(yyb));
	}
    
}
