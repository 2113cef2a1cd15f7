package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * Runs on the main looper, so dialogs and todayRequests changes happen on the UI thread.
 */
class ApplyHandler extends Handler {

    final AutoApplyStockManager manager;

    ApplyHandler(AutoApplyStockManager manager, Looper mainLooper) {
        super(mainLooper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AutoApplyStockManager.HANDLE_FINISHED_APPLY:
                manager.notifyApplyListeners();
                // 通知完毕之后开始申购弹框的弹出
                if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
                    // UI界面准备完成才开始自动申购
                    manager.startAutoApply();
                }
                break;
            case AutoApplyStockManager.HANDLE_CANCEL_REQUEST:
                String stockCode = (String) msg.obj;
                manager.cancelRequest(stockCode);
                break;
            default:
                break;
        }
    }
}
