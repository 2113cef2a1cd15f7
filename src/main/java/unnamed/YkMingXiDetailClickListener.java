/*
 * Click listener that holds one YKChiCangMingXi page and, on every click, passes that page to the
 * class's static detail handler; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ykfx.YKChiCangMingXi;

public class YkMingXiDetailClickListener implements View.OnClickListener{
		final YKChiCangMingXi page;

		
		public YkMingXiDetailClickListener(YKChiCangMingXi ykchicangmingxi) {
			page = ykchicangmingxi;
		}

		@Override
		public void onClick(View view) {
			 // Delegates the click to the page's static handler.
			 YKChiCangMingXi.handleDetailClick(page);
	        
	    }
	}
