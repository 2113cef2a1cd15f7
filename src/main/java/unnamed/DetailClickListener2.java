package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ykfx.YKChiCangMingXi;

public class DetailClickListener2 implements View.OnClickListener{
		final YKChiCangMingXi page;

		
		public DetailClickListener2(YKChiCangMingXi ykchicangmingxi) {
			page = ykchicangmingxi;
		}

		@Override
		public void onClick(View view) {
			 // Delegates the click to the page's static handler.
			 YKChiCangMingXi.handleDetailClick(page);
	        
	    }
	}
