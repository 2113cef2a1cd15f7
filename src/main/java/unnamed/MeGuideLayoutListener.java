/*
 * Shows the guide popup once the view tree has been laid out. It does this only while the page
 * allows a guide and the "_sp_addtechguid_tip" preference flag is still false. Nothing here sets
 * that flag, so each global layout pass that meets both conditions builds and shows a new
 * GuidePopupHelper.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.view.ViewTreeObserver;

import com.evtanix.android.component.huafu.MeForHuaFu;

/**
 * 布局完成后，若引导未显示过则显示引导提示。
 */
public class MeGuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MeForHuaFu page;

    public MeGuideLayoutListener(MeForHuaFu theme) {
        page = theme;
    }

    @Override
    public void onGlobalLayout() {
        if (MeForHuaFu.canShowGuide(page) && !SPConfig.getBooleanSPValue(page.getContext(), "_sp_addtechguid_tip", "sp_me_wt_yindao", false)) {
            // The popup anchors on the third visible child of the menu list; getChildAt returns
            // null when fewer than three children are laid out.
            MeForHuaFu.setGuideHelper(page, new GuidePopupHelper(MeForHuaFu.getMenuListView(page).getChildAt(2)));
            MeForHuaFu.getGuideHelper(page).show();
        }
    }
}
