package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.ykfx.View.AccountProtocolSignListPage;

/**
 * Handles AgreementSignClient results, 1 for success and 2 for failure. Both cases re-enable the
 * confirm button.
 */
public class AgreementResultHandler extends Handler {
    final AccountProtocolSignListPage page;

    public AgreementResultHandler(AccountProtocolSignListPage accountProtocolSignListPage, Looper loop) {
        super(loop);
        page = accountProtocolSignListPage;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                HexinCBASUtil.log(new Object[]{"yk.agreement.succ"});
                AccountProtocolSignListPage.getConfirmButton(page).setEnabled(true);
                // On success the page is marked signed, then its cancel handling runs.
                AccountProtocolSignListPage.callMarkSigned(page);
                AccountProtocolSignListPage.callHandleCancel(page);
                break;
            case 2:
                HexinCBASUtil.log(new Object[]{"yk.agreement.fail"});
                AccountProtocolSignListPage.getConfirmButton(page).setEnabled(true);
                // Failure text is shown only when obj is a String; other payloads skip the dialog.
                if (msg.obj instanceof String) {
                    String message = (String)msg.obj;
                    AccountProtocolSignListPage.callShowProtocolDialog(page, message);
                }
                break;
            default:
                break;
        }
    }

}
