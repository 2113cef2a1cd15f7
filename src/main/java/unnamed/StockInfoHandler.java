/*
 * Runs on the looper StockInfoHttpClient gives it, which is the main looper. It turns what-codes
 * sent by StockInfoRequestTask into callback delivery or waiting-dialog changes on that thread.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class StockInfoHandler extends Handler {
    final StockInfoHttpClient owner;

    StockInfoHandler(StockInfoHttpClient owner, Looper looper) {
        super(looper);
        this.owner = owner;

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Failure, data and finish codes are handled alike. An EQBasicStockInfo in obj goes to
            // the callback, while a null obj or a cleared callback delivers nothing.
            case HANDLER_REQUEST_FAILE:
            case HANDLER_DATA_REVEIVE:
            case HANDLER_REQUEST_FINISH:
                FileLogger.logInfo("StockInfoHttpClient", "HANDLER_DATA_REVEIVE");
                if (owner.callback != null) {
                    if (msg.obj != null && msg.obj instanceof EQBasicStockInfo) {
                        owner.callback.dispathStockInfo((EQBasicStockInfo) msg.obj);
                    }
                }
                break;
            case HANDLER_SHOW_DIALOG:
                owner.showWaitingDialog();
                break;
            case HANDLER_DISSMISS_DIALOG:
                owner.cancelWaitingDialog();
                break;
            default:
                break;
        }
    }

    /**
     * These values must match the copies in StockInfoRequestTask, which sends them.
     */
    private static final int HANDLER_REQUEST_FAILE = 0x0001;
    private static final int HANDLER_DATA_REVEIVE = 0x0002;
    private static final int HANDLER_REQUEST_FINISH = 0x0003;
    private static final int HANDLER_SHOW_DIALOG = 0x0004;
    private static final int HANDLER_DISSMISS_DIALOG = 0x0005;
}
