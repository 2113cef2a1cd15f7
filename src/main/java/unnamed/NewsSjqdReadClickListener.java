/*
 * Click handler for an entry in the read-records list. It marks the entry read unless it already
 * is, then opens its news page by ID and flags a refresh.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.NewsSjqd;

import java.util.Map;

/**
 * 事件快递 已读记录的点击相应
 */
public class NewsSjqdReadClickListener implements View.OnClickListener
{
   final NewsSjqd	news;
   final Map	  params;
   final View itemView;
   
   public NewsSjqdReadClickListener( NewsSjqd news, Map params, View itemView )
   {
      this.news = news;
      this.params = params;
      this.itemView = itemView;
   }
   
   @Override
   public void onClick(View clickView) {
       // Only the exact string "true" counts as read. A missing key or any other value leads to
       // marking.
       if (!"true".equals(this.params.get("isread"))) {
           // A failure while marking is only printed, so the page still opens.
           try {
               NewsSjqd.markReadFrom(this.news, this.params, this.itemView);
           }
           catch (Exception e) {
               e.printStackTrace();
           }
       }

       NewsSjqd.openNewsPageFrom(this.news, (String) this.params.get("ID"));
       this.news.needRefresh = true;
   }
   
}
