/*
 * Runnable that passes six captured strings (code, name, type, amount, price and date) to the
 * owner's Zhzc connection through setZCXX.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;

public class ZcxxUpdateTask implements Runnable {
    final WeiTuoChicangStockListNew owner;
    final String code;
    final String name;
    final String type;
    final String amount;
    final String price;
    final String date;

    public ZcxxUpdateTask(WeiTuoChicangStockListNew weiTuoChicangStockListNew, String code, String name, String type, String amount, String price, String date) {
        this.owner = weiTuoChicangStockListNew;
        this.code = code;
        this.name = name;
        this.type = type;
        this.amount = amount;
        this.price = price;
        this.date = date;
    }
    @Override
    public void run() {
        // The connection is looked up when the task runs, so it is the owner's connection at run
        // time, not at creation.
        WeiTuoChicangStockListNew.getZhzcConnection(owner).setZCXX(code, name, type, amount, price, date);
    }
}
