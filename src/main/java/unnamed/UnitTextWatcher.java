/*
 * After each edit, the watcher sets the owner's unit label and may select a type index. Both
 * checks require text of at least seven characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

/**
 * 根据文本内容更新单位显示和所选类型
 *
 */
public class UnitTextWatcher implements TextWatcher {
    final StockOptionXQAuto owner;

    public UnitTextWatcher(StockOptionXQAuto owner) {
        this.owner = owner;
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
        // The percent sign is shown only when the text has seven or more characters and contains
        // the percentage marker. Shorter text, or text without the marker, shows the other unit
        // label.
        if (str.length() >= 7 && str.contains("百分比")) {
            StockOptionXQAuto.getUnitView(owner).setText("%");
        } else {
            StockOptionXQAuto.getUnitView(owner).setText("元");
        }
        if (str.length() >= 7) {
            // The first type name found in the text wins. If no name matches, the owner keeps its
            // previous type index.
            for (int i = 0; i < StockOptionXQAuto.getTypeNames(owner).length; i++) {
                if (str.contains(StockOptionXQAuto.getTypeNames(owner)[i])) {
                    StockOptionXQAuto.setTypeIndex(owner, i);
                    break;
                }
            }
        }


    }

}
