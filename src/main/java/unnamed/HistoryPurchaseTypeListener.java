/*
 * Dialog list-choice listener that maps the tapped row index to a status filter on one of two
 * history pages. It then updates the status label and the remembered index, and closes the dialog.
 * The constructor decides which page field is set; onClick checks purchase first and otherwise
 * uses page.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.xgsgthree.NewStockHistoryPurchaseThree;
import com.evtanix.android.weituo.yjdx.NewStockHistoryPurchase;

public class HistoryPurchaseTypeListener implements DialogInterface.OnClickListener {
    final NewStockHistoryPurchaseThree page;

    public HistoryPurchaseTypeListener(NewStockHistoryPurchaseThree three) {
        this.purchase = null;
        page = three;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (purchase != null) {
            onClickForNewStockHistoryPurchase(dialog, which);
            return;
        }
        // Only rows 0 and 1 change the code (row 0 sets 2, row 1 sets 1); any other index keeps
        // the previous code but still updates the label and the index.
        switch (which) {
            case 0:
                NewStockHistoryPurchaseThree.setStatusCode(this.page, 2);
                break;
            case 1:
                NewStockHistoryPurchaseThree.setStatusCode(this.page, 1);
                break;
        }
        // which must be a valid index into getStatusLabels(), or the array lookup throws.
        NewStockHistoryPurchaseThree.getStatusText(this.page).setText(NewStockHistoryPurchaseThree.getStatusLabels()[which]);
        NewStockHistoryPurchaseThree.setCheckedIndex(this.page, which);
        dialog.dismiss();
    }

	final NewStockHistoryPurchase purchase;

	public HistoryPurchaseTypeListener(NewStockHistoryPurchase purchase) {
		this.page = null;
		this.purchase = purchase;
	}

	private void onClickForNewStockHistoryPurchase(DialogInterface dialog, int which) {
		// Six rows map to string codes. For example, which 1 sets "T+1" and shows
		// getStatusTexts(purchase)[1]; an index past 5 keeps the old code.
		switch (which) {
			case 0:
				NewStockHistoryPurchase.setStatusCode(purchase, "T");
				break;
			case 1:
				NewStockHistoryPurchase.setStatusCode(purchase, "T+1");
				break;
			case 2:
				NewStockHistoryPurchase.setStatusCode(purchase, "1");
				break;
			case 3:
				NewStockHistoryPurchase.setStatusCode(purchase, "0");
				break;
			case 4:
				NewStockHistoryPurchase.setStatusCode(purchase, "2");
				break;
			case 5:
				NewStockHistoryPurchase.setStatusCode(purchase, "3");
				break;
		}
		NewStockHistoryPurchase.getStatusText(purchase).setText(NewStockHistoryPurchase.getStatusTexts(purchase)[which]);
		NewStockHistoryPurchase.setStatusIndex(purchase, which);
		dialog.dismiss();
	}
}
