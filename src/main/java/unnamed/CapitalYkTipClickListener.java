/*
 * Click handler that calls MyTradeCapitalYK.showConfirmTip with two strings loaded from resources
 * 2131165237 and 2131168841.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.MyTradeCapitalYK;

/**
 * 资金页面YK点击监听器
 */
public class CapitalYkTipClickListener implements View.OnClickListener {

    final MyTradeCapitalYK capital;

    public CapitalYkTipClickListener(MyTradeCapitalYK capital) {
        this.capital = capital;
    }

    @Override
    public void onClick(View v) {
        MyTradeCapitalYK.showConfirmTip(capital, capital.getResources().getString(2131165237)
                , capital.getResources().getString(2131168841));
    }
}
