/*
 * Text watcher on the page's code field that sends a lookup once exactly six characters are
 * entered. A request flag kept on the page gates the send: any length under six sets it, and
 * reaching six sends one request and clears it, so a repeated change at six does not send again.
 * The request body carries the typed code and a mode picked by the page's frame id.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.ggqq.StockOptionLockAndUnlock;
import com.evtanix.middleware.MiddlewareProxy;

public class LockUnlockPasswordWatcher implements TextWatcher{
    final StockOptionLockAndUnlock lockandunlock;

    public LockUnlockPasswordWatcher(StockOptionLockAndUnlock lockandunlock){
        this.lockandunlock = lockandunlock;
    }

    public final void afterTextChanged(Editable editable){
    if (StockOptionLockAndUnlock.getCodeEdit(lockandunlock).getText() != null){
        String str = StockOptionLockAndUnlock.getCodeEdit(lockandunlock).getText().toString();
        // Any length under six sets the flag again, for example after deleting one character from
        // a six-character code.
        if (str.length() < 6)
            StockOptionLockAndUnlock.setRequestEnabled(lockandunlock, true);
        // Every other case runs the else branch below: under six characters, over six characters,
        // or six characters again after a request has gone out.
        if (str.length() == 6 && StockOptionLockAndUnlock.isRequestEnabled(lockandunlock))
        {
            StockOptionLockAndUnlock.setRequestEnabled(lockandunlock, false);
            StringBuffer buffer = new StringBuffer();
            buffer.append("ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=").append(str).append("\nctrlid_1=34319\nctrlvalue_1=");
            // Frame 3608 adds ksd and frame 3609 adds ysd; any other frame leaves ctrlvalue_1
            // empty.
            if(StockOptionLockAndUnlock.getFrameId(lockandunlock) == 3608){
                buffer.append("ksd");
            }else if (StockOptionLockAndUnlock.getFrameId(lockandunlock) == 3609){
                buffer.append("ysd");
            }
            StockOptionLockAndUnlock.hideSoftKeyBoards(lockandunlock);
            MiddlewareProxy.request(StockOptionLockAndUnlock.getFrameId(lockandunlock), 22024, StockOptionLockAndUnlock.getInstanceId(lockandunlock), buffer.toString());
        }else{
            // The name view gets a fixed placeholder label and the value view gets two dashes,
            // which clears the result of the last lookup.
            StockOptionLockAndUnlock.getStockNameView(lockandunlock).setText("\u80a1\u7968\u540d\u79f0");
            StockOptionLockAndUnlock.getStockValueView(lockandunlock).setText("--");
        }
    }
    }
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after){
    }
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count){
    }
}
