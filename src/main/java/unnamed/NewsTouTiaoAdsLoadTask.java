/*
 * Task that reads the "jiaodian" ad list for the view's context and posts it to the view's ad
 * handler as message 1, where it is parsed and shown.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.component.NewsTouTiaoAdsView;
import com.evtanix.android.component.ad.HxAdManager;

import org.json.JSONObject;

/**
 * 广告位加载任务
 */
public class NewsTouTiaoAdsLoadTask implements Runnable
{
   final NewsTouTiaoAdsView	adsView;
   public NewsTouTiaoAdsLoadTask( NewsTouTiaoAdsView view )
   {
      this.adsView = view;
   }
   
   public void run() {
       JSONObject obj = HxAdManager.parseAdListData(this.adsView.getContext(), "jiaodian");
       Message msg = Message.obtain();
       msg.obj = obj;
       msg.what = 1;
       // If the handler is null, the obtained message is never sent.
       if (NewsTouTiaoAdsView.getAdsHandler(this.adsView) != null) {
           NewsTouTiaoAdsView.getAdsHandler(this.adsView).sendMessage(msg);
       }

   }
   
}
