/*
 * Error-view button listener: a click turns YkManager off and hides the error view. Nothing in
 * YkManager sets enabled back to true.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ykfx.YKDataErrorView;

/**
 * 获取盈亏数据错误
 */
public class YkDataErrorRetryListener implements View.OnClickListener {
    final YKDataErrorView errorView;
    public YkDataErrorRetryListener(YKDataErrorView view)
    {
        this.errorView = view;
    }

    @Override
    public void onClick(View arg0) {
        YkManager.getInstance().disable();
        this.errorView.setVisibility(View.GONE);
    }

}
