/*
 * Runnable that subtracts the second row's first cell from the first row's first cell and hands
 * the result, with the second row's first cell, to the owner's result listener.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapitalHuaxin;

public class HuaxinProfitTask implements Runnable {
    final WeiTuoChichangPersonalCapitalHuaxin owner;
    final String[][] values;


    public HuaxinProfitTask(WeiTuoChichangPersonalCapitalHuaxin owner, String[][] values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public void run() {
        String profit;
        try {
            // Example: "150" minus "100" gives 50 before formatting.
            profit = NumberFormatUtils.formatDouble(
                    Double.valueOf(Double.parseDouble(values[0][0]) - Double.parseDouble(values[1][0])));
        } catch (NumberFormatException e) {
            // If either cell is not numeric, the first row's raw text is passed on instead.
            profit = values[0][0];
        }
        WeiTuoChichangPersonalCapitalHuaxin.getResultListener(owner).onResult(profit, values[1][0]);
    }
}
