/*
 * Tells the ad view's adapter that its data changed; the adapter is not null-checked, so it must
 * be set before this runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.AdYYBListView;

public class AdYYBNotifyDataTask implements Runnable{
        final AdYYBListView listView;
        
        public AdYYBNotifyDataTask(AdYYBListView view) {
            this.listView = view;
        }
        
        @Override
        public void run() {
            AdYYBListView.getAdapter(this.listView).notifyDataSetChanged();
        }
    }
