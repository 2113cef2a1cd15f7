/*
 * Dialog click listener that starts a download of the site info given at construction through the
 * UI manager. It then makes the site button unclickable.
 */
package unnamed;

import com.evtanix.android.ui.framework.AbstractUIManager;
import android.content.DialogInterface;

import com.evtanix.android.component.GGButton;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.middleware.MiddlewareProxy;

public class GGButtonSiteClickListener implements DialogInterface.OnClickListener {
    final EQSiteInfoBean site;
    final GGButton returnValue;
    final int siteListSize;

    public GGButtonSiteClickListener(GGButton button, int siteListSize, EQSiteInfoBean site) {
        this.returnValue = button;
        this.siteListSize = siteListSize;
        this.site = site;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens when the list size captured at construction is 0 or when there is no UI
        // manager. In those cases the site button stays clickable.
        if (siteListSize != 0) {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null) {
                uiManager.startDownload(site);
                // Runs only after startDownload has been called, so the button is disabled only
                // when a download was actually requested.
                GGButton.getSiteButton(returnValue).setClickable(false);
            }
        }
    }
}
