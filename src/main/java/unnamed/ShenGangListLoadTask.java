package unnamed;

import com.evtanix.android.component.NewsShenGangListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fills the view's data, show and paging lists from the "rows" and "total" entries of a map node.
 * Any other node type, or missing rows, leaves the view unchanged.
 */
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
       if (this.data instanceof XmlMapNode) {
           Map<String, Object> map = ((XmlMapNode) this.data).getMap();
           if (map != null && map.size() >= 0) {
               List xlist = (List) map.get("rows");
               if (xlist != null) {
                   NewsShenGangListView.setDataList(this.view, xlist);
                   // An empty row list is stored as data but skips the count, show-list and redraw
                   // steps below.
                   if (NewsShenGangListView.getDataList(this.view) != null && NewsShenGangListView.getDataList(this.view).size() >= 1) {
                  	 NewsShenGangListView.setDataCount(this.view, NewsShenGangListView.getDataList(this.view).size());
                      if (this.view.limitShow) {
                          NewsShenGangListView.setShowList(this.view, new ArrayList());
                          // Caps the visible count at the row count. For example, limitCount 10
                          // with 4 rows shows 4.
                          this.view.limitCount = this.view.limitCount > NewsShenGangListView.getDataList(this.view).size() ? NewsShenGangListView.getDataList(this.view).size() : this.view.limitCount;

                          for (int i = 0; i < this.view.limitCount; ++i) {
                              NewsShenGangListView.getShowList(this.view).add(NewsShenGangListView.getDataList(this.view).get(i));
                          }
                      } else {
                    	  NewsShenGangListView.setShowList(this.view, NewsShenGangListView.getDataList(this.view));
                    	  // Expects "total" to be present as an Integer whenever the full list is
                    	  // shown.
                    	  NewsShenGangListView.setTotal(this.view, ((Integer) map.get("total")).intValue());
                    	  // Rounds up to pages of 30. For example, total 61 gives 61/30 = 2 plus 1
                    	  // for the remainder, so 3 pages.
                    	  NewsShenGangListView.setPageCount(this.view, NewsShenGangListView.getTotal(this.view) % 30 == 0 ? NewsShenGangListView.getTotal(this.view) / 30 : NewsShenGangListView.getTotal(this.view) / 30 + 1);
                      }

                      this.view.dealShowDataList(NewsShenGangListView.getShowList(this.view));
                  }
               }
           }
       }
   }
   
}
