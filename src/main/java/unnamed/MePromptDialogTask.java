/*
 * Shows the prompt dialog of a MeForHuaFu page with the stored code and name, "add" and "cancel"
 * labels, and dialog type 2. It also passes a replace-old goto action for frame 2642 whose type-5
 * parameter depends on the stored mode.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.huafu.MeForHuaFu;

public class MePromptDialogTask implements Runnable {
    final MeForHuaFu page;
    final int mode;
    final String code;
    final String name;

    public MePromptDialogTask(MeForHuaFu theme, int mode, String code, String name) {
        page = theme;
        this.mode = mode;
        this.code = code;
        this.name = name;
    }

    @Override
    public void run() {
        EQGotoFrameAction nextRequest = new EQGotoFrameAction(0, 2642);
        // A mode of 3073 puts 2642 in the parameter; any other mode, for example 0, puts 2668.
        nextRequest.setParam(new EQGotoParam(5, mode != 3073 ?
                2668 : 2642));
        nextRequest.setReplaceOld(true);
        MeForHuaFu.showPromptDialog(page, code, name, null, page
                        .getContext().getResources().getString(R.string.button_add),
                page.getContext().getResources().getString(R.string.button_cancel), nextRequest, 2, false, true);
    }
}
