/*
 * Item listener for the MicroloanRepaymentDeal page's spinner expand view, which serves two lists
 * told apart by its tag, "htbh" and "sqlb". For the tapped list it stores position i as that
 * list's index, shows the chosen item in its value view and refreshes its details; the popup
 * closes whatever the tag.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.microloan.MicroloanRepaymentDeal;

public class RepaymentDealItemSelectListener implements HexinSpinnerExpandView.SpinnerExpandListener {
    final MicroloanRepaymentDeal deal;

    public RepaymentDealItemSelectListener(MicroloanRepaymentDeal microloanrepaymentdeal) {
        deal = microloanrepaymentdeal;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l, int j) {
        // The tag must be set; an unknown tag only closes the popup.
        if (MicroloanRepaymentDeal.getSpinnerExpandView(deal).getTag().equals("htbh")) {
            MicroloanRepaymentDeal.setHtbhIndex(deal, i);
            // The item is read back through the index just stored, so i must be within the htbh
            // items array.
            MicroloanRepaymentDeal.getHtbhValueView(deal).setText(MicroloanRepaymentDeal.getHtbhItems(deal)[MicroloanRepaymentDeal.getHtbhIndex(deal)]);
            MicroloanRepaymentDeal.refreshHtbhDetails(deal);
        } else
            if (MicroloanRepaymentDeal.getSpinnerExpandView(deal).getTag().equals("sqlb")) {
                MicroloanRepaymentDeal.setSqlbIndex(deal, i);
                MicroloanRepaymentDeal.getSqlbValueView(deal).setText(MicroloanRepaymentDeal.getSqlbItems(deal)[MicroloanRepaymentDeal.getSqlbIndex(deal)]);
                // Only the sqlb branch reveals the sqlb layout and view 0x7f0d0164; an htbh choice
                // leaves them as they were.
                MicroloanRepaymentDeal.getSqlbLayout(deal).setVisibility(View.VISIBLE);
                deal.findViewById(0x7f0d0164).setVisibility(View.VISIBLE);
                MicroloanRepaymentDeal.refreshSqlbDetails(deal);
            }
        MicroloanRepaymentDeal.getPopupWindow(deal).dismiss();
    }
}
