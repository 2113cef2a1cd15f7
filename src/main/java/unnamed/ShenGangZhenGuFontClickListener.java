/*
 * Click listener that opens the font-setting dialog through MiddlewareProxy, using the context of
 * the stored ShenGangZhenGuPage.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.ShenGangZhenGuPage;
import com.evtanix.middleware.MiddlewareProxy;

public class ShenGangZhenGuFontClickListener implements View.OnClickListener {
    final ShenGangZhenGuPage page;

    public ShenGangZhenGuFontClickListener(ShenGangZhenGuPage zhenGuPage){
        page = zhenGuPage;
    }

    public void onClick(View view){
        MiddlewareProxy.showFontSettingDialog(page.getContext());
    }
}
