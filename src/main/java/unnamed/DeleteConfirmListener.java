/*
 * Confirm button of the account-delete dialog: removes the account at position through the account
 * manager, rebuilds the adapter's rows without it, notifies both listeners, logs the function
 * point and closes the dialog.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {

	final SpinnerDeleteAdapter adapter;
	final String[] strs;
	final int position;

	DeleteConfirmListener(final SpinnerDeleteAdapter adapter,
			final String[] strs, final int position) {
		this.adapter = adapter;
		this.strs = strs;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 账号删除
		String id = "";
		// When strs is null or position is out of range, nothing runs and the dialog stays open.
		if (strs != null && position >= 0 && position < strs.length) {
			id = strs[position].trim();
			boolean result = AccountManager.getInstance()
					.removeMarginAccount(id);
			if (result) {
				// Copies every row except index position, e.g. [A,B,C] with position 1 gives
				// [A,C].
				String[] strArr = new String[adapter.strs.length - 1];
				int j = 0;
				for (int i = 0; i < adapter.strs.length; i++) {
					if (i != position) {
						strArr[j] = adapter.strs[i];
						j++;
					}
				}
				// 当信用账户数量为0时关闭popwindow
				if (strArr.length < 1) {
					// With no rows left, the popup is closed and adapter.strs keeps its previous
					// array.
					if (adapter.expandViewListener != null) {
						adapter.expandViewListener.closePopupWindow();
					}
				} else {
					adapter.strs = strArr;
					adapter.notifyDataSetChanged();
				}

				if (adapter.deleteListener != null) {
					adapter.deleteListener.onDelete(id);
				}
				if (adapter.expandViewListener != null) {
					adapter.expandViewListener.deleteSpinnerItem();
				}
			}
			// The log and the dismissal also run when the removal returned false.
			HexinCBASUtil.sendPagefunctionPointCBAS("shipanjiaoyi.querenshanchu");
			adapter.dialog.dismiss();
		}
	}
}
