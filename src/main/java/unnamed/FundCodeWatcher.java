/*
 * Text watcher on the filter view's fund-code field that sends a product query in two cases: when
 * the field is emptied and when it reaches six characters. Two flags on the owner gate these
 * requests. The shown flag is set again whenever the text is shorter than six and cleared when a
 * six-character query is sent, so each time a code is typed out, one query goes out. The pending
 * flag is cleared after the empty-field query, so that query is not repeated until something sets
 * the flag again.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.kfsjj.KFSJJcpkgmjj;
import com.evtanix.middleware.MiddlewareProxy;

public class FundCodeWatcher implements TextWatcher {
    
    final KFSJJcpkgmjj owner;
    
    public FundCodeWatcher(KFSJJcpkgmjj filterView) {
        owner = filterView;
    }
    
    /**
     * Unused; all the work happens in afterTextChanged.
     */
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
        if (KFSJJcpkgmjj.getSearchEdit(owner).getText() != null) {
            String fundCode = KFSJJcpkgmjj.getSearchEdit(owner).getText().toString();
            // Any length under six, including zero, re-arms the six-character query.
            if (fundCode.length() < 6) {
                KFSJJcpkgmjj.setDialogShown(owner, true);
            }
            // Empty field: the code and control 36685 are sent blank, control 36694 carries 0 and
            // control 36695 carries 20.
            if (KFSJJcpkgmjj.isDialogPending(owner) && fundCode.length() == 0
                    && KFSJJcpkgmjj.isDialogShown(owner)) {
                KFSJJcpkgmjj.setDialogPending(owner, false);
                StringBuffer bf = new StringBuffer("reqctrl=2027\nctrlcount=4\n");
                bf.append("ctrlid_0=36676\n");
                bf.append("ctrlvalue_0=").append(fundCode);
                bf.append("\nctrlid_1=36685\n");
                bf.append("ctrlvalue_1=");
                bf.append("\nctrlid_2=36694\n");
                bf.append("ctrlvalue_2=").append(0);
                bf.append("\nctrlid_3=36695\n");
                bf.append("ctrlvalue_3=").append(20);
                MiddlewareProxy.request(2604, 20469, owner.getInstanceId(), bf.toString());
            } else if (fundCode.length() == 6 && KFSJJcpkgmjj.isDialogShown(owner)) {
                KFSJJcpkgmjj.setDialogShown(owner, false);
                StringBuffer bf = new StringBuffer("reqctrl=2027\nctrlcount=4\n");
                bf.append("ctrlid_0=36676\n");
                bf.append("ctrlvalue_0=").append(fundCode);
                bf.append("\nctrlid_1=36685\n");
                bf.append("ctrlvalue_1=");
                bf.append("\nctrlid_2=36694\n");
                bf.append("ctrlvalue_2=");
                bf.append("\nctrlid_3=36695\n");
                bf.append("ctrlvalue_3=");
                MiddlewareProxy.request(2604, 20469, owner.getInstanceId(), bf.toString());
            }
            // Moves the cursor to the end of the watched text after every change.
            KFSJJcpkgmjj.getSearchEdit(owner).setSelection(editable.length());
        }

    }

}
