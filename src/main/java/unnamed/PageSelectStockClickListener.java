/*
 * Click handler that goes to the stock currently held by the selection page, through the page's
 * own goto routine.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.PageSelectStock;

public class PageSelectStockClickListener implements View.OnClickListener 
{
   final PageSelectStock	stock;
   
   public PageSelectStockClickListener( PageSelectStock stock )
   {
      this.stock = stock;
   }
   
   @Override
   public void onClick(View clickView) {
       PageSelectStock.gotoStock(stock, PageSelectStock.getStockInfo(this.stock));
   }
   
}
