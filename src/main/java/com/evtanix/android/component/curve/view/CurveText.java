/*
 * Draws curve text in three ways, all through the inherited mPaint: a plain label, one line cut
 * with an ellipsis over a translucent box, or wrapped lines over a box. onMeasure sizes the view
 * from the text and the font height.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.List;

public class CurveText extends CurveView{

	/**
	 * 换行
	 */
    private static final String HUAN_HANG = "\r\n";
    
    private static final String SUFFIX = "...";
	
	private String text = "";
	private RectF mRectF;
	public CurveText() {
		super();
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void draw(int x, int y, Canvas canvas) {
		super.draw(x, y, canvas);
		// The baseline is at mHeight, so the text sits on the bottom of the box, one pixel in;
		// null or empty text draws nothing.
		if(text == null || "".equals(text)){
			return ;
		}
		canvas.save();
		canvas.translate(mLeft, mTop);
        mPaint.setColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.text_dark_color));
        canvas.drawText(text, 1,mHeight, mPaint);
		canvas.restore();
	}
	
	public void drawText(Canvas canvas,String drawText,int width) {
		if (drawText == null || canvas ==null || width <=0) {return;}
		canvas.save();
		canvas.translate(mLeft, mTop);
		int FiveDayFenshiTextMaxWidth = width;
		float height = (float)mHeight;
		// The box is as wide as the text, capped at width, and is drawn at 60% of the paint's
		// alpha on entry.
		float textWidth = Math.min(mPaint.measureText(drawText), FiveDayFenshiTextMaxWidth);
		
		int alpha =mPaint.getAlpha(); 
		mPaint.setColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.cfqxx_bg));
		mPaint.setAlpha((int)(alpha * 0.6));
		canvas.drawRect(getRectf(2, 2, textWidth, height+2), mPaint);
		mPaint.setAlpha(alpha);
		mPaint.setColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.cfqxx_text_color));
		canvas.drawText(getSuitableText(drawText,width), 1, height - 2, mPaint);
		canvas.restore();
		
	}
	
	/**
	 * 多行显示 超出width时自动换行。
	 * @param canvas
	 * @param drawText
	 * @param width
	 */
	public void drawManyLine(Canvas canvas,List<String> drawText,int width) {
		// Entries are joined with CRLF so each one starts a new line; StaticLayout also wraps any
		// entry wider than width.
		if (canvas==null || drawText == null || drawText.size()<=0 || width <=0) {return ;}
		float shadowOffset = 3;
		StringBuffer sb = new StringBuffer();
		int FiveDayFenshiTextMaxWidth = width;
		float textMaxWidth = 0;
		float textHeight = 0;
		for (int i = 0; i < drawText.size(); i++) {
			float currentWidth = mPaint.measureText(drawText.get(i));
			textMaxWidth = Math.max(currentWidth, textMaxWidth);
			sb.append(drawText.get(i));
			if (i < drawText.size()-1) {
				sb.append(HUAN_HANG);
			}
		}
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.cfqxx_text_color));
		textPaint.setTextSize(mPaint.getTextSize());
		textPaint.setAntiAlias(true);
		StaticLayout layout = new StaticLayout(sb.toString(), textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0F, true);
		// The background height counts one mHeight per laid-out line, wrapped lines included.
		textHeight = mHeight*layout.getLineCount();
		int alpha = mPaint.getAlpha();
		mPaint.setColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.cfqxx_bg));
		mPaint.setAlpha((int)(alpha * 0.6));
		canvas.drawRect(getRectf(-shadowOffset,shadowOffset,Math.min(textMaxWidth, FiveDayFenshiTextMaxWidth)+shadowOffset,
				textHeight+shadowOffset), mPaint);
		mPaint.setAlpha(alpha);
		
		// The layout draws at the canvas's current origin, with no translate to mLeft and mTop.
		layout.draw(canvas);
		
	}
	
	/**
	 * Adds the ellipsis width and each character width, then cuts before the first character that
	 * brings the sum to width. Example: width 100, ellipsis 12, characters 10 each: at i=8 the sum
	 * is 102, so 8 characters plus the ellipsis are kept.
	 */
	private String getSuitableText(String text,int width){
		float currentTextWidth = mPaint.measureText(text);
		float MAX_CHAR_WIDTH = width;
		if ( currentTextWidth > MAX_CHAR_WIDTH) {
			float [] widthlist = new float[text.length()];
			mPaint.getTextWidths(text, widthlist);
			float SUFFIX_WIDTH = mPaint.measureText(SUFFIX);
			float totalWidth = SUFFIX_WIDTH;
			for (int i = 0; i < widthlist.length; i++) {
				totalWidth += widthlist[i];
				if (totalWidth >= MAX_CHAR_WIDTH) {
					text = text.substring(0,i).concat(SUFFIX);
					break;
				}
			}
		}
		return text;
	}
	
    @Override
	protected void onMeasure(int maxX, int maxY) {
		super.onMeasure(maxX, maxY);

		if( isNeedReCountWidth && null != text ){
			mWidth = (int)mPaint.measureText(text);
		}

		if(isNeedReCountHeight){
			mHeight = (int)getFontHeight() + mParams.bottomPadding + mParams.topPadding;
		}
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	 private RectF getRectf(float x1, float y1, float x2, float y2) {
	        // One RectF is overwritten on each call, so a returned rect holds only until the next
	        // call.
	        if (mRectF == null) {
	            mRectF = new RectF();
	        }
	        mRectF.set(x1, y1, x2, y2);
	        return mRectF;
	    }
}
