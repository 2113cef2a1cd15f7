package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.NewsZXContentPage;

public class NewsZXFavoriteClickListener implements View.OnClickListener
{
   final NewsZXContentPage	page;
   
   public NewsZXFavoriteClickListener(NewsZXContentPage page) {
       this.page = page;
   }
   
   @Override
   public void onClick(View v) {
       // Keeps a callback that is already registered. The page is set only when none exists.
       if (ZxLikeManager.getInstance().getCallback() == null) {
           ZxLikeManager.getInstance().setCallback(this.page);
       }

       // The statistic key uses the news ID, or the URL when the ID is null.
       HexinCBASUtil.record(1, "webpage_shoucang." + (NewsZXContentPage.getNewsId(this.page) == null ? NewsZXContentPage.getUrl(this.page) : NewsZXContentPage.getNewsId(this.page)), null, false);
       if (ToastUtil.saveUserLogin(NewsZXContentPage.getTitle(this.page), NewsZXContentPage.getSource(this.page), NewsZXContentPage.getUrl(this.page))) {
           // Disabled only when the save reports success.
           NewsZXContentPage.getCollectButton(this.page).setEnabled(false);
       }

   }
   
}
