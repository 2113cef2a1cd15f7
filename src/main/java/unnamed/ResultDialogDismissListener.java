package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.ggqq.StockOptionRevisePassword;

/**
 * Runs however the result dialog of StockOptionRevisePassword closes: the password fields are
 * cleared, and after a successful change of the trade password (reply 3121, function 1178) the
 * page leaves for a new login.
 */
public class ResultDialogDismissListener implements DialogInterface.OnDismissListener {
	final StockOptionRevisePassword page;
	final int resultCode;

	public ResultDialogDismissListener(StockOptionRevisePassword page, int resultCode) {
		this.page = page;
		this.resultCode = resultCode;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		StockOptionRevisePassword.getHandler(page).sendEmptyMessage(2);
		if (resultCode == 3121 && StockOptionRevisePassword.getFunctionId(page) == 1178) {
			StockOptionRevisePassword.requestJumpToRevisePage(page);
		}
	}
}
