/*
 * Runnable that copies saved state back into the YhlcRgxd form: the code, three info texts, amount
 * label, hint and tip chosen by buy type, the saved amount, and an extra value handed to
 * applySavedExtra. Each step is independent, so one missing value does not stop the rest.
 */
package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;

public class RestoreFieldsRunnable implements Runnable {
    final YhlcRgxd view;

    public RestoreFieldsRunnable(final YhlcRgxd view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Each restore is skipped when the saved value is null, leaving the field's current text
        // in place. The info views and the amount edit are also checked for null before use.
        if (YhlcRgxd.getSavedCode(view) != null) {
            // If AccountTextWatcher2 is attached to this edit, setting a six-character code here
            // can trigger its request.
            YhlcRgxd.getCodeEdit(view).setText(YhlcRgxd.getSavedCode(view));
        }
        if (YhlcRgxd.getFirstInfoView(view) != null) {
            if (YhlcRgxd.getFirstInfoText(view) != null) {
                YhlcRgxd.getFirstInfoView(view).setText(YhlcRgxd.getFirstInfoText(view));
            }
        }
        if (YhlcRgxd.getSecondInfoView(view) != null) {
            if (YhlcRgxd.getSecondInfoText(view) != null) {
                YhlcRgxd.getSecondInfoView(view).setText(YhlcRgxd.getSecondInfoText(view));
            }
        }
        if (YhlcRgxd.getThirdInfoView(view) != null) {
            if (YhlcRgxd.getThirdInfoText(view) != null) {
                YhlcRgxd.getThirdInfoView(view).setText(YhlcRgxd.getThirdInfoText(view));
            }
        }
        // Buy types "1" and "2" choose different label, hint and tip resources, and any other
        // value leaves them unchanged. getBuyType must not return null, because equals is called
        // on its result.
        if (YhlcRgxd.getBuyType(view).equals("1")) {
            YhlcRgxd.getAmountLabel(view).setText(view.getResources().getString(2131167007));
            YhlcRgxd.getAmountEdit(view).setHint(view.getResources().getString(2131167034));
            YhlcRgxd.getAmountTip(view).setText(view.getResources().getString(2131166975));
        } else if (YhlcRgxd.getBuyType(view).equals("2")) {
            YhlcRgxd.getAmountLabel(view).setText(view.getResources().getString(2131167008));
            YhlcRgxd.getAmountEdit(view).setHint(view.getResources().getString(2131167036));
            YhlcRgxd.getAmountTip(view).setText(view.getResources().getString(2131168322));
        }

        // The saved amount is applied after the hint, so restored text appears over the newly
        // chosen hint.
        if (YhlcRgxd.getSavedAmount(view) != null) {
            if (YhlcRgxd.getAmountEdit(view) != null) {
                YhlcRgxd.getAmountEdit(view).setText(YhlcRgxd.getSavedAmount(view));
            }
        }
        if (YhlcRgxd.getSavedExtra(view) != null) {
            YhlcRgxd.applySavedExtra(view, YhlcRgxd.getSavedExtra(view));
        }
    }
}
