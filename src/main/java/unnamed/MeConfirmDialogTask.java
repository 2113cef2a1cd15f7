/*
 * Shows the confirm dialog of a MeForHuaFu page when run. The dialog gets the stored code and
 * name, plus button labels for "add" and "cancel" read from the page's resources. It also gets a
 * goto action for frame 3008 that is flagged with setReplaceOld(true). The remaining arguments 3,
 * false and true are passed unchanged to MeForHuaFu.showConfirmDialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.huafu.MeForHuaFu;

public class MeConfirmDialogTask implements Runnable {
    final MeForHuaFu page;
    final String code;
    final String name;

    public MeConfirmDialogTask(MeForHuaFu theme, String code, String name) {
        page = theme;
        this.code = code;
        this.name = name;
    }

    @Override
    public void run() {
        EQGotoFrameAction nextRequest = new EQGotoFrameAction(0, 3008);
        nextRequest.setReplaceOld(true);
        MeForHuaFu.showConfirmDialog(page, code, name, null, page
                        .getContext().getResources()
                        .getString(R.string.button_add),
                page.getContext().getResources().getString(R.string.button_cancel), nextRequest, 3, false, true);
    }
}
