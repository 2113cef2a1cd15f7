package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs presenter callbacks on the given looper. The what values 1 and 2 match SHOW_PUBLISH and
 * SHOW_NOTICE.
 */
class ApplyHandler extends Handler {
    final ApplyPublishPresenter presenter;

    ApplyHandler(ApplyPublishPresenter applyPublishPresenter, Looper mainLooper) {
        super(mainLooper);
        this.presenter = applyPublishPresenter;
    }

    @Override
    public void handleMessage(Message message) {
        // Unknown what values are ignored.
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
}
