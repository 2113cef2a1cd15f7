/*
 * Runnable that rebuilds the contract sign list. It binds the page model, titles and column flags
 * to the header, attaches the header to the list, and clears the code input. It then fills the
 * product spinner with product hints, or with the empty hints when there are no product names.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.Toast;

import com.evtanix.android.weituo.jhlc.JhlcContractSign;

/** Runnable that refreshes the contract sign list view. */
public class ContractSignRefreshTask implements Runnable {
    final JhlcContractSign sign;

    public ContractSignRefreshTask(JhlcContractSign s) {
        this.sign = s;
    }

    @Override
    public void run() {
        sign.header.setModel(sign.model);
        sign.header.setValues(JhlcContractSign.getTitles(sign), JhlcContractSign.getColumnFlags(sign));
        sign.listview.setListHeader(sign.header);
        JhlcContractSign.getCodeEdit(sign).setText("");
        // Null and empty name arrays both count as no data. This branch matches
        // ContractSignNoDataTask, except that the data model is not cleared.
        if (JhlcContractSign.getProductNames(sign) == null || JhlcContractSign.getProductNames(sign).length <= 0) {
            String tip = sign.getResources().getString(R.string.weituo_notip_mylicai);
            Toast.makeText(sign.getContext(), tip, Toast.LENGTH_SHORT).show();
            JhlcContractSign.setLoadedFlag(sign, true);
            JhlcContractSign.callShowSpinnerDelayed(sign, JhlcContractSign.getProductSelectLayout(sign),
                    JhlcContractSign.getEmptyHints(sign), 0, true);
        } else {
            JhlcContractSign.callShowSpinnerDelayed(sign, JhlcContractSign.getProductSelectLayout(sign),
                    JhlcContractSign.getProductHints(sign), 0, true);
        }
        // Only a refresh is sent here, and it is guarded because the listener may be null.
        if (JhlcContractSign.getDataListener(sign) != null) {
            JhlcContractSign.getDataListener(sign).notifyDataSetChanged();
        }
    }
}
