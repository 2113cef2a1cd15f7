/*
 * Closes the stock diary reminder dialog when its negative button is pressed, logging the click
 * first.
 */
package unnamed;

import android.content.DialogInterface;

final class StockDiaryDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		LogUtils.logInfo("StockDiary", "showWindowDialog negetiveButton onclick");
		dialog.dismiss();
	}
}
