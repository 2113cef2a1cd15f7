/*
 * Background task that refreshes the read flag of each headline item, then hands the same list to
 * the component's handler as message 3. Pushed items take their state from the push service's
 * stored message flag. The others ask the middleware by numeric news id.
 */
package unnamed;

import com.evtanix.android.component.NewsTouTiao;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.List;

/**
 * 更新头条新闻的已读状态
 */
public class NewsTouTiaoStateUpdateTask implements Runnable
{
   final NewsTouTiao	news;
   final List list;
   
   public NewsTouTiaoStateUpdateTask( NewsTouTiao news, List list )
   {
      this.news = news;
      this.list = list;
      
   }
   
   public void run() {
       int length = list.size();

       for (int i = 0; i < length; ++i) {
           NewsTouTiao.NewsItem newsInfo = (NewsTouTiao.NewsItem) list.get(i);
           // A push type of -1 marks an ordinary news item.
           if (newsInfo.getPushType() != -1) {
               int state = PushService.getInstance().getMessageById(newsInfo.getMessageId()).getFlag();
               // Flag 1 sets read and 0 sets unread; any other value leaves the item as it was.
               if (state == 1) {
                   newsInfo.setRead(true);
               }
               else if (state == 0) {
                   newsInfo.setRead(false);
               }
           }
           else {
               try {
                   int newsState = MiddlewareProxy.getNewsState(Long.parseLong(newsInfo.getNewsId()), null);
                   // State 0 sets unread and 2 sets read. Other states, and lookups that throw,
                   // keep the current flag.
                   if (newsState == 0) {
                       newsInfo.setRead(false);
                   }
                   else if (newsState == 2) {
                       newsInfo.setRead(true);
                   }
               }
               catch (Exception e) {
                   e.printStackTrace();
               }
           }
       }

       // The list is sent after the loop whatever the middleware lookups returned.
       this.news.handler.obtainMessage(3, this.list).sendToTarget();
   }
   
}
