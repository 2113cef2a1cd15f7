package unnamed;

import android.view.View;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.weituo.otc.OTCKHNew;
import com.evtanix.app.event.param.EQGotoParam;

/**
 * Account-opening button of the OTC company page (OTCKHNew): the company picked in the list goes,
 * as a one-row table with its code in column 2631 (sent as type 6, the form OTCKH reads), to the
 * page the menu passed in (runtime value type 5).
 */
public class KhButtonListener implements View.OnClickListener {
    final OTCKHNew owner;

    public KhButtonListener(OTCKHNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        OTCKHNew.dismissPopupOf(owner);
        String[] codes = OTCKHNew.companyCodesOf(owner);
        int index = OTCKHNew.selectedIndexOf(owner);
        int frameId = OTCKHNew.runtimeValueOf(owner);
        if (codes == null || index >= codes.length || frameId == -1) {
            return;
        }
        MTableAdapter.TableStruct company = new MTableAdapter.TableStruct();
        company.mHead.tableIds = new int[] {2631};
        MTableAdapter.ItemStruct row = new MTableAdapter.ItemStruct();
        row.values = new String[] {codes[index]};
        company.mItems.add(row);
        ExecutorActions.sendActionWithData(frameId, new EQGotoParam(6, company));
    }
}
