/*
 * Query button. It closes any open dialog and makes the submit button clickable again. It then
 * posts a message to the screen's UI handler that carries either an error for a short stock code
 * or the code itself.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

//查询股票代码的监听器
public class RzrqQueryClickListener implements View.OnClickListener{
    final RzrqTransaction transaction;

    public RzrqQueryClickListener(RzrqTransaction rzrqTransaction) {
        transaction = rzrqTransaction;
    }

    @Override
    public void onClick(View view) {
        RzrqTransaction.ErrorInfo errorInfo = new RzrqTransaction.ErrorInfo();
        Message message = new Message();
        if(RzrqTransaction.getDialog(transaction) != null) {
            RzrqTransaction.getDialog(transaction).dismiss();
        }
        RzrqTransaction.getSubmitButton(transaction).setClickable(true);
        // A code under six characters sends an ErrorInfo with code 0 and a resource message. The
        // message's what field stays 0, as on any new Message.
        if(RzrqTransaction.getStockCodeInput(transaction).getText().toString().length() < 6) {
            RzrqTransaction.ErrorInfo.setErrorCode(errorInfo, 0);
            RzrqTransaction.ErrorInfo.setErrorMessage(errorInfo, transaction.getResources().getString(2131168421));
            message.obj = errorInfo;
            RzrqTransaction.getUiHandler(transaction).sendMessage(message);
        } else {
            // Otherwise what is 3 and obj is the code string, for the handler to act on.
            message.what = 3;
            message.obj = RzrqTransaction.getStockCodeInput(transaction).getText().toString();
            RzrqTransaction.getUiHandler(transaction).sendMessage(message);
        }
    }
}
