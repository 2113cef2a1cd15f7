/*
 * Runnable for the no-products case. It toasts the no-data tip, marks the page as loaded, and
 * resets the product spinner to the empty hints at position 0. When a data listener exists, it
 * also empties that listener.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.Toast;

import com.evtanix.android.weituo.jhlc.JhlcContractSign;

/** Runnable that shows the no-data tip and resets the list. */
public class ContractSignNoDataTask implements Runnable {
    final JhlcContractSign sign;

    public ContractSignNoDataTask(JhlcContractSign s) {
        this.sign = s;
    }

    @Override
    public void run() {
        String msg = sign.getResources().getString(R.string.weituo_notip_mylicai);
        Toast.makeText(sign.getContext(), msg, Toast.LENGTH_SHORT).show();
        // ContractSignTextWatcher reads this flag to choose the empty hints over the product
        // hints.
        JhlcContractSign.setLoadedFlag(sign, true);
        JhlcContractSign.callShowSpinnerDelayed(sign, JhlcContractSign.getProductSelectLayout(sign),
                JhlcContractSign.getEmptyHints(sign), 0, true);
        // The data listener may be null, so both the clear and the refresh are guarded.
        if (JhlcContractSign.getDataListener(sign) != null) {
            JhlcContractSign.getDataListener(sign).clearDataModel();
            JhlcContractSign.getDataListener(sign).notifyDataSetChanged();
        }
    }
}
