/*
 * Text watcher on the page's fund-code field. It sends a query once a six-character code is
 * entered; in every other case it clears the shown fund name and some table columns. A
 * query-enabled flag, reset whenever the code is shorter than six, allows one request per
 * six-character entry.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.kfsjj.KFSJJjjrg;
import com.evtanix.middleware.MiddlewareProxy;

public class ValidateCodeWatcher implements TextWatcher {
    
    final KFSJJjjrg owner;
    
    public ValidateCodeWatcher(KFSJJjjrg page) {
        owner = page;
    }
    
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before,
            int count) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start,
            int count, int after) {
    }
    
    @Override
    public void afterTextChanged(Editable editable) {
        if (KFSJJjjrg.getFundCodeEdit(owner).getText() != null) {
            String fundCode = KFSJJjjrg.getFundCodeEdit(owner).getText().toString();
            if (fundCode.length() < 6) {
                KFSJJjjrg.setQueryEnabled(owner, true);
            }
            // Any length other than six, or a six-character code that was already queried, clears
            // the display and stops. For example, adding a seventh character clears the name and
            // columns without sending anything.
            if (fundCode.length() != 6 || !KFSJJjjrg.isQueryEnabled(owner)) {
                KFSJJjjrg.getFundNameView(owner).setText("");
                int[] fundNameCols =
                        owner.getResources().getIntArray(2131427509);
                KFSJJjjrg.getTable(owner).clearData(fundNameCols);
                return;
            }
            // The flag is cleared before sending, so a later edit that keeps the length at six
            // clears the display instead of sending again.
            KFSJJjjrg.setQueryEnabled(owner, false);
            // A single control, 36676, carries the code, under the same reqtype=262144 that
            // ResetRequestListener sends.
            String bf = "reqtype=262144\nctrlcount=1\n"
                    + "ctrlid_0=36676\nctrlvalue_0=" + fundCode;
            // The page keyboard is hidden before the request goes out.
            KFSJJjjrg.getKeyboard(owner).hide();
            MiddlewareProxy.request(2632, 2021,
                    KFSJJjjrg.getPageInstanceId(owner), bf);
        }
    }

}
