/*
 * Checks the stock code before an order goes on and reports the result through the transaction's
 * message handler. An open confirm dialog is closed and the confirm button re-enabled first. A
 * code shorter than five characters sends an error holder with code 0 and a resource message.
 * Otherwise the code text is sent with what = 3.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;

/**
 * 委托校验点击监听
 */
public class ValidateOrderClickListener implements View.OnClickListener {

    final TransactionHKStockNew transaction;

    public ValidateOrderClickListener(TransactionHKStockNew transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        // 校验股票代码，有问题发送出错提示信息，否则发送继续处理的消息
        Message msg = new Message();
        // The holder is built on every click but sent only on failure, and that failure message
        // keeps what at its default of 0.
        TransactionHKStockNew.TextStruct errHolder = transaction.new TextStruct();
        if (TransactionHKStockNew.getConfirmDialog(transaction) != null) {
            TransactionHKStockNew.getConfirmDialog(transaction).dismiss();
        }

        TransactionHKStockNew.getConfirmButton(transaction).setClickable(true);

        // 股票代码不足5位时提示错误
        if (TransactionHKStockNew.getStockCodeInput(transaction).getText().toString().length() < 5) {
            TransactionHKStockNew.setErrorCode(errHolder, 0);
            TransactionHKStockNew.setErrorMessage(errHolder, transaction.getResources().getString(2131168421));
            msg.obj = errHolder;
            TransactionHKStockNew.getMessageHandler(transaction).sendMessage(msg);
        } else {
            // A code of five characters, such as "00700", already passes; the stock is marked as
            // changed before the message is sent.
            TransactionHKStockNew.setStockChanged(transaction, true);
            msg.what = 3;
            msg.obj = TransactionHKStockNew.getStockCodeInput(transaction).getText().toString();
            TransactionHKStockNew.getMessageHandler(transaction).sendMessage(msg);
        }
    }
}
