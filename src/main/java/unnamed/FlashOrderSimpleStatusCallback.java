package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * Same success handling as FlashOrderStatusCallback, but the completion message is ignored, so
 * error responses get no handling here.
 */
class FlashOrderSimpleStatusCallback implements AccountLoginHelper.OnLoginListener {
    final FlashOrderManager manager;

    FlashOrderSimpleStatusCallback(FlashOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoginSuccess(String userName, String userId, DataRequestInfo requestInfo) {
        if (manager.flashOrderView != null) {
            manager.flashOrderView.refreshFlashOrderView();
        }
    }

    @Override
    public void onLoginFailure(String userName, String userId, DataRequestInfo requestInfo) {

    }

    @Override
    public void onLoginComplete(StuffBaseStruct message, DataRequestInfo requestInfo) {

    }
}
