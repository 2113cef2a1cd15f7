/*
 * Confirm-button listener that builds a three-control request body from the stored code and
 * amount. It sends the body with code 22011 for the page's frame and instance ids, then dismisses
 * its dialog if present.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionLockAndUnlock;
import com.evtanix.middleware.MiddlewareProxy;

public class LockUnlockSubmitClickListener implements View.OnClickListener {
    final StockOptionLockAndUnlock lockandunlock;
    final String stockCode;
    final String amount;
    final Dialog dialog;

    public LockUnlockSubmitClickListener(StockOptionLockAndUnlock page, String code, String count, Dialog shownDialog){
        lockandunlock = page;
        stockCode = code;
        amount = count;
        dialog = shownDialog;
    }

    public final void onClick(View view){
        StringBuffer buffer = new StringBuffer();
        String str;
        // Operation type 1 selects zqsd; any other type, including 0, selects zqjs.
        if(StockOptionLockAndUnlock.getOperationType(lockandunlock) == 1){
            str = "zqsd";
        }else{
            str = "zqjs";
        }
        // Example: code 123456, type 1 and amount 10 give ctrlcount=3, then 2102 with 123456, 3029
        // with zqsd and 3016 with 10, each id and value on its own line.
        buffer.append("ctrlcount=3\nctrlid_0=2102\nctrlvalue_0=").
                append(stockCode).append("\nctrlid_1=3029\nctrlvalue_1=").append(str).append("\nctrlid_2=3016\nctrlvalue_2=").append(amount);
        MiddlewareProxy.request(StockOptionLockAndUnlock.getFrameId(lockandunlock), 22011, StockOptionLockAndUnlock.getInstanceId(lockandunlock), buffer.toString());
        if (dialog != null)
            dialog.dismiss();
    }
}
