/*
 * Keeps QsJumpController.stateService in step with the binding to the third-party QS AIDL service.
 * Connecting stores the proxy from Stub.asInterface and disconnecting clears it to null, so the
 * controller's null checks show whether the remote service is reachable.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evtanix.android.supprtthirdqs.aidl.IQSStateService;

/**
 * 功能: QsJumpController的服务连接类，用于连接第3方QS的AIDL接口
 */
class QsServiceConnection implements ServiceConnection {
    final QsJumpController owner;

    QsServiceConnection(QsJumpController controller){
        owner = controller;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.logInfo("JumpToSupprtThirdqsControl", "onServiceDisconnected");
        owner.stateService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.logInfo("JumpToSupprtThirdqsControl", "onServiceConnected");
        owner.stateService = IQSStateService.Stub.asInterface(service);
    }
}
