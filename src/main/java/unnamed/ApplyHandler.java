/*
 * Handler that serves one of two owners on the looper it is given. Built with a presenter, it
 * routes message 1 to handlePublishData and message 2 to showAlert. Built with an
 * AutoApplyStockManager, it sends every message to the manager branch instead. Each constructor
 * sets the other owner to null, so a non-null manager field decides the route.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.evtanix.middleware.MiddlewareProxy;

class ApplyHandler extends Handler {
    final ApplyPublishPresenter presenter;

    ApplyHandler(ApplyPublishPresenter applyPublishPresenter, Looper mainLooper) {
        // Binding to the given looper makes handleMessage run on that looper's thread; the
        // presenter passes the main looper.
        super(mainLooper);
        this.manager = null;
        this.presenter = applyPublishPresenter;
    }

    @Override
    public void handleMessage(Message message) {
        // A manager-built handler never reaches the presenter switch below, where presenter is
        // null.
        if (manager != null) {
            handleMessageForAutoApplyStockManager(message);
            return;
        }
        switch (message.what){
            case 1:
                presenter.handlePublishData((ApplyPublishPresenter.PublishData)message.obj);
                break;

         case 2:
                presenter.showAlert((StuffTextStruct) message.obj);
            break;

           default:
            break;
        }

    }


    final AutoApplyStockManager manager;

    ApplyHandler(AutoApplyStockManager manager, Looper mainLooper) {
        super(mainLooper);
        this.presenter = null;
        this.manager = manager;
    }

    private void handleMessageForAutoApplyStockManager(Message msg) {
        switch (msg.what) {
            case AutoApplyStockManager.HANDLE_FINISHED_APPLY:
                // Listeners are notified first; automatic apply starts only if the UI manager and
                // its activity both exist.
                manager.notifyApplyListeners();
                // 通知完毕之后开始申购弹框的弹出
                if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
                    // UI界面准备完成才开始自动申购
                    manager.startAutoApply();
                }
                break;
            case AutoApplyStockManager.HANDLE_CANCEL_REQUEST:
                // For this message the object must be the stock code String whose request is
                // cancelled.
                String stockCode = (String) msg.obj;
                manager.cancelRequest(stockCode);
                break;
            default:
                break;
        }
    }
}
