/*
 * Runnable that copies values held by the YhlcRg page into its views. It fills the product code,
 * the extra, description and remark texts, the owner type with a matching input hint, and the
 * input value, then copies the cached data.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.weituo.component.yhlc.YhlcRg;

/**
 * 页面刷新数据任务，将各字段填充到 UI 控件中。
 */
public class RgRefreshTask implements Runnable {
    final YhlcRg rg;

    public RgRefreshTask(YhlcRg rg) {
        this.rg = rg;
    }

    @Override
    public void run() {
        // Each field is written only when its value is non-null, and, where checked, its view too.
        // A missing value leaves the view's current text in place.
        if (YhlcRg.getProductCode(rg) != null) {
            rg.codeEdit.setText(YhlcRg.getProductCode(rg));
        }
        if (rg.extraText != null && YhlcRg.getExtraValue(rg) != null) {
            rg.extraText.setText(YhlcRg.getExtraValue(rg));
        }
        if (YhlcRg.getDescView(rg) != null && YhlcRg.getDescText(rg) != null) {
            YhlcRg.getDescView(rg).setText(YhlcRg.getDescText(rg));
        }
        if (YhlcRg.getRemarkView(rg) != null && YhlcRg.getRemarkText(rg) != null) {
            YhlcRg.getRemarkView(rg).setText(YhlcRg.getRemarkText(rg));
        }
        // Owner types "1" and "2" each set a label and an input hint. Any other value, including
        // null, leaves both unchanged.
        if ("1".equals(YhlcRg.getOwnerType(rg))) {
            YhlcRg.getOwnerTypeView(rg).setText(rg.getResources().getString(R.string.ownerType_cpfxzz));
            rg.inputEdit.setHint(rg.getResources().getString(R.string.zjzh_tip3));
        } else if ("2".equals(YhlcRg.getOwnerType(rg))) {
            YhlcRg.getOwnerTypeView(rg).setText(rg.getResources().getString(R.string.ownerType_qyfxzz));
            rg.inputEdit.setHint(rg.getResources().getString(R.string.zjzh_tip5));
        }
        if (YhlcRg.getInputValue(rg) != null && rg.inputEdit != null) {
            rg.inputEdit.setText(YhlcRg.getInputValue(rg));
        }
        // The cached data is copied into the public field only when present, so a null never
        // overwrites an earlier value.
        if (YhlcRg.getCachedData(rg) != null) {
            rg.cachedData = YhlcRg.getCachedData(rg);
        }
    }
}
