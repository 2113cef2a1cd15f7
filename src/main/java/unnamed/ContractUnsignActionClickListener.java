/*
 * Dialog click handler for the contract unsign page. One action code sends an empty request for
 * the page's frame and page ids. Another sends request 20254, whose body carries a count of one
 * and the selected code. Every click then clears the page's selected code and item.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcContractUnsign;
import com.evtanix.middleware.MiddlewareProxy;

public class ContractUnsignActionClickListener implements DialogInterface.OnClickListener {
    final JhlcContractUnsign unsign;
    final int actionCode;

    public ContractUnsignActionClickListener(JhlcContractUnsign u, int action) {
        this.unsign = u;
        this.actionCode = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (actionCode == 3094) {
            MiddlewareProxy.request(JhlcContractUnsign.getFrameId(unsign),
                    JhlcContractUnsign.getPageId(unsign), unsign.getInstanceId(), "");
        } else if (actionCode == 3004) {
            StringBuffer sb = new StringBuffer();
            // The body is built from the count prefix, the number 1, the value prefix and the
            // selected code, in that order.
            sb.append(JhlcContractUnsign.getCountPrefix()).append(1).append(JhlcContractUnsign.getValuePrefix())
                    .append(JhlcContractUnsign.getSelectedCode(unsign));
            MiddlewareProxy.request(JhlcContractUnsign.getFrameId(unsign), 20254,
                    unsign.getInstanceId(), sb.toString());
        }
        // The clearing runs for every code, unmatched ones included, so a new selection is needed
        // before the next action.
        JhlcContractUnsign.setSelectedCode(unsign, null);
        JhlcContractUnsign.setSelectedItem(unsign, null);
    }
}
