/*
 * A custom View that draws a stock quote header from a FenShiHeadLineData: the price with a type
 * label bitmap, the change amount and change percent beneath it, a grid of name/value pairs to the
 * right, and an optional corner mark for a pop-up. setFenShiHeadLineData stores the data, pushes
 * price and change values to registered listeners and posts a redraw. onDraw then reads the same
 * data and also builds the view's content description. Paint, truncation and text-fitting helpers
 * are shared with subclasses. onDraw rewrites the columnWidth and columnCount fields that those
 * helpers and subclasses read, and getter methods format the current values as plain strings.
 */
package com.evtanix.android.component.fenshitab.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import com.evtanix.android.component.fenshitab.interfaces.OnFenshiHeadDataArriveListener;
import com.evtanix.android.component.fenshitab.data.FenShiHeadLineData;
import com.evtanix.android.component.fenshitab.interfaces.OnFenShiZhangDieChangeListener;
import unnamed.LogUtils;
import unnamed.StockCodeClassifier;
import com.evtanix.app.event.struct.EQBasicStockInfo;

public class FenShiHeadLineView extends View{
    public FenShiHeadLineView(Context context) {
        // Only the two-argument constructor loads digitalTypeface, so a view built with this one
        // leaves it null.
        super(context);
        initDimensions();
    }
    public FenShiHeadLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
        //添加数字字体
        digitalTypeface   = ((HexinApplication) 
                getContext().getApplicationContext()).getTypefaceMain();
        // The digital font is cached on the application object, so the asset is read once. On
        // failure the view falls back to Typeface.DEFAULT without caching it, so the next view
        // tries the asset again.
        if(digitalTypeface == null){
            try {
                Typeface typeface = Typeface.createFromAsset(getContext()
                        .getAssets(),
                        "fonts/digital.ttf");

                ((HexinApplication) getContext().getApplicationContext())
                        .setTypefaceMain(typeface);
                digitalTypeface = typeface;
            } catch (Exception e) {
                LogUtils.logError(" FenshiHeadLineView ", "FONT_TTF CAN NOIT SUPPORT");
                digitalTypeface = Typeface.DEFAULT;
            }
        }
        setFocusable(true);
    }
    
    /**
     * 
     * Title: TOTAL_COLUMN_3
     * 
     * Description: 表示可绘制的列数为3列。
     */
    public static final int TOTAL_COLUMN_3 = 3;
    
    /**
     * 
     * Title: TOTAL_COLUMN_4
     * 
     * Description: 表示可绘制的列数为4列。
     */
    public static final int TOTAL_COLUMN_4 = 4;
    
    /**
     * 头部view的监听
     * 与个股相关
     */
    protected CopyOnWriteArrayList<OnFenShiZhangDieChangeListener> zhangDieListeners=new 
	    CopyOnWriteArrayList<OnFenShiZhangDieChangeListener>();
    
    /**
     * 头部view的监听
     * 与个股相关
     */
    protected CopyOnWriteArrayList<OnFenshiHeadDataArriveListener> dataArriveListeners=new 
	    CopyOnWriteArrayList<OnFenshiHeadDataArriveListener>();
    
    /**
     * 数字字体
     */
    protected Typeface digitalTypeface;
    
    /**
     * Each listener is kept once, by equals; the copy-on-write lists let notification loops run
     * while listeners are added or removed without ConcurrentModificationException.
     */
    public void setOnFenShiZhangDieChangeListener(OnFenShiZhangDieChangeListener listener) {
	if (!zhangDieListeners.contains(listener)) {
	    zhangDieListeners.add(listener);
	}
    }
    
    public void removeOnFenShiDataArriveListener(OnFenshiHeadDataArriveListener listener) {
	dataArriveListeners.remove(listener);
    }
    
    public void setOnFenShiDataArriveListener(OnFenshiHeadDataArriveListener listener) {
	if (!dataArriveListeners.contains(listener)) {
	    dataArriveListeners.add(listener);
	}
    }
    
    public void removeOnFenShiZhangDieChangeListener(OnFenShiZhangDieChangeListener listener) {
	zhangDieListeners.remove(listener);
    }
    
    /**
     * 
     * 当前头部view中现价
     * 1、首次进入
     * 2、切换股票
     */
    public void notifyGetNewStockPrice(){
	// Pushes the current price, or "--" without data, to every change listener; the change
	// callback is not sent here.
	notifyZuiXinJiaChanged();
    }    
    
    /**
     * Gates only the change callback; the price callback in notifyZuiXinJiaChanged goes to the
     * same listeners regardless. Defaults to false.
     */
    protected boolean needNotifyDataChanged=false;
    public void setIsNeedNotifyDataChanged(boolean b) {
	needNotifyDataChanged=b;
    }
    
    /**
     * Recomputed in every onDraw, first for the price column and then for the grid.
     */
    protected float columnWidth;
    protected float primaryTextSize;
    protected float secondaryTextSize;
    protected float landscapeTextSize;
    protected float columnSpacing=12;
    /**
     * Set to three or four at the start of each draw; truncateText reads it to pick the cut
     * length.
     */
    protected int columnCount=4;
    /**
     * The landscape fields stay zero unless initDimensions ran while the device was in landscape.
     */
    protected int landscapePaddingTop = 0;
    protected int landscapePaddingBottom = 0;
    protected int landscapePaddingLeft = 0;
    protected int bottomRowOffset=0;
    protected int lastRowOffset=0;
    protected int landscapeTopOffset=0;
    /**
     * When true, onDraw narrows the drawing width and draws the corner mark at the bottom right.
     */
    private  boolean hasPankouPopWin =true;
    
    /**
     * Reads sizes once at construction. The landscape offsets load only if the orientation is
     * landscape at that moment, so a view created in portrait draws with zero offsets even when
     * onDraw later sees landscape.
     */
    private void initDimensions() {
        Resources resources=getResources();
        primaryTextSize = resources
                .getDimensionPixelSize(2131231883);
        secondaryTextSize = resources
                .getDimensionPixelSize(2131231884);
        columnSpacing = resources
                .getDimensionPixelSize(2131231882);
        landscapeTextSize = resources.getDimensionPixelSize(2131231987);
        if(HexinUtils.isLandscape()){
        	landscapePaddingTop = resources.getDimensionPixelSize(2131231995);
        	landscapePaddingBottom = resources.getDimensionPixelSize(2131231994);
        	landscapePaddingLeft = resources.getDimensionPixelSize(2131231993);
            bottomRowOffset=resources.getDimensionPixelSize(2131231992);
            lastRowOffset=resources.getDimensionPixelSize(2131231990);
            landscapeTopOffset=resources.getDimensionPixelSize(2131232545);
        }
    }
    
    protected FenShiHeadLineData headLineData;//头部显示的数据
    
    /**
     * 设置数据源
     * @param headLineData	显示的数据
     */
    public void setFenShiHeadLineData(FenShiHeadLineData headLineData) {
	// Order: store the data, then the gated change callback, the price callback and the
	// data-arrive callback (skipped for null data). postInvalidate comes last and can be called
	// from a non-UI thread.
	this.headLineData = headLineData;
	
	notifyZhangDieChanged();
	notifyZuiXinJiaChanged();
	
	notifyDataArriveListeners();

	postInvalidate();
    }
    private void notifyDataArriveListeners(){
	if(headLineData==null) {
		return;
	}
	
	// Null entries are skipped here, unlike in the change and price loops.
	for(OnFenshiHeadDataArriveListener listener:dataArriveListeners){
	    if(listener!=null) {
		listener.onArriveData(headLineData);
	    }
	}
	
    }
    /**
     * 获取当前的头部数据源
     */
    public FenShiHeadLineData getmFenShiHeadLineData(){
	return headLineData;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        
        Paint textPaint = getPaint();
        textPaint.setTextSize(primaryTextSize);
        final float primaryRowHeight = -textPaint.ascent();
        textPaint.setTextSize(secondaryTextSize);
        final float secondaryRowHeight = -textPaint.ascent();
        
        // Height is the primary ascent plus the secondary ascent plus one spacing and padding;
        // descents are not added.
        final int height = (int)(  primaryRowHeight + 
                                   secondaryRowHeight + columnSpacing 
                                   + getPaddingTop() + getPaddingBottom());
        
        setMeasuredDimension(width, height);
    }
    
    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        final FenShiHeadLineData headLineData = this.headLineData;
        if(headLineData==null) {
            return;
        }
        int pageType = headLineData.getCurrentHangQingType();
        // Page types 6 and 8 and the stocks matched by isSpecialStock use three columns, all
        // others four.
        if(pageType == 6
                ||pageType == 8
				||isSpecialStock(headLineData)){
            columnCount=TOTAL_COLUMN_3;//可绘制的列数为3列
        }else{
            columnCount=TOTAL_COLUMN_4;//可绘制的列数为4列
        }
        // The nine-patch background fills the whole view in portrait only and is skipped if its
        // bitmap is recycled.
        if(!HexinUtils.isLandscape()){
            Bitmap bitmap = ThemeManager.getBitmap(
                    HexinApplication.getInstance(), 0, 2130837607);
            if(bitmap != null && !bitmap.isRecycled()){
                NinePatch patch=new NinePatch(bitmap,bitmap.getNinePatchChunk(),null);
                patch.draw(canvas,new RectF(0,0,getWidth(),getHeight()));
            }
        }
        int paddingLeft=getPaddingLeft();
        int paddingRight=getPaddingRight();
        int paddingTop=getPaddingTop();
        int paddingBottom=getPaddingBottom();
        if(HexinUtils.isLandscape()){
        	paddingTop += landscapePaddingTop;
        	paddingBottom += landscapePaddingBottom;
        	paddingLeft += landscapePaddingLeft;
        }
        int width=getWidth()-paddingLeft-paddingRight;
        int height=getHeight()-paddingTop-paddingBottom;
        // The pop-up's corner mark keeps its room at the right: the columns end before it.
        Bitmap cornerMark = null;
        int paddingIcon = getResources().getDimensionPixelSize(2131232276);
        // The width of the mark and its inset comes off before columns are sized, so the grid ends
        // left of it.
        if(hasPankouPopWin){
            cornerMark = BitmapCacheManager.getInstance().getBitmap(getContext(),
                    ThemeManager.getDrawableRes(getContext(),2130838042));
            width-=cornerMark.getWidth()+paddingIcon;
        }
        // Example: 720 px of inner width and four columns give 720*1.1/4 = 198 px for the price
        // column.
        columnWidth = width * 1.1f / (float)columnCount;
        float x=paddingLeft;
        float y=paddingTop;
        String[][] tableData = headLineData.getDataValues();
        int[][] colorData=headLineData.getDataColors();
        String[] columnNames=headLineData.getDatanames();
        boolean isdelisteddic=false;
		// For page type 1 the price and the formatted change percent go into a runtime map keyed
		// by stock code; the put happens in case 2 once both are known.
		if(headLineData.getCurrentHangQingType() == 1){
			isdelisteddic=true;
		}
		EQBasicStockInfo stockInfo = null;
		if(isdelisteddic){
			stockInfo = headLineData.getStockInfo();
		}
		String[] latestInfo = new String[2];
        int netTitleStart=columnNames.length;
        // Stops when there are more names than value or color rows, because both loops index those
        // arrays by name position.
        if(netTitleStart> tableData.length||netTitleStart> colorData.length) {
            return;
        }
        Paint paint=getPaint();
        Typeface oldTypeface=paint.getTypeface();
        float lastColumnWidth=columnWidth;
        String headLineDescription = "";
        for (int i=0;i<TOTAL_COLUMN_3;i++) {
            int[] colors=colorData[i];
            if(colors==null) {
                colors=new int[]{-1};
            }
            String columnText=getColumnValue(tableData,i);//现价、涨跌、涨跌幅
            paint.setColor(HexinUtils.getTransformedColor(colors[0], getContext()));
            paint.setTypeface(digitalTypeface);
            switch (i) {
                case 0:
                    String priceText=truncateText(columnText);//现价
                    paint.setTextSize(HexinUtils.isLandscape()?landscapeTextSize:primaryTextSize);
                    // ascent is negative, so subtracting it puts the tops of the price glyphs at
                    // the top padding.
                    float priceBaseline=y-paint.ascent();
                    if(HexinUtils.isLandscape()){
                        priceBaseline+=landscapeTopOffset;
                    }
                    fitTextSize(priceText, columnWidth, paint);
                    canvas.drawText(priceText, x, priceBaseline, paint);
                    headLineDescription+=(getContext().getString(2131165639)+priceText);
                    Bitmap labelBitmap = headLineData.getTypeDrawableRes();
                    if(labelBitmap!=null && !labelBitmap.isRecycled()){
                        float priceWidth=paint.measureText(priceText);
                        // The first column widens to fit price, a 5 px gap, label and spacing,
                        // never narrower than columnWidth: 150+5+30+12 = 197 is raised to 198,
                        // while a 180 px price gives 227.
                        lastColumnWidth=5+priceWidth+labelBitmap.getWidth()+columnSpacing;
                        if(!(lastColumnWidth>=columnWidth))
                        {
                            lastColumnWidth=columnWidth;
                        }
                        if(!HexinUtils.isLandscape()){
                            canvas.drawBitmap(labelBitmap, x+priceWidth+5, priceBaseline-labelBitmap.getHeight(), paint);
                        }else{
                            // In landscape the label is scaled to four fifths with integer math
                            // and bottom-aligned on the baseline: a 50x40 bitmap becomes 40x32,
                            // spanning from baseline-32 to the baseline.
                            Rect src = new Rect(0,0,labelBitmap.getWidth(),labelBitmap.getHeight());
                            float right = x + priceWidth+5+labelBitmap.getWidth()*4/5;
                            float bottom = priceBaseline-labelBitmap.getHeight()*4/5+labelBitmap.getHeight()*4/5;
                            float left = x + priceWidth+5;
                            float top = priceBaseline-labelBitmap.getHeight()*4/5;
                            canvas.drawBitmap(labelBitmap, src, new RectF(left,top,right,bottom), paint);
                        }
                    }
					if(isdelisteddic){
						latestInfo[0] = priceText;
					}
					y=priceBaseline+columnSpacing;
                    break;
                case 1:
                    paint.setTextSize(secondaryTextSize);
                    // The change amount gets half the first column less half a spacing, and its
                    // baseline is computed from the bottom padding, not from the price row.
                    float changeWidth=lastColumnWidth/2-columnSpacing/2;
                    fitTextSize(columnText, changeWidth, paint);
                    y = getHeight() - paddingBottom
                            - paint.descent()+bottomRowOffset;//下方第二行的基线
                    canvas.drawText(columnText, x, y, paint);
                    headLineDescription+=(getContext().getString(2131165326)+columnText);
                    x+=measureTextWidth(paint, columnText)+columnSpacing;
                    break;
                case 2:
                    // The percent shares that baseline and inherits the size case 1 left; it
                    // shrinks only if lastColumnWidth-x is positive, since fitTextSize returns at
                    // once otherwise.
                    fitTextSize(columnText, lastColumnWidth-x, paint);
                    canvas.drawText(columnText, x, y, paint);
                    headLineDescription+=(getContext().getString(2131166780)+columnText);
                    if(isdelisteddic&&stockInfo!=null){
						latestInfo[1] =formatValue(columnText);
						MiddlewareProxy.getmRuntimeDataManager().getZhengdiefuMap().put(stockInfo.mStockCode,latestInfo);
					}
                    break;
            }
        }
        paint.setTextSize(secondaryTextSize);
        // Grid columns split what the first column leaves: (720-198)/3 = 174 px each with four
        // columns.
        columnWidth=(width-lastColumnWidth)/(columnCount-1);
        float netX=paddingLeft+lastColumnWidth;
        // The first grid baseline is one secondary line height below the top padding.
        float netY = paddingTop-paint.ascent()+paint.descent();
        Integer netColor = ThemeManager.getColor(getContext(), 2131493832);
        for (int i=3;i<netTitleStart;i++){
            int[] colors=colorData[i];
            if(colors==null) {
                colors=new int[]{netColor};
            }
            String columnText=getColumnValue(tableData,i);
            columnText=truncateText(columnText);
            
            // The name is measured before fitting, and the value is shrunk into the rest of the
            // column. The paint is not reset per item, so any shrink carries to later names and
            // values.
            float totalWidth=measureTextWidth(paint, columnNames[i]);
            float numberWidth=columnWidth-totalWidth-columnSpacing;
            fitTextSize(columnText,numberWidth,paint);
          
            int colorText=colors[0];
            paint.setColor(netColor);
            paint.setTypeface(oldTypeface);
            canvas.drawText(columnNames[i], netX, netY, paint);
            paint.setColor(HexinUtils.getTransformedColor(
                    colorText,getContext()));
            paint.setTypeface(digitalTypeface);
            canvas.drawText(columnText, netX
                    + paint.measureText(columnNames[i])+columnSpacing, netY, paint);
            headLineDescription+=columnNames[i]+columnText;
            netX+=columnWidth;
            // Wraps after item columnCount+1: with four columns items 3 to 5 form the top row,
            // with three columns items 3 and 4. Later items continue on the row near the bottom
            // without further wraps.
            if(i==columnCount+1){
                netX=paddingLeft+lastColumnWidth;
                netY=paddingTop+height-paint.descent()-3+lastRowOffset;
            }
        }
        // The accessibility text joins the resource labels, price, change values and every
        // name/value pair drawn.
        setContentDescription(headLineDescription);
        paint.setColor(ThemeManager.getColor(this.getContext(), 2131493130));
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);

        // Drawn last so it sits above the divider, inset by paddingIcon from the bottom-right
        // corner.
        if(cornerMark!=null){
            canvas.drawBitmap(cornerMark,getWidth()-cornerMark.getWidth()-paddingIcon,getHeight()-cornerMark.getHeight()-paddingIcon,paint);
        }
    }
    
    /**
     * 取指定行的第一个值，缺失时返回--
     */
    protected String getColumnValue(String[][] tableData, int i) 
    {
	// A missing row or first entry yields "--", so callers get a non-null string.
	String[] text = tableData[i];
	if (text == null)
	{
	    text = new String[]{"--"};
	}
	return text[0] == null ? "--" : text[0];
    }
    
    /**
     * 处理文本格式
     */
	protected String formatValue(String columnText) {
		// Text containing "-" is returned unchanged; otherwise the string from HexinUtils.sign is
		// prepended.
		if (columnText.indexOf("-") < 0) {
			StringBuffer result = new StringBuffer();
			String sign = HexinUtils.sign(columnText, result);
			return sign + columnText;
		}
		return columnText;
	}

    /**
     * 截取字符串
     */
    protected String truncateText(String s){
        // Cuts values longer than nine characters and drops a trailing dot. "12345678.90" becomes
        // "12345678" in both layouts, while "123456789012" keeps 9 characters with four columns
        // and 8 with three. A nine-character value ending in "." loses the dot.
        int length=s.length();
        if (length==9&&s.endsWith(".")) {
            s=s.substring(0, 8);//截取字符串
        }else if(length>9&& columnCount ==3){
            if (length>9) {
                s=s.substring(0, 8);
                if (s.endsWith(".")) {
                    s=s.substring(0, 7);
                }
            }
        }else{
            if (length>9) {
                s=s.substring(0, 9);
                if (s.endsWith(".")) {
                    s=s.substring(0, 8);
                }
            }
        }
        return s;
    }
    
    /**
     * 创建绘制文字用的画笔
     */
    protected Paint getPaint(){
        // A fresh Paint per call, so size and typeface changes made during one measure or draw
        // pass do not carry into the next.
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        Resources res=getContext().getResources();
        paint.setTextSize(res.getDimensionPixelSize(
                2131231883));//FontSize
        return paint;
    }
    /**
     * 逐步缩小字号，直到文字宽度小于指定宽度
     */
    protected void fitTextSize(String text,float width,Paint paint) {
        // Null or empty text, or a non-positive width, leaves the paint unchanged.
        if (text==null||"".equals(text)||width<=0) {
            return;
        }
        float fitTextSize=paint.getTextSize();
        // Steps down 0.2 px at a time until the text is strictly narrower; if width scales with
        // size, 110 px at size 30 fitted into 100 px takes 14 steps to reach 27.2.
        while(paint.measureText(text)>=width){
        	fitTextSize=fitTextSize-0.2f;
            paint.setTextSize(fitTextSize);
        }
    }
    
    protected float measureTextWidth(Paint paint,String text){
        return paint.measureText(text);
    }
    
    /**
     * 清除数据
     */
    public void clearData() {
        // Resets the existing data object in place and redraws, without calling any listener.
        if(headLineData!=null){
            headLineData.resetData();
            postInvalidate();
        }
    }
    
    /**
     * 获取现价，涨跌额，涨跌幅数据，组成字串
     */
    public String getWeiXinData() {
        StringBuffer sb = new StringBuffer();
        String price = "--";//现价
        String zhangdiefu = "--";//涨跌幅
        String zhangdiee = "--";//涨跌额
        
        if(headLineData != null){
            String[][] tableData = headLineData.getDataValues();
            // Needs at least three rows; row 0 is printed as the price, row 2 as the percent and
            // row 1 as the amount, each "--" when missing.
            if(tableData != null && tableData.length >= 3){
                if(tableData[0] != null && tableData[0][0] != null){
                    price = tableData[0][0];
                }
                if(tableData[1] != null && tableData[1][0] != null){
                    zhangdiee = tableData[1][0];
                }
                if(tableData[2] != null && tableData[2][0] != null){
                    zhangdiefu = tableData[2][0];
                }
            }
        }
        sb.append("最新价  ").append(price);//现价  
        sb.append("\n涨跌幅  ").append(zhangdiefu);//涨跌幅
        sb.append("\n涨跌额  ").append(zhangdiee);//涨跌额 
        return sb.toString();
    }
    
    /**
     * 最新价  涨跌幅组成字符串，并附带颜色值
     */
    public String[] getZhangDieData(){
    	StringBuffer sb = new StringBuffer();
    	String zhangdiefu = "--";
    	String zhangdiee = "--";
    	int color = -1;
    	if(headLineData != null){
    		String[][] tableData = headLineData.getDataValues();
    		if(tableData != null && tableData.length >= 3){
    			// Row 0 is paired with row 2 here, joined by two spaces, and the color goes back
    			// as a decimal string in the second slot.
    			if(tableData[0] != null && tableData[0][0] != null){
    				zhangdiee = tableData[0][0]; 
    			}
    			if(tableData[2] != null && tableData[2][0] != null){
    				zhangdiefu = tableData[2][0];
    			}
    		}
    	}
    	color = getChangeColor(zhangdiee, zhangdiefu);
    	sb.append(zhangdiee).append("  ").append(zhangdiefu);
    	String[] datas = new String[]{sb.toString(),String.valueOf(color)};
    	return datas;
    }
    
    /**
     * 获取最新价
     */
    public String getZuiXinJia(){
    	String price = "--";
    	if(headLineData != null){
    		String[][] tableData = headLineData.getDataValues();
    		// Same three-row requirement as the other getters, although only row 0 is read.
    		if(tableData != null && tableData.length >= 3){
    			if(tableData[0] != null && tableData[0][0] != null){
    				price = tableData[0][0]; 
    			}
    		}
    	}
    	return price;
    }
    
    /***
     * 根据涨跌取颜色
     */
    private int getChangeColor(String zhangEr,String zhangFu) {
    	int color = -1;
    	// -1 stays whenever either value is missing or the theme is not night. In night theme, a
    	// percent containing "-" picks one color and any other value picks the other.
    	if (zhangEr.contains("--") || zhangFu.contains("--")) {
    		color = -1;     
    	} else {
    		if(zhangFu.contains("-")){
    			if(ThemeManager.getCurrentTheme() == ThemeManager.THEME_NIGHT){
    				color = ThemeManager.getColor(getContext(), 2131493636);
    			}
    		}else{
    			if(ThemeManager.getCurrentTheme() == ThemeManager.THEME_NIGHT){
    				color = ThemeManager.getColor(getContext(), 2131493639);
    			}
    		}
    	}
    	return color;
    }
    
    /**
     * 涨跌变化回调
     */
    private void notifyZhangDieChanged(){
    	if(!needNotifyDataChanged) {
    	    return;//头部布局默认不接受此数据
    	}
    	for(OnFenShiZhangDieChangeListener listener:zhangDieListeners) {
    		// getZhangDieData is rebuilt for each listener.
    		listener.notifyZhangDieChanged(getZhangDieData());
    	}
    }
    
    /**
     * 最新价 变化回调
     */
    private void notifyZuiXinJiaChanged(){
    	for(OnFenShiZhangDieChangeListener listener:zhangDieListeners) {
    		listener.notifyZuiXinJiaChaned(getZuiXinJia());
    	}
    }
    
    /**
     * 是否为88开头 或者216 
     */
    private boolean isSpecialStock(FenShiHeadLineData d){
    	// True only when stock info is present, the page type is 4 and
    	// StockCodeClassifier.isCode88Or216 accepts the market.
    	if(d!= null && d.getStockInfo()!= null
    			&&d.getCurrentHangQingType() == 4
    			&& StockCodeClassifier.isCode88Or216(d.getStockInfo().mMarket)){
    		return true;
    	}
    	return false;
    } 

    public void setHasPankouPopWin(boolean hasPankouPopWin){
        this.hasPankouPopWin = hasPankouPopWin;
        // Invalidates only while visible; a hidden view reads the flag on its next draw.
        if(getVisibility() == View.VISIBLE){
            invalidate();
        }
    }
}
