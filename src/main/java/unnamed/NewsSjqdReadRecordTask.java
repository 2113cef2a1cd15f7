/*
 * Background task that records one news item as read. It takes the item's numeric ID and its
 * UPDATETIME, parsed to epoch milliseconds.
 */
package unnamed;

import com.evtanix.android.component.NewsSjqd;
import com.evtanix.middleware.MiddlewareProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 记录 读取的信息
 */
public class NewsSjqdReadRecordTask implements Runnable
{
   final NewsSjqd	news;
   final Map currentNew;
   
   public NewsSjqdReadRecordTask( NewsSjqd news, Map currentNew )
   {
      this.news = news;
      this.currentNew = currentNew;
   }
   
   public void run() {
       String currentNewDate = (String) this.currentNew.get("UPDATETIME");
       // The text must match this pattern, or parse throws.
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

       // A null or malformed time, or a non-numeric ID, ends in the catch. Nothing is recorded and
       // the error is only printed.
       try {
           Date date = sdf.parse(currentNewDate);
           MiddlewareProxy.insertNewsReaded(Long.parseLong((String) this.currentNew.get("ID")), null, date.getTime());
       }
       catch (Exception e) {
           e.printStackTrace();
       }
   }
   
}
