/*
 * Reacts to the outcome of a login started for a socket data upload. Both success paths look up
 * the YK account matching the stored account and start loading user data with code 4601. Both
 * failure paths send the upload a callback built with status 0, and each path logs an info line
 * first.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.webjs.SocketCCDataUpload;

public class SocketLoginListener implements ZhfxLoginManager.LoginCallback {
    final SocketCCDataUpload upload;
    final BaseAccount account;

    public SocketLoginListener(SocketCCDataUpload upload, BaseAccount account) {
        this.upload = upload;
        this.account = account;
    }

    @Override
    public void onLoginComplete(StuffBaseStruct message, TransLoginInfo info) {
    }

    @Override
    public void onLoginFailure(String accountNo, String accountType, TransLoginInfo info) {
        LogUtils.logInfo("ykfx_", "SocketCCDataUpload weituo login fail");
        this.upload.onActionCallBack(this.upload.getResponseJsonObj(null, 0));
    }

    @Override
    public void onLoginSuccess(String accountNo, String accountType, TransLoginInfo info) {
        LogUtils.logInfo("ykfx_", "SocketCCDataUpload weituo login succ");
        YKAccount job = YKAccountFactory.getInstance().getYKAccountByAccount(this.account);
        this.upload.startLoadUserData(job, 4601);
    }

    @Override
    public void onSuccess() {
        // onSuccess is the path logged as already logged in, and it loads data the same way a
        // fresh login does.
        LogUtils.logInfo("ykfx_", "SocketCCDataUpload weituo hasLogin");
        YKAccount job = YKAccountFactory.getInstance().getYKAccountByAccount(this.account);
        this.upload.startLoadUserData(job, 4601);
    }

    @Override
    public void onFailed() {
        LogUtils.logInfo("ykfx_", "SocketCCDataUpload loginCancel");
        this.upload.onActionCallBack(this.upload.getResponseJsonObj(null, 0));
    }
}
