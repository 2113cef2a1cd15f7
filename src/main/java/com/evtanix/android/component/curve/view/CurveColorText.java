/*
 * Draws a strip of coloured label/value pairs above a curve, or else a single technical-parameter
 * line, inside a CurveView. A CurveColorTextModel supplies the items and calls onDataSetChange,
 * which recomputes the needed height and asks the controller for a forced re-measure when it
 * changed. onMeasure and getNeedHeight both go through calculateHeight. calculateHeight lays the
 * pairs left to right and wraps at the view width or at wrapIndex. onDrawText repeats that layout
 * to paint an optional translucent background and then the text. Cursor visibility reported by the
 * parent unit switches between the two display modes.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.component.curve.controller.CurveCtrlNew;
import com.evtanix.android.component.curve.data.ColorTextItem;
import com.evtanix.android.component.curve.data.CurveColorTextModel;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.EQConstants;

import java.util.HashMap;
import java.util.List;

/**
 * 分时，日k等界面的各种文字信息（例如，分时指标名字+参数，日k MA，VOL的信息等）
 * 该类支持根据文字内容（字符串中按照位置固定了相应的颜色）进行绘制
 * 考虑到画布的大小限制， 控件的无法预期的过大甚至超出屏幕导致无法使用的情况， 
 * 控件做了换行的处理
 * 
 */
public class CurveColorText extends CurveView implements CurveColorTextModel.onDataChangerListener,
        CurveUnit.OnCursorVisibleListener {
    /** 日志的tag标志 */
    private static final String TAG = "CurveColorText";

    /** Label、Value在X轴的间隔， 单位：像素 */
    private int mXCellSpacePadding = 8;

    /** 行间距，单位：像素 */
    private int mRowSpacePadding = 3;

    /**
     * 换行的列序号(注意是列号，而不是像素位置），<br/>
     * 当该参数不为0时， 会在该列处换行<br/>
     * 无法全部显示在画布内时， 会根据画布大小进行自动换行
     */
    private int wrapIndex = 0;
    
    /**
     * 显示的文字Model, 主要提供数据及其转换功能
     */
    private CurveColorTextModel mTextViewModel;
    
    /** 字体高度，控制行高*/
    protected float fontHeight = 0;
    
    /**
     * 控制是显示技术指标 还是 显示数据信息<br/>
     * true，显示技术指标<br/>
     * false，显示数据信息
     */
    private boolean isShowParam = false;
    
    /**
     * 是否显示 透明背景图 <br/>
     * true: 显示 <br/>
     * false：不显示，默认
     */
    private boolean isShowAlphaLayer = false;
    
    /**
     * 控制是否显示技术指标名字
     */
    private boolean isShowTechName = true;
    
    /**
     * Reused by getBgLayerBound so drawing does not allocate a new Rect on every frame.
     */
    private Rect mRect;
    public CurveColorText(){
        super();
        mPaint.setAntiAlias(true);  //抗锯齿
        mPaint.setTextSize(19); //字号
        
        // 将默认的typeface转换为自定义的数字字体
        mPaint.setTypeface(HexinApplication.getHxApplication().getDigitalTypeFace());
        // Paddings are in dp-like units scaled to pixels. At density 2 the x padding becomes 16,
        // and the row spacing becomes 3*2=6.
        if (EQConstants.DENSITY > 0.0f) {
            mXCellSpacePadding *= EQConstants.DENSITY;
            mRowSpacePadding = (int) (mRowSpacePadding * EQConstants.DENSITY);
        }

        // Read here after the paint's size and typeface are set; this is the row height used by
        // every layout loop below.
        fontHeight = getFontHeight();
    }
    
    /**
     * Uses the given model as is and registers this view as its change listener; a null model
     * clears the current one without registering anything.
     */
    public void setTextViewModel(CurveColorTextModel mTextViewModel) {
        this.mTextViewModel = mTextViewModel;
        if (this.mTextViewModel != null)
            this.mTextViewModel.setOnChangerListener(this);
    }

    /**
     * Keeps a copy of the model, then drops each curve line whose horizontal-indicator flag
     * differs from isHorizonal; with a null model the previously held model is filtered in place
     * instead.
     */
    public void setTextViewModel(CurveColorTextModel model, boolean isHorizonal) {
        if (model != null) {

            mTextViewModel = model.copy();
            if (mTextViewModel != null) {
                mTextViewModel.setOnChangerListener(this);
            }
        }

        if (mTextViewModel != null) {
            int lineSum = mTextViewModel.getCurveCount();
            for (int i = 0; i < lineSum; i++) {
                CurveLineParser.EQCurveLineDesc lineDesc = mTextViewModel.getLineDesc(i);
                Log.i("textmodel", "setColorTextItems():isHorizonal=" + isHorizonal + ", isShowHoriIndicator="
                        + (lineDesc != null ? String.valueOf(lineDesc.isShowHoriIndicator()) : "null"));
                // After remove(i), i steps back and the count is re-read so the entry now in slot
                // i is checked next; e.g. flags [true,false,true] with isHorizonal true removes
                // slot 1, then checks the former slot 2 at index 1.
                if (lineDesc != null && isHorizonal != lineDesc.isShowHoriIndicator()) {
                    mTextViewModel.remove(i);
                    i--;
                    lineSum = mTextViewModel.getCurveCount();
                }
            }
        }
    }
    
    @Override
    protected void draw(int parentX, int parentY, Canvas canvas) {
        super.draw(parentX, parentY, canvas);
        
        // Translating to the view's origin lets onDrawText use padding-relative coordinates, and
        // save/restore keeps that translation from reaching later drawing on the same canvas.
        canvas.save();
        canvas.translate(mLeft, mTop);
        onDrawText(canvas);
        canvas.restore();
    }
    
    @Override
    protected void onMeasure(int parentWidth, int parentHeight) {
        super.onMeasure(parentWidth, parentHeight);
        // The height may grow to fit wrapped rows, and calculateHeight may also widen mWidth when
        // width is being recounted.
        mHeight = calculateHeight(mHeight);
        Log.d(TAG, "CurveColorText_onMeasure:mLeft=" + mLeft + ",mTop=" + mTop + ",parent=" + getUnit().toString()
                + ",CS=" + mCanvasWidth + ",CH=" + mCanvasHeight );
    }

    /**
     * Same text drawing as draw but for a canvas supplied by the caller; a null canvas draws
     * nothing.
     */
    public void drawText(Canvas canvas){
        if(canvas != null){
            canvas.save();
            canvas.translate(mLeft, mTop);
            onDrawText(canvas);
            canvas.restore();
        }
    }
    
    /**
     * Returns the shared mRect, so a caller must finish with it before calling again.
     */
    private Rect getBgLayerBound(int left,int top, int right, int bottom ){
        if (mRect == null) {
            mRect = new Rect(left, top, right, bottom);
        }else{
            mRect.set(left, top, right, bottom);
        }
        return mRect;
    }
    
    /**
     * 显示文本
     */
    private void onDrawText(Canvas canvas){
        
        // In parameter mode nothing at all is drawn when the tech name is hidden, not even the
        // background.
        if (isShowParam) {
            if (!isShowTechName) {
                return;
            }
            String paramText = getTechParamText();
            if (paramText != null) {
                int xLength = (int) mPaint.measureText(paramText);
                
                // The background runs from (1,1) to the text width plus one cell padding, and is
                // one row tall including top and bottom padding.
                Rect bfLayerRect = getBgLayerBound(1, 1, xLength + mXCellSpacePadding, (int) (mParams.topPadding + fontHeight + mParams.bottomPadding));
               
                mPaint.setColor(
                        ThemeManager.getColor(HexinApplication.getHxApplication(),
                        R.color.alpha_layer_color));
                // setAlpha must come after setColor, because setColor replaces the paint's alpha
                // with the colour's own; 255 is restored before the text is drawn.
                mPaint.setAlpha(165);
                canvas.drawRect(bfLayerRect, mPaint);
                mPaint.setAlpha(255);
                mPaint.setColor(getTechParamColor());
                
                // drawText takes the baseline, so topPadding + fontHeight puts the first row's
                // baseline one font height below the top padding.
                canvas.drawText(paramText, mParams.leftPadding, (int) (mParams.topPadding + fontHeight), mPaint);
            }
        } else {
            List<ColorTextItem> list = getListItem();
            if (list == null) {
                return;
            }
            
            // xLength is the running pen x and yLength the current baseline; both restart before
            // the text pass below.
            int xLength = mParams.leftPadding;
            int yLength = (int) (mParams.topPadding + fontHeight);
            
            int itemIndex = 0;
            // 画透明背景层
            if (isShowAlphaLayer) {
                int bgLayerColor = ThemeManager.getColor(HexinApplication.getHxApplication(),
                        R.color.alpha_layer_color);
                for (ColorTextItem cti : list) {
                    String key = checkAndGetValue(cti.getLabel());
                    String value = checkAndGetValue(cti.getValue());
                    if (key == null && value == null) {
                        itemIndex += 1;
                        continue;
                    }
                    float len = mPaint.measureText(key + value);
    
                    // 长度超出，换行
                    if (xLength + len > mWidth || (wrapIndex != 0 && wrapIndex == itemIndex)) {
                        // At each wrap the finished row's width becomes the right edge of a
                        // rectangle from the top down to the current row, then the pen moves one
                        // row down.
                        Rect bfLayerRect = getBgLayerBound(1, 1, xLength, yLength + mParams.bottomPadding);

                        mPaint.setColor(bgLayerColor);
                        mPaint.setAlpha(165);
                        canvas.drawRect(bfLayerRect, mPaint);
                        yLength += (fontHeight + mRowSpacePadding);
                        xLength = mParams.leftPadding;
                    }
                    
                    // len covers label and value together, so each pair advances by its measured
                    // width plus mXCellSpacePadding.
                    xLength += (len + mXCellSpacePadding);
                    itemIndex += 1;
                }
    
                // Covers the last row, whose width is only known after the loop.
                Rect bfLayerRect = getBgLayerBound(1, 1, xLength, yLength + mParams.bottomPadding);
                mPaint.setColor(bgLayerColor);
                mPaint.setAlpha(165);
                canvas.drawRect(bfLayerRect, mPaint);
            }
            
            // 画文字
            xLength = mParams.leftPadding;
            yLength = (int) (mParams.topPadding + fontHeight);
            mPaint.setAlpha(255);
            itemIndex = 0;
            for (ColorTextItem cti : list) {
                String key = checkAndGetValue(cti.getLabel());
                String value = checkAndGetValue(cti.getValue());
                if (key == null && value == null) {
                    continue;
                }
                float len = mPaint.measureText(key + value);

                // 长度超出，换行
                if (xLength + len > mWidth || (wrapIndex != 0 && wrapIndex == itemIndex)) {
                    yLength += (fontHeight + mRowSpacePadding);
                    xLength = mParams.leftPadding;
                }

                //新接口： 用来支持换色功能
                HashMap<Integer, Object> keyColorKeysMap = cti
                        .getLabelColorsMap();
                HashMap<Integer, Object> valueColorKeysMap = cti
                        .getValueColorsMap();
                // Per-value colours apply only when both maps are non-empty and equal in size and
                // both hold String[] colour keys under 8026; otherwise the fixed label and value
                // colours below are used.
                if (keyColorKeysMap != null && keyColorKeysMap.size() != 0 && valueColorKeysMap != null
                        && valueColorKeysMap.size() != 0 && keyColorKeysMap.size() == valueColorKeysMap.size()) {
                    Object keyColorkeys = keyColorKeysMap
                            .get(8026);
                    Object valueColorkeys = valueColorKeysMap
                            .get(8026);
                    if (keyColorkeys instanceof String[]
                            && valueColorkeys instanceof String[]) {
                        String[] keyKey = (String[]) keyColorkeys;
                        String[] valueKey = (String[]) valueColorkeys;
                        int[] keyColors = colorKeyTocolorValue(keyKey);
                        int[] valueColors = colorKeyTocolorValue(valueKey);
                        if (keyColors != null || valueColors != null) {
                            // The sign of the value picks the colour slot: non-numeric text
                            // (returned as Integer.MIN_VALUE) or negative uses slot 0, positive
                            // slot 1, zero slot 2; e.g. "-0.5" gives 0, "1.2" gives 1, "0" gives
                            // 2. Each colour array needs at least three entries.
                            double valueDouble = cutPointToDouble(value.toString());
                            int keyColor = 0;
                            int valueColor = 0;
                            if (valueDouble == Integer.MIN_VALUE || valueDouble < 0) {
                                keyColor = keyColors[0];
                                valueColor = valueColors[0];
                            }else if(valueDouble > 0){
                                keyColor = keyColors[1];
                                valueColor = valueColors[1];
                            } else {
                                keyColor = keyColors[2];
                                valueColor = valueColors[2];
                            }
                            mPaint.setColor(keyColor);
                            canvas.drawText(key, xLength, yLength, mPaint);
                            mPaint.setColor(valueColor);
                            // The value starts at the label's measured width, so the pair reads as
                            // one string.
                            canvas.drawText(value, xLength + mPaint.measureText(key), yLength, mPaint);
                            xLength += (len + mXCellSpacePadding);
                            itemIndex += 1;
                            // Skips the fixed-colour drawing below so the pair is not drawn twice.
                            continue;
                        }

                    }
                }
                //老接口：使用固定的Label、Value颜色
                mPaint.setColor(cti.getLabelColor());
                canvas.drawText(key, xLength, yLength, mPaint);
                mPaint.setColor(cti.getValueColor());
                canvas.drawText(value, xLength + mPaint.measureText(key), yLength, mPaint);
                xLength += (len + mXCellSpacePadding);
                itemIndex += 1;
            }
        }
    }
    
    /**
     * 计算高度，在初始设定高度是AUTO的情况下，需要自动计算其高度
     * (线程不稳定，直接在同步方法底下执行，避免一次循环后 值会发生变化)
     */
    private int calculateHeight(int height) {

        List<ColorTextItem> list = getListItem();
        if (list == null) {
            return height;
        }
        // Locks the list so that other code also locking on it cannot change it while the loop
        // runs.
        synchronized (list) {
            // 初始化X和Y的长度位置
            int xLength = mParams.leftPadding;
            int yLength = (int) (mParams.topPadding + fontHeight);

            // 循环运行， 计算每个Item的占用的长度
            int itemIndex = 0;
            for (ColorTextItem cti : list) {
                String key = checkAndGetValue(cti.getLabel());
                String value = checkAndGetValue(cti.getValue());
                if (key == null && value == null) {
                    itemIndex += 1;
                    continue;
                }
                float len = mPaint.measureText(key + value);
                
                // 长度超出，换行
                if ((xLength + len > mWidth && !isNeedReCountWidth) || (wrapIndex != 0 && wrapIndex == itemIndex)) {
                    yLength += (fontHeight + mRowSpacePadding);
                    xLength = mParams.leftPadding;
                }
                xLength += (len + mXCellSpacePadding);
                itemIndex += 1;
            }
            // Example: topPadding 2, fontHeight 20, row spacing 6, bottomPadding 3 and two rows
            // give 22 + 26 + 3 = 51.
            yLength += mParams.bottomPadding;
            
            // 如果算出来的结果大于初始的高度， 将其赋值给自身，否则保持初始高度不变
            if(isNeedReCountHeight && yLength > height){
                height = yLength;
            }
            if (isNeedReCountWidth && xLength > mWidth) {
                mWidth = xLength;
            }
        }
        return height;
    }
    
    /**
     * 获取该模块需要的高度
     */
    protected int getNeedHeight(int parentY, int parentX){
        // Absolute position including margins, used only by the MATCH_PARENT cases.
        int x = parentX + mParams.leftMargin;
        int y = parentY + mParams.topMargin;
        
        int height = 0;
        int width = 0;
        
        // A fixed positive size or MATCH_PARENT clears the matching recount flag, so
        // calculateHeight keeps that dimension and wraps within the width.
        if(mParams.width > 0){
            width = mParams.width;
            isNeedReCountWidth = false;
        }
        if(mParams.height > 0){
            height = mParams.height;
            isNeedReCountHeight = false;
        }
        if(mParams.width == ViewGroup.LayoutParams.MATCH_PARENT){
            // Fills the canvas from x to its right edge less the right margin; e.g. canvas 720, x
            // 10 and rightMargin 10 give 700.
            width = mCanvasWidth - x - mParams.rightMargin;
            isNeedReCountWidth = false;
        }
        if(mParams.height == ViewGroup.LayoutParams.MATCH_PARENT){
            height = mCanvasHeight - y - mParams.bottomMargin;
            isNeedReCountHeight = false;
        }
        // With no size set, height starts at 0, so the result is the computed content height when
        // height recounting is on.
        return calculateHeight(height);
    }
    
    public CurveUnit getUnit() {

        // Assumes the parent is a CurveUnit; the cast fails for any other parent.
        return (CurveUnit) getParent();
    }

    /**
     * Returns Integer.MIN_VALUE as a marker for text that HexinUtils.isNumerical rejects;
     * onDrawText treats that marker like a negative value.
     */
    public double cutPointToDouble(String text) {
        if (HexinUtils.isNumerical(text)) {
            return Double.parseDouble(text);
        } else {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * 将颜色key数组转换为对应的颜色值数组
     */
    public int[] colorKeyTocolorValue(String[] colorKeys) {
        // Null in gives null out; otherwise one theme curve colour per key, in the same order.
        if (colorKeys == null) {
            return null;
        }
        int[] colors = new int[colorKeys.length];
        for (int i = 0; i < colorKeys.length; i++) {
            colors[i] = ThemeManager.getCurveColor(colorKeys[i]);
        }
        return colors;
    }

    /**
     * 获取列表项
     */
    public List<ColorTextItem> getListItem() {
        // Null when no model is set; callers treat that as nothing to lay out or draw.
        if (mTextViewModel != null) {
            return mTextViewModel.getItemList();
        }
        return null;
    }
    
    public String getTechParamText() {
        if (mTextViewModel != null) {
            return mTextViewModel.getParamText();
        }
        
        return null;
    }
    
    public int getTechParamColor() {
        if (mTextViewModel != null) {
            return mTextViewModel.getParamTextColor();
        }
        
        // White is the fallback when no model is set.
        return Color.WHITE;
    }

    /**
     * 数据集发生改变， 重算位置
     */
    @Override
    public void onDataSetChange(List<ColorTextItem> list) {
        // Recovers the parent origin from this view's position by removing the margins, so
        // getNeedHeight adds them back at the same place.
        int x = mLeft;
        int y = mTop - mParams.topMargin;

        int needHeight = 0;
        needHeight = getNeedHeight(y, x - mParams.leftMargin);
        // A controller request to force a new measure pass is sent only when the needed height
        // differs, keyed by the unit's page. A unit without a page key gets no request.
        if (mParams != null && needHeight != mHeight) {
            if (getUnit() != null && getUnit().mPageKey != null) {
                Log.d(TAG, "CurveColorText_onDataSetChange:force measure!!");
                CurveCtrlNew.getInstance().notifyAction(getUnit().mPageKey, ActionEvent.ACTION_FORCE_MEASURE,
                        null);
            }
        }
    }
    /**
     * zjby下绘制Level2的Logo
     */
    private void drawL2Logo(Context context, Canvas canvas, String strLabel) {
        // Decodes the logo from resources, to be scaled into a rectangle of the configured logo
        // size at (1,1).
        final Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zjby_level2);
        final int logo_Width = context.getResources().getDimensionPixelSize(R.dimen.tech_zjby_l2_logo_width);
        final int logo_Height = context.getResources().getDimensionPixelSize(R.dimen.tech_zjby_l2_logo_height);

        Rect src = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        Rect dst = new Rect(1, 1, logo_Width, logo_Height);
        // getTextBounds 用于测量文本的的高度和宽度
        Rect bounds = new Rect();
        mPaint.getTextBounds(strLabel, 0, strLabel.length(), bounds);
        // The logo sits 5 px to the right of the label's text bounds.
        float left = bounds.width() + 5;
        final int topPadding = context.getResources().getDimensionPixelSize(R.dimen.curve_layer_toppadding);
        final int marginTop = context.getResources().getDimensionPixelSize(R.dimen.tech_zjby_l2_logo_margintop);
        // Integer division happens before the cast: e.g. text height 20, top padding 6, margin 4
        // and logo height 24 give (20+6+4-24)/2 = 3.
        float top = (float) ((bounds.height() + topPadding + marginTop - logo_Height) / 2);
        // top为负时取0
        if (top < 0) {
            top = 0;
        }
        canvas.translate(left, top);
        mPaint.setAlpha(165);
        // With a null source rect the whole bitmap is drawn into dst at alpha 165, and the alpha
        // is then reset.
        canvas.drawBitmap(srcBitmap, null, dst, mPaint);
        mPaint.setAlpha(255);
    }

    @Override
    public void onCursorVisible(boolean isVisible) {
        // A visible cursor shows the data items; a hidden cursor shows the technical parameter
        // text.
        this.isShowParam = !isVisible;
    }
    
    public CurveColorTextModel getTextViewModel() {
        return mTextViewModel;
    }

    public String checkAndGetValue(String value) {
        // Maps null to an empty string so measuring and concatenation never see null.
        return (value == null ? "" : value);
    }

    public int getWrapIndex() {
        return wrapIndex;
    }

    public void setWrapIndex(int wrapIndex) {
        this.wrapIndex = wrapIndex;
    }

    public void setShowParam(boolean isShowParam) {
        this.isShowParam = isShowParam;
    }

    public void setShowAlphaLayer(boolean isShowAlphaLayer) {
        this.isShowAlphaLayer = isShowAlphaLayer;
    }

    public void setShowTechName(boolean isShowTechName) {
        this.isShowTechName = isShowTechName;
    }
    
}
