/*
 * Runnable that copies the component's YK text into its YK text view. The text is read when the
 * runnable runs, not when it is constructed.
 */
package unnamed;

import com.evtanix.android.component.MyTradeCapitalYK;

/**
 * 资金页面YK文字更新Runnable
 */
public class CapitalYkTextRunnable implements Runnable {

    final MyTradeCapitalYK capital;

    public CapitalYkTextRunnable(MyTradeCapitalYK capital) {
        this.capital = capital;
    }

    @Override
    public void run() {
        MyTradeCapitalYK.getYkTextView(capital).setText(MyTradeCapitalYK.getYkText(capital));
    }
}
