/*
 * Declares what a flash-order presenter offers its views: order submission and requests, price and
 * quantity checks, quotes and lifecycle calls. The keyboard listeners shown call attach and detach
 * as the keyboard shows or hides, and the US text watchers call validateInput and requestQuote on
 * each edit.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import android.content.Context;
import com.evtanix.app.event.struct.EQBasicStockInfo;

public interface FlashOrderPresenter {

    void submitOrder(EQBasicStockInfo order, Context context, int requestStatusId,
            int latency, BaseAccount account);

    void reset();

    void start();

    void stop();

    int getState();

    void attach(Context context);

    void detach(Context context);

    void setMode(int mode);

    boolean validateInput(String price, String number);

    void updateAmount(String focusTag, int type, double amountValue);

    void requestOrder(String code, String price, String number, int mode);

    void requestQuote(String code, String price);

    void applyQuote(String code, int type);

    void destroy();

    void setCode(String code);

    void setPrice(String price);
}
