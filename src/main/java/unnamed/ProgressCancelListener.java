/*
 * Handles the close button of the login progress dialog. It reports a cancel function point,
 * dismisses the page's progress dialog, then resets the shared WeituoLoginManager instance.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.component.HXProgressDialogWithCloseBtn;
import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

public class ProgressCancelListener implements HXProgressDialogWithCloseBtn.Callback {

    final WeiTuoLoginBindListPage page;

    public ProgressCancelListener(WeiTuoLoginBindListPage weiTuoLoginBindListPage) {
        page = weiTuoLoginBindListPage;
    }

    @Override
    public void onCancel() {
        HexinCBASUtil.sendFunctionPointsCBAS(new Object[]{"jiaoyi.duozhanghu.dengluzhong.quxiao"});
        WeiTuoLoginBindListPage.getProgressDialog(page).dismiss();
        WeituoLoginManager.getInstance().reset();
    }

}
