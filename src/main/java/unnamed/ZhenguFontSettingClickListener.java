/*
 * Font-setting button of the ZhenguBrowserList: a click opens the middleware's font-setting dialog
 * in the list's context, so the list must be attached to a context.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.ZhenguBrowserList;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 
 * 字体设置点击监听器
 * 
 *
 */
public class ZhenguFontSettingClickListener implements View.OnClickListener {
    
    private final ZhenguBrowserList list;

    public ZhenguFontSettingClickListener(final ZhenguBrowserList pZhenguBrowserList) {
        this.list = pZhenguBrowserList;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.showFontSettingDialog(list.getContext());
    }

}
