/*
 * Click handler that opens the font setting dialog through MiddlewareProxy, hosted on the layout's
 * context. The clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.middleware.MiddlewareProxy;

// ------- 字体设置点击回调 -------
public class FontSettingClickListener implements View.OnClickListener
{
    final CommonBrowserLayout layout;

    public FontSettingClickListener(CommonBrowserLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onClick(View v)
    {
        MiddlewareProxy.showFontSettingDialog(this.layout.getContext());
    }
}
