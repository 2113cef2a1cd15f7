/*
 * Click handler that opens the font-size settings dialog for the content page's context, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.NewsZXContentPage;
import com.evtanix.middleware.MiddlewareProxy;

public class NewsZXFontClickListener implements View.OnClickListener
{
   final NewsZXContentPage page;
   
   public NewsZXFontClickListener(NewsZXContentPage page) {
       this.page = page;
   }
   
   public void onClick(View v) {
       MiddlewareProxy.showFontSettingDialog(this.page.getContext());
   }
   
}
