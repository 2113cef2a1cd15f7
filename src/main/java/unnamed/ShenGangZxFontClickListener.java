/*
 * Click listener that opens the font-setting dialog through MiddlewareProxy, using the context of
 * the stored ShenGangZXContentPage.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.ShenGangZXContentPage;
import com.evtanix.middleware.MiddlewareProxy;

public class ShenGangZxFontClickListener implements View.OnClickListener {
    final ShenGangZXContentPage page;

    public ShenGangZxFontClickListener(ShenGangZXContentPage contentPage){
        page = contentPage;

    }

    public void onClick(View view){
        MiddlewareProxy.showFontSettingDialog(page.getContext());
    }
}
