/*
 * Formats the owner's last request time and hands it to the owner's Zhzc connection as the
 * holdings sync time, stamping the current time first when none has been recorded.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChiCangSyncTimeTask implements Runnable {
    final WeiTuoChicangStockListNew owner;

    public ChiCangSyncTimeTask(WeiTuoChicangStockListNew owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // A zero last request time counts as never requested, so the current clock is stored and
        // the shown time is now rather than the 1970 epoch.
        if(WeiTuoChicangStockListNew.getLastRequestTime(owner)==0){
            WeiTuoChicangStockListNew.setLastRequestTime(owner, System.currentTimeMillis());
        }
        // The pattern gives two-digit month and day, then 24-hour hours, minutes and seconds, with
        // no year.
        String listDate = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(WeiTuoChicangStockListNew.getLastRequestTime(owner)));
        WeiTuoChicangStockListNew.getZhzcConnection(owner).setChiCangSyncTime(listDate);
    }
}
