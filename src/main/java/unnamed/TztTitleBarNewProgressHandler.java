/*
 * Shows or hides the title bar's progress bar, using each message's what field as the command.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutViewNew;

		public class TztTitleBarNewProgressHandler extends Handler {
			final TztTitleBarLayoutViewNew titleBar;
			public TztTitleBarNewProgressHandler(TztTitleBarLayoutViewNew owner)
			{
				titleBar = owner;
			}
			@Override
			public void handleMessage(Message msg) {
				
				// 1 shows the bar and 2 hides it but keeps its space; other values, or a missing
				// bar, change nothing.
				int newProgress = msg.what;
				if(titleBar.m_vProgressBar != null ){
					if( newProgress == 1)
						titleBar.m_vProgressBar.setVisibility(View.VISIBLE);
					else if(newProgress == 2)
						titleBar.m_vProgressBar.setVisibility(View.INVISIBLE);
				}
			}
		}
