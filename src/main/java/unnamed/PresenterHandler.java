/*
 * Runs OrderPanelPresenter's reply handling on the looper it is given. receive() posts a Message
 * with the reply in msg.obj, and its what value picks handleQuote, handleError or the price
 * listener's updatePrice.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * 在主线程中分发请求结果
 */
class PresenterHandler extends Handler {
    /**
     * These values must match what the presenter and its PriceTableListener put in msg.what;
     * unknown codes are ignored.
     */
    static final int DATA_RECEIVE = 1;
    static final int ERROR_RECEIVE = 2;
    static final int TABLE_RECEIVE = 3;

    final OrderPanelPresenter presenter;

    PresenterHandler(final OrderPanelPresenter presenter, Looper looper) {
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DATA_RECEIVE: {
                presenter.handleQuote((StuffCtrlStruct) msg.obj);
                break;
            }
            case ERROR_RECEIVE: {
                presenter.handleError((StuffTextStruct) msg.obj);
                break;
            }
            case TABLE_RECEIVE: {
                // Table replies are dropped when the presenter has no price listener.
                if (presenter.priceListener != null) {
                    StuffTableStruct struct = (StuffTableStruct) msg.obj;
                    presenter.priceListener.updatePrice(struct);
                }
                break;
            }
            default:
                break;
        }
    }
}
