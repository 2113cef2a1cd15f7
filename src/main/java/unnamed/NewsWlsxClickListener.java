/*
 * Click handler for an item of the NewsWlsx list. An unread item is recorded as read on the shared
 * thread pool, and the detail for its ID opens either way.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.NewsWlsx;
import com.evtanix.util.HexinThreadPool;

import java.util.Map;

public class NewsWlsxClickListener implements View.OnClickListener
{
   final NewsWlsx wlsx;
   final Map params;
   
   public NewsWlsxClickListener( NewsWlsx wlsx, Map params )
   {
      this.wlsx = wlsx;
      this.params = params;
   }
   
   @Override
   public void onClick(View v) {
       if (!"true".equals(this.params.get("isread"))) {
           // Only the submission is guarded here; parse failures happen later inside the task.
           try {
               String updateTime = (String) this.params.get("UPDATETIME");
               HexinThreadPool.getThreadPool().execute(new NewsWlsxReadRecordTask(this, updateTime));
           }
           catch (Exception e) {
               e.printStackTrace();
           }
       }

       NewsWlsx.openDetailOf(this.wlsx, (String) this.params.get("ID"));
   }
   
   
}
