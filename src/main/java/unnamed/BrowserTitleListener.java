/*
 * Receives the page title reported by a Browser and shows it on a CommonBrowserLayout, falling
 * back to the layout's stored title when the page reports none.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.CommonBrowserLayout;

// ------- 标题接收回调 -------
public class BrowserTitleListener implements Browser.OnReceiveWebPageTitleListener
{
    final CommonBrowserLayout layout;

    public BrowserTitleListener(CommonBrowserLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onTitleChanged(String url, String title)
    {
        String displayTitle;
        // A null or empty title leaves the stored title untouched, so the last title set on the
        // layout is applied again.
        if (!TextUtils.isEmpty(title)) {
            this.layout.setTitle(title);
            displayTitle = title;
        } else {
            displayTitle = this.layout.getTitle();
        }
        CommonBrowserLayout.applyPageTitle(this.layout, displayTitle);
    }
}
