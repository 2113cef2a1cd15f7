/*
 * Runnable that reapplies the title bar's stored centre title and left and right types through
 * their setters, in that order.
 */
package unnamed;

import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutViewNew;

public class TitleRefreshTask implements Runnable{
		final TztTitleBarLayoutViewNew titleBar;
		public TitleRefreshTask(TztTitleBarLayoutViewNew owner)
		{
			titleBar = owner;
		}
		@Override
		public void run() {
			titleBar.setCenterViewType(titleBar.m_sCenterTitle);
			titleBar.setLeftViewType(titleBar.m_sFirstType);
			titleBar.setRightViewType(titleBar.m_sSecondType);
		}
	}
