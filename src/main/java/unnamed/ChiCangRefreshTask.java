/*
 * Runnable that calls refreshView on its page, for posting a refresh to a handler or another
 * thread.
 */
package unnamed;

import com.evtanix.android.weituo.component.ChiCangListPage;

public class ChiCangRefreshTask implements Runnable{
      
      final ChiCangListPage page;
      
      public ChiCangRefreshTask(ChiCangListPage page) {
          this.page = page;
      }
      
      @Override
      public void run() {
          ChiCangListPage.refreshView(this.page);
      }
  }
