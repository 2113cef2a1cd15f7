/*
 * Draws a ten-row quote panel as two side-by-side halves of five rows, each row showing a label, a
 * colored first value and a second value, and lets the user select a row by touch. The draw, touch
 * and notify methods share currentselectIndex from the parent view: 0 to 4 mean a row in the left
 * half, 5 to 9 the same row in the right half. A touch down moves the selection and requests a
 * redraw; a touch up passes the selected row's first value to each registered listener. The values
 * and colors arrays are read in pairs of entries per row, as laid out in onDraw.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

public class StockWDMMTwoLine extends StockWDMMView{
	
	/**
	 * Left-half row labels; their count also sets the number of rows per half and the offset added
	 * to right-half indexes.
	 */
	private static final String[] PRES_LEFT = new String[]{"卖5","卖4","卖3","卖2","卖1"};
	private static final String[] PRES_RIGHT = new String[]{"买1","买2","买3","买4","买5"};
	
	/**
	 * Side of the last touched selection; only onTouchEvent reads it, to detect a change of side
	 * on the same row, while onDraw uses its own local.
	 */
	private boolean isLeftSelect = false;
	/**
	 * Pixel inset of the labels from each half's left edge and of the second values from each
	 * half's right edge.
	 */
	private int mTextPaddingLeft = 0;
	
	public StockWDMMTwoLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaddingLeft = getResources().getDimensionPixelOffset(R.dimen.apply_margin_15);
	}
	
	public StockWDMMTwoLine(Context context) {
		super(context);
		mTextPaddingLeft = getResources().getDimensionPixelOffset(R.dimen.apply_margin_15);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if(values==null || colors==null){
				return;
			}
			int orangeColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
			int bgColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
			// Content box inside the padding: startRight and startBottom hold its width and
			// height, not edge coordinates.
			float startLeft = getPaddingLeft(),startTop = getPaddingTop(),startRight = getWidth()-startLeft - getPaddingRight(),startBottom = getHeight() - startTop - getPaddingBottom();
			if(paint==null){
				paint = new Paint();
				paint.setAntiAlias(true);
				float textSize = getResources().getDimension(R.dimen.weituo_font_size_small);
				paint.setTextSize(textSize);
			}
			
			paint.setStyle(Style.STROKE);
			paint.setColor(bgColor);
			canvas.drawRect(startLeft, startTop, startRight + startLeft, startBottom + startTop, paint);
			
			canvas.drawLine(getWidth()/2, startTop, getWidth()/2, getHeight() - getPaddingBottom(), paint);
			
			// Shrinks the box by one pixel on each side so text and highlight sit inside the
			// stroked border; averageH is the inner height split into five rows, e.g. an inner
			// height of 200 gives 40 per row.
			startRight -= 2;
			startBottom -= 2;
			startLeft++;
			startTop++;
			float left = startLeft,top = startTop,right = startRight,bottom = startBottom;
			averageH = bottom/PRES_LEFT.length;
			
			if(values==null||values.length<2){
				return;
			}
			String leftMaxValue = values[0][0];
			String rightMaxValue = values[1][0];
			
			if(leftMaxValue==null||rightMaxValue==null){
				return;
			}
			
			// Finds the widest first value among even entries (leftMaxValue) and odd entries
			// (rightMaxValue) at the current text size; only the left width is used below, to
			// shift the right edge of the colored values.
			for(int i=1;i<PRES_LEFT.length*2 && i*2<values.length;i++){
				if(values[i*2]!=null&&values[i*2].length>0&&values[i*2][0]!=null&&paint.measureText(values[i*2][0])>paint.measureText(leftMaxValue)){
					leftMaxValue = values[i*2][0];
				}
				if(i*2+1<values.length&&values[i*2+1]!=null&&values[i*2+1].length>0&&values[i*2+1][0]!=null&&paint.measureText(values[i*2+1][0])>paint.measureText(rightMaxValue)){
					rightMaxValue = values[i*2+1][0];
				}
			}
			
			float leftWidth = (int) paint.measureText(leftMaxValue);
			
			// Baseline of the first row, centering text vertically in a row as half the row height
			// plus half the font height minus the descent; it then moves down averageH per row.
			float textStartY = averageH/2 + (getFontHeight(paint)/2 - paint.getFontMetrics().descent);
			
			paint.setStyle(Style.FILL);
			// Maps the shared index to a row and a side, e.g. 7 becomes row 2 of the right half.
			int currentselectIndex2 = currentselectIndex;
			boolean isLeftSelect = true;
			if(currentselectIndex >= PRES_LEFT.length){
				currentselectIndex2 = currentselectIndex - PRES_LEFT.length;
				isLeftSelect = false;
			}
			for(int i=0; i<PRES_LEFT.length; i++){
				paint.setColor(orangeColor);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(PRES_LEFT[i], left+mTextPaddingLeft, textStartY, paint);
				paint.setTextAlign(Align.RIGHT);
				// Left-half row i reads values[2i] for the colored first value and values[2i+1]
				// for the second, drawn in the label color; right-half row i reads values[10+2i]
				// and values[11+2i].
				String[] text = values[i*2] ;
				int[] textColor = colors[i*2];
				if(text!=null&&text.length>0&&textColor!=null&&textColor.length>0){
					paint.setColor(HexinUtils.getTransformedColor(textColor[0], getContext()));
					canvas.drawText(text[0], leftWidth/2 + right/4 , textStartY, paint);
				}
				text = values[i*2 + 1] ;
				textColor = colors[i*2 + 1];
				if(text!=null&&text.length>0&&textColor!=null&&textColor.length>0){
					paint.setColor(orangeColor);
					canvas.drawText(text[0],  right/2  - mTextPaddingLeft, textStartY, paint);
				}
				
				//右边开始绘制
				paint.setColor(orangeColor);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(PRES_RIGHT[i], left + right/2 + mTextPaddingLeft, textStartY, paint);
				paint.setTextAlign(Align.RIGHT);
				text = values[(PRES_LEFT.length + i)*2] ;
				textColor = colors[(PRES_LEFT.length + i)*2];
				if(text!=null&&text.length>0&&textColor!=null&&textColor.length>0){
					paint.setColor(HexinUtils.getTransformedColor(textColor[0], getContext()));
					canvas.drawText(text[0], leftWidth/2 + right*3/4 , textStartY, paint);
				}
				text = values[(PRES_LEFT.length + i)*2 + 1] ;
				textColor = colors[(PRES_LEFT.length + i)*2 + 1];
				if(text!=null&&text.length>0&&textColor!=null&&textColor.length>0){
					paint.setColor(orangeColor);
					canvas.drawText(text[0],  right   - mTextPaddingLeft, textStartY, paint);
				}
				
				// The highlight is a translucent filled rectangle over the selected row of one
				// half, drawn after that row's text.
				if(i!=-1&&i==currentselectIndex2){
					paint.setStyle(Style.FILL);
					paint.setColor(0x88d6cd3d);
					float x1,x2;
					if(isLeftSelect==false){
						x1 = left + right/2;
						x2 = left + right;
					}else{
						x1 = left;
						x2 = left + right/2;
					}
					canvas.drawRect(x1, top + i*averageH, x2, top + (i+1)*averageH, paint);
				}
				textStartY += averageH;
			}
		} catch (Exception e) {
			// Any exception while drawing is printed and stops the rest of this frame.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Until the parent reports its data ready, the selection is cleared and the event goes to
		// the default handling.
		if(isInitDataSuccess==false){
			currentselectIndex = -1;
			return super.onTouchEvent(event);
		}

		int updateSelectIndex = -1;
		boolean isLeftSelect = true;
		int action=event.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:{
			Log.d("KOP","MotionEvent.ACTION_UP");
			// On release the selected row's value is sent to listeners; the selection itself was
			// set on the down event.
			notifySelectPrice();
		}
			break;
		case MotionEvent.ACTION_DOWN:{
			float top = event.getY();
			float x = event.getX();
			// Row from the touch height, e.g. paddingTop 0, averageH 40 and y 95 give row 2; rows
			// above or below the panel are clamped to 0 and 4.
			updateSelectIndex = (int) ((top - getPaddingTop())/averageH);
			Log.d("KOP","onTouchEvent currentIndex"+updateSelectIndex);
			// The split point is the view's middle plus the left padding, which lies right of the
			// drawn divider when left padding is set.
			if(x<=getWidth()/2 + getPaddingLeft()){
				isLeftSelect = true;
			}else{
				isLeftSelect = false;
			}
			if(updateSelectIndex<=0){
				updateSelectIndex = 0;
			}else if(updateSelectIndex>=PRES_LEFT.length){
				updateSelectIndex = PRES_LEFT.length - 1;
			}
			// Only a change of row or side updates the shared index, adding five for the right
			// half, and triggers a redraw.
			if(updateSelectIndex!=currentselectIndex||isLeftSelect!=this.isLeftSelect){
				currentselectIndex = updateSelectIndex;
				if(isLeftSelect==false){
					currentselectIndex += PRES_LEFT.length;
				}
				this.isLeftSelect = isLeftSelect;
				//更新ui
				postInvalidate();
			}
		}
			break;
		}
		// Returning true for every action once data is ready keeps the rest of the gesture coming
		// to this view.
		return true;
	}	
	
	@Override
	public void notifySelectPrice(){
		// Nothing is sent when there is no data or no selection (index -1).
		if(values==null||values.length<=0||currentselectIndex<0){
			return ;
		}
		String [] selectPrice = null;
		// Selected index k maps to values[2k], e.g. index 7 reads values[14]; its first element is
		// the value passed on.
		if(currentselectIndex*2<values.length){
			selectPrice = values[currentselectIndex*2];
		}
		if(listners!=null&&listners.size()>0){
			for(StockWDMMSelectChangeListner listner:listners){
				if(listner!=null&&selectPrice!=null&&selectPrice.length>0){
					listner.notifySelectPrice(selectPrice[0]);
				}
			}
		}
	}
}
