/*
 * Handles the positive button of the stock diary reminder dialog: it opens the diary page for the
 * entry it was built with, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.stockdiary.StockDiaryInfo;

final class StockDiaryJumpListener implements DialogInterface.OnClickListener {
	final StockDiaryInfo diaryInfo;
	StockDiaryJumpListener(StockDiaryInfo stockInfo) {
		this.diaryInfo = stockInfo;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		LogUtils.logInfo("StockDiary", "showWindowDialog PositiveButton onclick");
		StockDiaryManager.jumpToHexinPage(diaryInfo);
		dialog.dismiss();
	}
}
