/*
 * Re-lays out a TitleBar's middle container so it is centred horizontally, and caps a first
 * TextView child at nine ems; both methods do nothing for a null bar. layoutCenterTitle gives the
 * middle a fixed width that leaves equal room on each side for the wider side control.
 * layoutCenterTitleCompact lets the middle wrap its content instead.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.view.TitleBar;
import com.evtanix.util.HexinUtils;

public class TitleBarLayouts {
	
	
	/**
	 * 
	 * @param titleBar
	 * 中间显示单行标题，按左右两侧较宽的按钮留出宽度，水平居中
	 */
	public static void layoutCenterTitle(TitleBar titleBar){
		if (titleBar != null) {
			LinearLayout layoutTitle = titleBar.getmMiddleContainer();
			LinearLayout layoutRight = titleBar.getmRightContainer();
			LinearLayout layoutLeft = titleBar.getmLeftContainer();
			int widthMax = 0;
			int widthRight = 0;
			int widthLeft = 0;
			if(layoutLeft != null && layoutLeft.getChildCount()>0){
				
				 // getWidth is 0 until the child has been laid out, so an earlier call reserves no
				 // side room and the title gets the whole window width.
				 widthLeft = layoutLeft.getChildAt(0).getWidth();
				
			}
			
			if(layoutRight != null && layoutRight.getChildCount()>0){
			
				widthRight = layoutRight.getChildAt(0).getWidth();
				
			}
			
			if(widthRight > widthLeft){
				widthMax = widthRight;
			}else{
				widthMax = widthLeft;
			}
			
			
			// Example: a window of 1080 with left 120 and right 200 gives widthMax 200 and a
			// 680-wide title area, 200 from each edge once centred.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					HexinUtils.getWindowWidth() - 2*widthMax,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if(layoutTitle.getChildCount()>0){
				if(layoutTitle.getChildAt(0) instanceof TextView){
					TextView textView =(TextView)layoutTitle.getChildAt(0);
					textView.setMaxEms(9);
					textView.setSingleLine(true);
					// Marquee scrolling runs only while the TextView is selected or focused.
					textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				}
			}
			layoutTitle.setLayoutParams(lp);
		}
	}
	/**
	 * 
	 * @param titleBar
	 * 缩略版 中间标题按内容宽度水平居中，最多9个字宽
	 */
	public static void layoutCenterTitleCompact(TitleBar titleBar){
		if (titleBar != null) {
			LinearLayout layoutTitle = titleBar.getmMiddleContainer();
			// WRAP_CONTENT lets the width follow the text, which the nine-em cap below limits.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if(layoutTitle.getChildCount()>0){
				if(layoutTitle.getChildAt(0) instanceof TextView){
					TextView textView =(TextView)layoutTitle.getChildAt(0);
					textView.setMaxEms(9);
				}
			}
			layoutTitle.setLayoutParams(lp);
		}
	}

}
