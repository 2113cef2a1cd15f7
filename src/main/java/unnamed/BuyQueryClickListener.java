/*
 * Closes any open confirmation dialog, makes submit clickable again, checks the stock code, then
 * posts one message to the buy screen's handler. A code shorter than six characters sends an error
 * result; any other code sends a what=1 message that carries the code text.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

public class BuyQueryClickListener implements View.OnClickListener {
	final RzrqZxFinancingBuy buy;

	public BuyQueryClickListener(RzrqZxFinancingBuy buy) {
		this.buy = buy;
	}

	@Override
	public void onClick(View v) {
		RzrqZxFinancingBuy.ResultMessage task = buy.new ResultMessage();
		Message msg = new Message();

		if (RzrqZxFinancingBuy.getConfirmDialog(buy) != null) {
			RzrqZxFinancingBuy.getConfirmDialog(buy).dismiss();
		}
		RzrqZxFinancingBuy.getSubmitButton(buy).setClickable(true);

		// Length is the only check, so any 6-character code goes on. A 5-character code gets
		// result code 0 and the error text, sent with what left at 0.
		if (RzrqZxFinancingBuy.getStockCodeEdit(buy).getText().toString().length() < 6) {
			RzrqZxFinancingBuy.setResultCode(task, 0);
			RzrqZxFinancingBuy.setResultText(task, buy.getResources().getString(R.string.lever_buy_alert_dialog_code_err));
			msg.obj = task;
			RzrqZxFinancingBuy.getHandler(buy).sendMessage(msg);
		}
		else {
			msg.what = 1;
			msg.obj = RzrqZxFinancingBuy.getStockCodeEdit(buy).getText().toString();
			RzrqZxFinancingBuy.getHandler(buy).sendMessage(msg);
		}
	}
}
