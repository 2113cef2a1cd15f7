/*
 * Opens the font setting dialog in the page's context, but only for clicks on the view with id
 * marginDown; clicks on any other view it is attached to are ignored.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;

import com.evtanix.android.weituo.fjjj.FJJJXsrmContentPage;
import com.evtanix.middleware.MiddlewareProxy;

public class FjjjXsrmFontSettingClickListener implements android.view.View.OnClickListener {
    final FJJJXsrmContentPage page;

    public FjjjXsrmFontSettingClickListener(FJJJXsrmContentPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.marginDown){
            MiddlewareProxy.showFontSettingDialog(page.getContext());
        }
    }
}
