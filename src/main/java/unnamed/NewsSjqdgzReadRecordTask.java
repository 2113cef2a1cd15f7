/*
 * Background task that records one followed-events item as read. It parses the map's UPDATETIME
 * with a fixed pattern and passes the numeric ID with that time in milliseconds to the middleware.
 */
package unnamed;

import com.evtanix.android.component.NewsSjqdgz;
import com.evtanix.middleware.MiddlewareProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class NewsSjqdgzReadRecordTask implements Runnable
{
   final NewsSjqdgz sjqdgz;
   final Map	  params;
   
   public NewsSjqdgzReadRecordTask( NewsSjqdgz sjqdgz, Map params )
   {
      this.sjqdgz = sjqdgz;
      this.params = params;
   }
   
   public void run() {
       String currentNewDate = (String) this.params.get("UPDATETIME");
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

       // A parse or number failure, including a null field, is caught and printed, and no record
       // is written.
       try {
           Date date = sdf.parse(currentNewDate);
           MiddlewareProxy.insertNewsReaded(Long.parseLong((String) this.params.get("ID")), null, date.getTime());
       }
       catch (Exception e) {
           e.printStackTrace();
       }
   }
   
}
