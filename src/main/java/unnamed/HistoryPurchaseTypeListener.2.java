package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.yjdx.NewStockHistoryPurchase;

public class HistoryPurchaseTypeListener implements DialogInterface.OnClickListener {
	final NewStockHistoryPurchase purchase;
	public HistoryPurchaseTypeListener(NewStockHistoryPurchase purchase) {
		this.purchase = purchase;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Maps the dialog row to a status code; row order must match getStatusTexts, which
		// supplies the label shown for the same index.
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
		// which also indexes the label array, so it must stay within that array's length.
		NewStockHistoryPurchase.getStatusText(purchase).setText(NewStockHistoryPurchase.getStatusTexts(purchase)[which]);
		NewStockHistoryPurchase.setStatusIndex(purchase, which);
		dialog.dismiss();
	}
}
