/*
 * Runnable that makes the YK tip view visible or invisible, based on the flag given at
 * construction.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.MyTradeCapitalYK;

/**
 * 资金页面YK设置提示可见性Runnable
 */
public class CapitalYkVisibilityRunnable implements Runnable {

    final MyTradeCapitalYK capital;
    final boolean visible;

    public CapitalYkVisibilityRunnable(MyTradeCapitalYK capital, boolean visible) {
        this.capital = capital;
        this.visible = visible;
    }

    @Override
    public void run() {
        // The tip view is used without a null check, so it must exist when this runs. INVISIBLE
        // keeps its layout space.
        if (visible) {
            MyTradeCapitalYK.getTipView(capital).setVisibility(View.VISIBLE);
        } else {
            MyTradeCapitalYK.getTipView(capital).setVisibility(View.INVISIBLE);
        }
    }
}
