/*
 * Refresh-icon handler of the HkUsWeiTuo page: it spins the title image and asks again for the
 * data of the tab now shown.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

/**
 * 内部类：刷新图标点击监听
 */
public class HkUsWeiTuoRefreshClickListener implements View.OnClickListener {
    // 外部类实例引用
    final HkUsWeiTuo weiTuo;

    public HkUsWeiTuoRefreshClickListener(HkUsWeiTuo wt) {
        weiTuo = wt;
    }

    @Override
    public void onClick(View v) {
        // Clearing the animation first makes a spin that is still running start over.
        HkUsWeiTuo.getTitleImage(weiTuo).clearAnimation();
        // The spin only runs while the network is up, but the tab request is sent either way.
        if (LoginChecker.isNetworkConnected()) {
            HkUsWeiTuo.getTitleImage(weiTuo).startAnimation(HkUsWeiTuo.getRotateAnimation(weiTuo));
        }
        HkUsWeiTuo.requestTabData(weiTuo, HkUsWeiTuo.getCurrentTab(weiTuo));
    }
}
