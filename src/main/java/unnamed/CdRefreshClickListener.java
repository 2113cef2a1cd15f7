/*
 * Click handler that forwards every click to the static YhlcCd.handleClick for the page it was
 * built with, whichever view fired it.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.yhlc.YhlcCd;

/**
 * 按钮点击监听器，交由页面处理点击。
 */
public class CdRefreshClickListener implements View.OnClickListener {
    final YhlcCd page;

    /**
     * 构造监听器。
     *
     * @param page 所属页面
     */
    public CdRefreshClickListener(YhlcCd page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        YhlcCd.handleClick(page);
    }
}
