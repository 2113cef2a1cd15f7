/*
 * Copies the four strings into the page's first through fourth text views, in that order, when
 * run. Because it sets view text, it must run on the thread that owns those views.
 */
package unnamed;

import com.evtanix.android.weituo.yhlc.YHLCcpsh;

public class SetFourTextsRunnable implements Runnable {
	final YHLCcpsh page;
	final String s0;
	final String s1;
	final String s2;
	final String s3;
	
	public SetFourTextsRunnable(final YHLCcpsh page,final String s0,final String s1,final String s2,final String s3) {
		this.page=page;
		this.s0=s0;
		this.s1=s1;
		this.s2=s2;
		this.s3=s3;
	}
	
	@Override
	public void run() {
		YHLCcpsh.getFirstTextView(this.page).setText(s0);
		YHLCcpsh.getSecondTextView(this.page).setText(s1);
		YHLCcpsh.getThirdTextView(this.page).setText(s2);
		YHLCcpsh.getFourthTextView(this.page).setText(s3);
	}
}
