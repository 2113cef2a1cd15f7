/*
 * Runnable that shows or hides the YK text view and the hint view together, according to hidden.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.MyTradeCapitalYK;

/**
 * 资金页面YK设置隐藏/显示切换Runnable
 */
public class CapitalYkToggleRunnable implements Runnable {

    final MyTradeCapitalYK capital;
    final boolean hidden;

    public CapitalYkToggleRunnable(MyTradeCapitalYK capital, boolean hidden) {
        this.capital = capital;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        // Both views must exist or neither changes, which keeps them in step. INVISIBLE keeps
        // their layout space, so hiding does not shift the views around them.
        if (MyTradeCapitalYK.getYkTextView(capital) != null && MyTradeCapitalYK.getHintView(capital) != null) {
            MyTradeCapitalYK.getYkTextView(capital).setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
            MyTradeCapitalYK.getHintView(capital).setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
