package unnamed;

import com.evtanix.plat.android.R;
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
    * One listener serves both the share and the font buttons, chosen by view ID. Other IDs are
    * ignored.
    */
   public void onClick(View v) {
       if (v.getId() == R.id.share) {
           NewsWarningContentPage.doShare(this.page);
       } else if (v.getId() == R.id.font_change) {
           MiddlewareProxy.showFontSettingDialog(this.page.getContext());
       }

   }
   
}
