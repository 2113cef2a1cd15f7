package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.xgsgthree.NewStockHistoryPurchaseThree;

public class HistoryPurchaseTypeListener implements DialogInterface.OnClickListener {
    final NewStockHistoryPurchaseThree page;

    public HistoryPurchaseTypeListener(NewStockHistoryPurchaseThree three) {
        page = three;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 sets status code 2 and index 1 sets code 1. The same index picks the label and
        // becomes the checked item, so both lists share one order.
        switch (which) {
            case 0:
                NewStockHistoryPurchaseThree.setStatusCode(this.page, 2);
                break;
            case 1:
                NewStockHistoryPurchaseThree.setStatusCode(this.page, 1);
                break;
        }
        NewStockHistoryPurchaseThree.getStatusText(this.page).setText(NewStockHistoryPurchaseThree.getStatusLabels()[which]);
        NewStockHistoryPurchaseThree.setCheckedIndex(this.page, which);
        dialog.dismiss();
    }
}
