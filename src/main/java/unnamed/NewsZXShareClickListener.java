/*
 * Click handler that shows the content page's share dialog, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.NewsZXContentPage;

public class NewsZXShareClickListener implements View.OnClickListener
{
   final NewsZXContentPage	page;
   
   public NewsZXShareClickListener( NewsZXContentPage page )
   {
      this.page = page;
   }
   
   @Override
   public void onClick(View v) {
       this.page.showShareDialog();
   }
   
}
