/*
 * Checks the apply volume again each time its text changes, updating the tip, its colour, the
 * apply flag and the apply button. Empty text resets the tip to the max apply text and disables
 * applying, text that passes isDigital asks the model for a tip and for availability, and any
 * other text clears the field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;
import com.evtanix.util.HexinUtils;

public class ApplyVolumeWatcher implements TextWatcher {

    final WeituoStockApply apply;

    public ApplyVolumeWatcher(WeituoStockApply mApply) {
        this.apply = mApply;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        String key;
        if ("".equals(str)) {
            WeituoStockApply.getView(this.apply).setApplyTip(WeituoStockApply.getModel(this.apply).getCurrentMaxApplyText());
            WeituoStockApply.getView(this.apply).setApplyTipColor(ThemeManager.getColor(this.apply.getContext(), 2131493603));
            WeituoStockApply.getView(this.apply).setApplyButtonEnable(false);
            WeituoStockApply.setApplyEnabled(this.apply,false);
            return;
        }
        // The tip and its colour change only when the model returns a non-empty tip, so an empty
        // tip leaves the previous one on screen.
        if (HexinUtils.isDigital(str)) {
            key = WeituoStockApply.getModel(this.apply).getApplyTip(str);
            if (!"".equals(key)) {
                int color = WeituoStockApply.getModel(this.apply).getVolumnTipColor();
                WeituoStockApply.getView(this.apply).setApplyTip(key);
                WeituoStockApply.getView(this.apply).setApplyTipColor(color);
            }
            WeituoStockApply.setApplyEnabled(this.apply,WeituoStockApply.getModel(this.apply).isApplyAvaliable(str));
            WeituoStockApply.getView(this.apply).setApplyButtonEnable(WeituoStockApply.isPriceValid(this.apply) && WeituoStockApply.isVolumeValid(this.apply));
            return;
        }
        // Clearing the field fires this watcher again with empty text, so any text failing
        // isDigital ends in the empty branch above with the button disabled.
        WeituoStockApply.getView(this.apply).getApplyVolumnEdit().setText("");
    }
}
