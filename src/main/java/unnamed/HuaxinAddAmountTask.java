/*
 * Runnable that adds a numeric text to the amount and profit text views inside a given view,
 * writing back each sum formatted by NumberFormatUtils.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapitalHuaxin;

public class HuaxinAddAmountTask implements Runnable {
    final WeiTuoChichangPersonalCapitalHuaxin owner;
    final String text;
    final View view;


    public HuaxinAddAmountTask(WeiTuoChichangPersonalCapitalHuaxin owner, String text, View view) {
        this.owner = owner;
        this.text = text;
        this.view = view;
    }

    @Override
    public void run() {
        double val ;
        try {
            // A non-numeric text stops the task before either view changes.
            val = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return;
        }
        // Each view is parsed on its own, so if one holds non-numeric text it keeps its text while
        // the other is still updated.
        TextView amountText = (TextView) view.findViewById(R.id.stockamount_text);
        try {
            double amount = Double.parseDouble(amountText.getText().toString());
            // Example: text "12.5" and an amount of "100" give 112.5, which is formatted and
            // shown.
            amountText.setText(NumberFormatUtils.formatDouble(Double.valueOf(amount + val)));
        } catch (NumberFormatException e) {
        }
        TextView profitText = (TextView) view.findViewById(R.id.profit_text);
        try {
            double profit = Double.parseDouble(profitText.getText().toString());
            profitText.setText(NumberFormatUtils.formatDouble(Double.valueOf(val + profit)));
        } catch (NumberFormatException e) {
        }
    }
}
