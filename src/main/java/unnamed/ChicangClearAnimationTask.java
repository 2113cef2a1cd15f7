/*
 * Runnable that stops any running animation on one stock list's refresh button, and does nothing
 * when that list currently has no refresh button.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;

public class ChicangClearAnimationTask implements Runnable{

    final
    HkUsTradeChicangStockList list;
    
    public ChicangClearAnimationTask( HkUsTradeChicangStockList list ){
        this.list = list;
    }
    
    @Override
    public void run() {
		// 取消刷新按钮的动画
		if (HkUsTradeChicangStockList.getRefreshButton(list) != null) {
			HkUsTradeChicangStockList.getRefreshButton(list).clearAnimation();
		}
	
    }
    
}
