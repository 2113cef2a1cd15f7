/*
 * Copies cached index data from a ValueStore into the five value views of the overlay title bar.
 * The first four views each take their text from a data id in DATAIDS_DP_PRICE. Their colour comes
 * from the int stored under the same id, passed through HexinUtils.getTransformedColor. The fifth
 * view shows a name looked up from a code. Because it sets view properties, it must run on the UI
 * thread.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;

import com.evtanix.android.component.hangqing.selfcode.SelfCodeDpVoerLayUtil;
import com.evtanix.android.component.hangqing.selfcode.SelfcodeDpOverLayTitleBar;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.util.HexinUtils;

/**
 * 自选页大盘标题栏的数据刷新任务
 */
public class SelfcodeTitleUpdater implements Runnable {
    final SelfcodeDpOverLayTitleBar titleBar;
    final ValueStore dataCache;

    public SelfcodeTitleUpdater(SelfcodeDpOverLayTitleBar target, ValueStore cache) {
        titleBar = target;
        dataCache = cache;
    }

    @Override
    public void run() {
        // This context is reused by each colour conversion below.
        Context context = titleBar.getContext();

        // SparseArray.get gives null for an absent id, and SparseIntArray.get gives 0, so missing
        // data still produces a text and colour call.
        SelfcodeDpOverLayTitleBar.getFirstValueView(titleBar).setText(dataCache.getString(SelfcodeDpOverLayTitleBar.DATAIDS_DP_PRICE[0]));
        SelfcodeDpOverLayTitleBar.getFirstValueView(titleBar).setTextColor(HexinUtils.getTransformedColor(dataCache.getInt(SelfcodeDpOverLayTitleBar.DATAIDS_DP_PRICE[0]), context));
        SelfcodeDpOverLayTitleBar.getSecondValueView(titleBar).setText(dataCache.getString(SelfcodeDpOverLayTitleBar.DATAIDS_DP_PRICE[1]));
        SelfcodeDpOverLayTitleBar.getSecondValueView(titleBar).setTextColor(HexinUtils.getTransformedColor(dataCache.getInt(SelfcodeDpOverLayTitleBar.DATAIDS_DP_PRICE[1]), context));
        SelfcodeDpOverLayTitleBar.getThirdValueView(titleBar).setText(dataCache.getString(SelfcodeDpOverLayTitleBar.DATAIDS_DP_PRICE[2]));
        SelfcodeDpOverLayTitleBar.getThirdValueView(titleBar).setTextColor(HexinUtils.getTransformedColor(dataCache.getInt(SelfcodeDpOverLayTitleBar.DATAIDS_DP_PRICE[2]), context));
        SelfcodeDpOverLayTitleBar.getFourthValueView(titleBar).setText(dataCache.getString(SelfcodeDpOverLayTitleBar.DATAIDS_DP_PRICE[3]));
        SelfcodeDpOverLayTitleBar.getFourthValueView(titleBar).setTextColor(HexinUtils.getTransformedColor(dataCache.getInt(SelfcodeDpOverLayTitleBar.DATAIDS_DP_PRICE[3]), context));
        // The fifth value is the index code shown as its name and always uses the fixed theme colour,
        // not a colour from the data.
        SelfcodeDpOverLayTitleBar.getFifthValueView(titleBar).setText(SelfCodeDpVoerLayUtil.getDpNameByCode(dataCache.getString(SelfcodeDpOverLayTitleBar.DATAIDS_DP_PRICE[4])));
        // The fifth view's colour depends only on the theme, so it stays the same whatever the
        // cached values are.
        SelfcodeDpOverLayTitleBar.getFifthValueView(titleBar).setTextColor(ThemeManager.getColor(titleBar.getContext(), R.color.self_select_color));
    }
}
