/*
 * Click handler for a news item's detail area. It opens the detail for the stored item map and row
 * view, then flags the owning component to refresh.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.NewsSjqd;

import java.util.Map;

/**
 * 事件快递的详情位置
 * 和已读区域的事件不一致
 */
public class NewsSjqdDetailClickListener implements View.OnClickListener
{
   final NewsSjqd	news;
   final Map		params;
   final View       itemView;
   
   public NewsSjqdDetailClickListener( NewsSjqd news, Map params, View itemView )
   {
      this.news = news;
      this.params = params;
      this.itemView = itemView;
   }
   
   public void onClick(View clickView) {
       NewsSjqd.openDetailFrom(this.news, this.params, this.itemView);
       // The refresh flag is set only after the detail has been opened.
       this.news.needRefresh = true;
   }
   
}
