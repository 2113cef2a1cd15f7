/*
 * Task that gives the page's input view focus, and does nothing while that view is null.
 */
package unnamed;

import com.evtanix.android.component.PageSelectStock;

// 直接获取到焦点任务
public class PageSelectStockFocusTask implements Runnable 
{
   final PageSelectStock	stock;
   
   public PageSelectStockFocusTask( PageSelectStock stock )
   {
      this.stock = stock;
   }
   
   @Override
   public void run() {
       if (PageSelectStock.getInputView(this.stock) != null) {
           PageSelectStock.getInputView(this.stock).requestFocus();
       }
   }
   
}
