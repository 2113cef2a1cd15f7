/*
 * Handler that applies ad data on the given looper. Message 1 carries the JSON posted by the load
 * task, which is parsed into ad models and pushed to the ad views.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.NewsTouTiaoAdsView;

import java.util.List;

import org.json.JSONObject;

/**
 * 广告加载事件
 */
public class NewsTouTiaoAdsHandler extends Handler
{
   final NewsTouTiaoAdsView	adsView;
   public NewsTouTiaoAdsHandler( NewsTouTiaoAdsView view, Looper looper )
   {
      super(looper);
      this.adsView = view;
   }
   
   public void handleMessage(Message message) {
       // Other message codes are ignored.
       switch (message.what) {
           case 1:
               // The list is cleared first, so a message without a JSONObject still updates the
               // views, with an empty model list.
               NewsTouTiaoAdsView.getAdModels(this.adsView).clear();
               if (message.obj instanceof JSONObject) {
                   NewsTouTiaoAdsView.setAdModels(this.adsView, NewsTouTiaoAdsView.parseAdModels(this.adsView, (JSONObject) message.obj));
               }

               NewsTouTiaoAdsView.updateAdViews(this.adsView, (List) NewsTouTiaoAdsView.getAdModels(this.adsView));
       }

   }
   
}
