/*
 * Task that loads a parsed list response into the list view. It takes the rows list from the map
 * node, stores it, and sets the page size to its length. It then shows the first limitCount rows
 * when the view limits lines. Otherwise it shows all rows and stores the total and page count. The
 * chosen list goes to dealShowDataList.
 */
package unnamed;

import com.evtanix.android.component.NewsShenGangListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShenGangListLoadTask implements Runnable
{
   final NewsShenGangListView	view;
   final XmlNode                data;
   
   public ShenGangListLoadTask( NewsShenGangListView view, XmlNode data)
   {
      this.view = view;
      this.data = data;
   }
   
   public void run() {
       // Any node that is not a map node is ignored.
       if (this.data instanceof XmlMapNode) {
           Map<String, Object> map = ((XmlMapNode) this.data).getMap();
           if (map != null && map.size() >= 0) {
               List xlist = (List) map.get("rows");
               if (xlist != null) {
                   NewsShenGangListView.setDataList(this.view, xlist);
                   // An empty rows list stops here, and nothing is shown.
                   if (NewsShenGangListView.getDataList(this.view) != null && NewsShenGangListView.getDataList(this.view).size() >= 1) {
                  	 NewsShenGangListView.setPageSize(this.view, NewsShenGangListView.getDataList(this.view).size());
                      if (this.view.isLimitLine) {
                          NewsShenGangListView.setNewData(this.view, new ArrayList());
                          // limitCount is clamped to the row count and kept on the view, so a
                          // limit of 5 with 3 rows becomes 3.
                          this.view.limitCount = this.view.limitCount > NewsShenGangListView.getDataList(this.view).size() ? NewsShenGangListView.getDataList(this.view).size() : this.view.limitCount;

                          for (int i = 0; i < this.view.limitCount; ++i) {
                              NewsShenGangListView.getNewData(this.view).add(NewsShenGangListView.getDataList(this.view).get(i));
                          }
                      } else {
                    	  NewsShenGangListView.setNewData(this.view, NewsShenGangListView.getDataList(this.view));
                    	  // The total must be stored as an Integer in the map; a missing total or
                    	  // another type throws here.
                    	  NewsShenGangListView.setTotalItems(this.view, ((Integer) map.get("total")).intValue());
                    	  // Pages of 30 are rounded up: 61 items give 3 pages, 60 give 2.
                    	  NewsShenGangListView.setTotalPages(this.view, NewsShenGangListView.getTotalItems(this.view) % 30 == 0 ? NewsShenGangListView.getTotalItems(this.view) / 30 : NewsShenGangListView.getTotalItems(this.view) / 30 + 1);
                      }

                      this.view.dealShowDataList(NewsShenGangListView.getNewData(this.view));
                  }
               }
           }
       }
   }
   
}
