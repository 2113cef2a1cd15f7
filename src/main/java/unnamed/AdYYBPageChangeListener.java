/*
 * Reacts only to page selection by recording a stat event for the selected ad and moving the page
 * indicator to match.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.evtanix.android.weituo.component.AdYYBListView;

public class AdYYBPageChangeListener implements ViewPager.OnPageChangeListener{
      final AdYYBListView listView;
      public AdYYBPageChangeListener(AdYYBListView view) {
          this.listView = view;
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
      
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
          
      }
      
      @Override
      public void onPageSelected(int position) {
          // The size check skips the stat for positions with no ad entry, but the indicator update
          // and redraw below still run.
          if ((AdYYBListView.getAdList(this.listView) != null) && (AdYYBListView.getAdList(this.listView).size() > position)) {
              StatUtils.recordBoolEvent(StatUtils.recordIntEvent("http://stat.quotes.example/q?", ((AdYYBListView.AdItem) AdYYBListView.getAdList(this.listView).get(position)).statId, 1), false);
          }
          AdYYBListView.getIndicator(this.listView).setCurrentIndex(position);
          listView.invalidate();
      }
  }
