/*
 * On confirm, sends a 2028 control request to the Yysgpage instance, marks its code checked and
 * dismisses the dialog if there is one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.yysg.Yysgpage;
import com.evtanix.middleware.param.ParamEnum;

/**
 * 确认后发送 2028 请求并关闭对话框
 *
 */
public class YysgConfirmListener implements View.OnClickListener {

    /**
     * 委托页面
     */
    final Yysgpage page;
    final Dialog dialog;

    /**
     * @param page 委托页面
     */
    public YysgConfirmListener(Yysgpage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RequestParam param = RequestParamFactory.create(ParamEnum.Reqctrl, "2028");
        page.request0(Yysgpage.getInstanceId(page), param.build());
        // The flag is set right after sending, not when a reply arrives.
        Yysgpage.setCodeChecked(page, true);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
