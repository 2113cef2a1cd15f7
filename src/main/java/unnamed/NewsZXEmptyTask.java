/*
 * Runnable whose run method does nothing; it only holds the content page passed in.
 */
package unnamed;

import com.evtanix.android.component.NewsZXContentPage;

/**
 * 空白任务
 */
public class NewsZXEmptyTask implements Runnable
{
   final NewsZXContentPage	page;
   
   public NewsZXEmptyTask( NewsZXContentPage page )
   {
      this.page = page;
   }
   
   @Override
   public void run() {
   }
   
   
}
