/*
 * Handler for the NewsZixuan list that keeps a load-more footer in step with paging and applies
 * loaded data. Messages 1 and 2 show the footer while more remains and hide it otherwise; message
 * 2 then requests the next page. Message 3 drops the footer. Message 4 replaces the adapter's rows
 * and 5 appends to them, each followed by a redraw.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.NewsZixuan;

import java.util.List;

//事件处理器
public class NewsZixuanHandler extends Handler
{
   final NewsZixuan	zixuan;
   
   public NewsZixuanHandler( NewsZixuan zixuan )
   {
      this.zixuan = zixuan;
   }
   
   @Override
   public void handleMessage(Message msg) {
       switch (msg.what) {
           case 1:
               if (NewsZixuan.getAdapter(this.zixuan) != null) {
                   int count = NewsZixuan.getAdapter(this.zixuan).getCount();
                   // More remains when the adapter holds fewer items than the total and the
                   // current page is not the last.
                   if (NewsZixuan.getTotalCount(this.zixuan) != count && NewsZixuan.getCurrentPage(this.zixuan) != NewsZixuan.getPageCount(this.zixuan)) {
                       // Checking the footer count keeps the footer from being added twice.
                       if (this.zixuan.getFooterViewsCount() == 0) {
                           this.zixuan.addFooterView(NewsZixuan.getFooterView(this.zixuan));
                       }
                   } else if (this.zixuan.getFooterViewsCount() > 0) {
                       this.zixuan.removeFooterView(NewsZixuan.getFooterView(this.zixuan));
                   }
               }
               break;
           case 2:
               if (NewsZixuan.getAdapter(this.zixuan) != null) {
                   int count = NewsZixuan.getAdapter(this.zixuan).getCount();
                   if (NewsZixuan.getTotalCount(this.zixuan) != count && NewsZixuan.getCurrentPage(this.zixuan) != NewsZixuan.getPageCount(this.zixuan)) {
                       if (this.zixuan.getFooterViewsCount() == 0) {
                           this.zixuan.addFooterView(NewsZixuan.getFooterView(this.zixuan));
                       }
                   } else if (this.zixuan.getFooterViewsCount() > 0) {
                       this.zixuan.removeFooterView(NewsZixuan.getFooterView(this.zixuan));
                   }
               }

               // The page is advanced and requested even when there is no adapter.
               NewsZixuan.increaseCurrentPage(this.zixuan);
               // The format is filled with stock codes, offset and count in that order. The offset
               // is the new page times 25: page 2 requests offset 50 with 25 rows.
               NewsZixuan.request(this.zixuan, String.format(this.zixuan.requestUrlFormat, new Object[]{this.zixuan.getSelfStockCodeStr(), Integer.valueOf(NewsZixuan.getCurrentPage(this.zixuan) * 25), Integer.valueOf(25)}));
               break;
           case 3:
               if (this.zixuan.getFooterViewsCount() > 0) {
                   this.zixuan.removeFooterView(NewsZixuan.getFooterView(this.zixuan));
               }
               break;
           case 4:
               // A payload that is not a List, or a missing adapter, is ignored.
               if (msg.obj instanceof List && NewsZixuan.getAdapter(this.zixuan) != null) {
                   NewsZixuan.getAdapter(this.zixuan).setData((List) msg.obj);
                   NewsZixuan.getAdapter(this.zixuan).notifyDataSetChanged();
               }
               break;
           case 5:
               // Unlike message 4, this keeps the rows already shown and adds the new ones after
               // them.
               if (msg.obj instanceof List && NewsZixuan.getAdapter(this.zixuan) != null) {
                   NewsZixuan.getAdapter(this.zixuan).addData((List) msg.obj);
                   NewsZixuan.getAdapter(this.zixuan).notifyDataSetChanged();
               }
       }

   }
   
}
