/*
 * Whenever the dialog is dismissed, by any means, sends empty message 5 to the handler that
 * getMessageHandler returns for the rule.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.xgsgnew.XgsgPLNewRule;

public class RuleDialogDismissListener implements DialogInterface.OnDismissListener {
    final XgsgPLNewRule rule;

    public RuleDialogDismissListener(XgsgPLNewRule rule2) {
        this.rule = rule2;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        XgsgPLNewRule.getMessageHandler(this.rule).sendEmptyMessage(5);
    }
}
