/*
 * Click handler for the warning page's title bar. One icon starts sharing and the other opens the
 * font-size dialog.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.NewsWarningContentPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 分享和字体设置按钮的点击事件
 */
public class NewsWarningClickListener implements View.OnClickListener
{
   final NewsWarningContentPage	page;
   
   public NewsWarningClickListener( NewsWarningContentPage page )
   {
      this.page = page;
   }
   
   /**
    * Clicks on views with any other id are ignored.
    */
   public void onClick(View v) {
       // The ids TitleBarViewFactory.createDualIconView gives its left (share) and right icons
       if (v.getId() == 2131558452) {
           NewsWarningContentPage.doShare(this.page);
       } else if (v.getId() == 2131558453) {
           MiddlewareProxy.showFontSettingDialog(this.page.getContext());
       }

   }
   
}
