/*
 * Draws a quote header: a top separator line, a large price with two optional rise values beneath
 * it, and an optional small text at the bottom. To the right, label/value pairs are laid out two
 * per column. Items come from a CurveHeadTextModel looked up by the ids in drawIds, so
 * setHeadTextModel and setDrawIds must be called before drawing; without a model only the
 * separator is drawn. Each draw rebuilds the description string returned by getmContentDes.
 * onMeasure derives the height from the same font metrics that draw uses, and onCursorVisible
 * toggles the bottom text.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.evtanix.android.component.curve.data.ColorTextItem;
import com.evtanix.android.component.curve.data.CurveHeadTextModel;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 表头
 */
public class CurveHeadView extends CurveView implements
		CurveUnit.OnCursorVisibleListener {

	/**
	 * 默认列数
	 */
	public static final int TOTAL_COLUMN_3 = 3;
	/**
	 * drawIds 数量为 {@link #DRAWID_NUM_EIGHT} 时的列数
	 */
	public static final int TOTAL_COLUMN_2 = 2;
	/***
	 * 当{@link #drawIds}.length = DRAWID_NUM_EIGHT 时，设置{@link #mColumn}为
	 * {@link #TOTAL_COLUMN_2}，排版有所不同
	 */
	public static final int DRAWID_NUM_EIGHT = 8;
	
	/**
	 * Placeholder shown when an item, its label or its value is missing.
	 */
	private static final String DEFAULT_VALUE = "--";
	
	/**
	 * 头部画笔
	 */
	private Paint mLinePaint = new Paint();

	/**
	 * 文字大小
	 */
	private float mTextSize = 20.0f;

	/**
	 * 价格文字大小
	 */
	private float mPriceTextSize = 30.0f;

	/**
	 * 头部一些文字上下之间的间距
	 */
	private static float OFFSET = 5.0f;

	/**
	 * 线条的宽度
	 */
	private int minLinearWidth = 0;

	/**
	 * 是否有盘口弹窗
	 */
	private boolean hasPankouPopWin = true;

	/**
	 * 字体类型
	 */
	private Typeface mDigitalTypeface;

	public CurveHeadView(Context context) {
		mPaint.setAntiAlias(true);
		// OFFSET is static, so each new instance overwrites this spacing for every instance.
		OFFSET = context.getResources().getDimensionPixelSize(
				R.dimen.fenshi_headLine_jiange);
		// The digital typeface is cached on the application object. The first instance loads it
		// from assets and stores it there, so later instances reuse it.
		mDigitalTypeface = ((HexinApplication) context.getApplicationContext()).getDigitalTypeFace();
		
		if (mDigitalTypeface == null) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/THSMoneyfont-Medium.otf");

	        ((HexinApplication)context.getApplicationContext()).setDigitalTypeFace(typeface);
	        
	        mDigitalTypeface = typeface;
		}
		
		actionId = ActionEvent.ACTION_KLINE_HEAD;
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setColor(ThemeManager.getColor(context, R.color.global_bg));
		// The line width is one density-independent pixel converted to pixels.
		minLinearWidth = context.getResources().getDimensionPixelSize(R.dimen.dp1);
		mLinePaint.setStrokeWidth(minLinearWidth);
	}

	/**
	 * 头部文字内容
	 */
	CurveHeadTextModel mHeadTextModel;

	private int mColumns = 4;

	/**
	 * Reset to 3 on every draw and lowered to 2 when exactly eight ids are given.
	 */
	protected int mColumn = 3;

	@Override
	protected void draw(int paintFlag, int selectIndex, Canvas canvas) {
		super.draw(paintFlag, selectIndex, canvas);

		canvas.drawLine(0, 0, mWidth, 0, mLinePaint);

		mContentDes = "";

		CurveHeadTextModel model = mHeadTextModel;
		// Without a model, only the separator is drawn and the description stays empty.
		if (model == null) {
			return;
		}
		mColumn = 3;
		int[] txtid = this.drawIds;

		// At least seven ids are required. Index 0 is the price, 1 and 2 are the rise values, 3 is
		// the bottom text, and 4 onward are the label/value pairs.
		if (txtid == null || txtid.length <= 6) {
			throw new IllegalArgumentException("drawIds is wrong!");
		}
		if (drawIds.length == DRAWID_NUM_EIGHT) {
			mColumn = TOTAL_COLUMN_2;
		}

		// Drawing happens in local coordinates after translating to mLeft, mTop; the restore at
		// the end undoes this.
		canvas.save();
		canvas.translate(mLeft, mTop);
		float startY = mParams.topPadding;
		float startX = mParams.leftPadding;
		
		defaulTypeface = mPaint.getTypeface();
		final float basicH = mPriceTextSize;
		// 一行字的高度
		mPaint.setTextSize(mTextSize);
		float oneTxtH = getFontHeight();
		mPaint.setTextSize(basicH);
		float pHeight = this.getFontHeight();
		float fontPading = this.getAscToTopDistance();
		// When the font has no gap between top and ascent, an eighth of the price line height is
		// used as the padding instead.
		if (fontPading == 0) {
			fontPading = pHeight / 8;
		}
		// Width of the price column. A width of 400 with three columns gives 400 * 1.1 / 4 = 110;
		// two columns give about 146.7.
		float midDivLine = mWidth * 1.1f / (mColumn + 1);
		// 第一行Y坐标
		float row1Y = startY + fontPading + oneTxtH;
		// 第二行Y坐标
		float row2Y = row1Y + oneTxtH + OFFSET;
		// 画价格
		ColorTextItem text = getColorTextItem(this.drawIds[0]);
		mPaint.setColor(text.getValueColor());
		mPaint.setTypeface(mDigitalTypeface);
		String content = getDrawValue(text);
		// The price size shrinks until the price fits inside the price column.
		setFitTextSize(content, midDivLine, mPaint);
		// This baseline, row2Y - oneTxtH, equals row1Y + OFFSET, just below the first label row.
		canvas.drawText(content, startX, row2Y - oneTxtH, mPaint);
		String pre =  HexinApplication.getHxApplication().getString(R.string.chicang_tablehead_price);
		mContentDes += pre + content;
		mPaint.setTextSize(mTextSize);
		if (isNeedShowRiseAndFall) {
			ColorTextItem textUp = getColorTextItem(this.drawIds[1]);
			ColorTextItem textDown = getColorTextItem(this.drawIds[2]);
			String contentUp = getDrawValue(textUp);
			String contentDown = getDrawValue(textDown);
			// Both rise values are shrunk together to share the price column less the gap between
			// them. The second value starts after the first's measured width plus twice OFFSET.
			setFitTextSize(contentUp + contentDown, midDivLine - OFFSET * 2, mPaint);
			// 画上涨数
			mPaint.setColor(textUp.getValueColor());
			canvas.drawText(contentUp, startX, row2Y, mPaint);
			mPaint.setColor(textDown.getValueColor());
			canvas.drawText(
					contentDown,
					startX + measureText(contentUp) + OFFSET * 2,
					row2Y,
					mPaint);
			mContentDes += HexinApplication.getHxApplication().getString(R.string.amount_up) + contentUp + HexinApplication.getHxApplication().getString(R.string.increase) + contentDown;
		}
		ColorTextItem text2 = getColorTextItem(this.drawIds[3]);

		// The bottom text uses the default typeface at 80% of the label size and is drawn only
		// while the cursor is visible.
		mPaint.setTypeface(defaulTypeface);
		mPaint.setTextSize(mTextSize * 0.8f);
		String content2 = getDrawValue(text2);
		if (isShowTime) {
			mPaint.setColor(text2.getValueColor());
			canvas.drawText(content2, startX, mHeight - 3, mPaint);
		}

		// The remaining width is split evenly. For example, width 400, leftPadding 0, OFFSET 5 and
		// three columns give (400 - 110 - 5) / 3 = 95 per column, with the first column starting
		// at x 115.
		startX += midDivLine;

		// 例如 1* 1
		float everyWVaule = (mWidth - startX - OFFSET) / (mColumn);
		startX += OFFSET;

		// 画第一列
		drawLabAndValue(canvas, getColorTextItem(drawIds[4]), startX, row1Y,
				everyWVaule);
		drawLabAndValue(canvas, getColorTextItem(drawIds[5]), startX, row2Y,
				everyWVaule);
		// From id 6 on, ids are taken in pairs per column, upper row first. With eight ids,
		// columns {4, 5} and {6, 7} fill the two columns. An odd trailing id gets only the upper
		// row.
		int lineCount = 6;
		while (lineCount < drawIds.length) {
			startX += everyWVaule;
			drawLabAndValue(canvas, getColorTextItem(drawIds[lineCount++]),
					startX, row1Y, everyWVaule);
			if (lineCount < drawIds.length)
				drawLabAndValue(canvas, getColorTextItem(drawIds[lineCount++]),
						startX, row2Y, everyWVaule);
		}
		mPaint.setTypeface(defaulTypeface);
		// The badge bitmap sits at the bottom-right corner, inset on both sides by the
		// label-offset dimension.
		if (hasPankouPopWin == true) {
			Context currentActivity = MiddlewareProxy.getCurrentActivity();
			int drawableRes = ThemeManager.getDrawableRes(currentActivity, 
					R.drawable.fenshi_headline_bg);
			Bitmap bmp = BitmapCacheManager.getInstance().getBitmap(
					MiddlewareProxy.getCurrentActivity(), drawableRes);
			final int dimensionPixelSize = currentActivity.getResources().
					getDimensionPixelSize(R.dimen.fenshi_pop_label_offset);
			canvas.drawBitmap(bmp, getWidth()-bmp.getWidth()-dimensionPixelSize, 
					getHeight()-bmp.getHeight()-dimensionPixelSize, mPaint);
		}
		canvas.restore();
	}

	/**
	 * The height is the small text height, plus two label lines, plus the price font's top padding
	 * and 1.5 times OFFSET. The small font's top padding is then subtracted and topPadding added.
	 * Only mHeight is changed here.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		float basicH = mPriceTextSize;
		mPaint.setTextSize(basicH);
		float pHeight = this.getFontHeight();

		float fontPading = this.getAscToTopDistance();
		if (fontPading == 0) {
			fontPading = pHeight / 8;
		}
		mPaint.setTextSize(mTextSize);
		float oneTxtH = getFontHeight();
		mPaint.setTextSize(mTextSize * 0.8f);
		float smallTxtH = this.getFontHeight();
		float smallPading = this.getAscToTopDistance();
		if (smallPading == 0) {
			smallPading = this.getFontHeight() / 8;
		}
		double totalH = smallTxtH + oneTxtH * 2 + fontPading;
		mHeight = (int) (totalH + OFFSET * 1.5 - smallPading) + mParams.topPadding;
	}

	private Typeface defaulTypeface;

	public void setmColumns(int columns) {
		this.mColumns = columns;
	}

	/**
	 * The label is drawn at the label size and default typeface. The value follows after the label
	 * width plus OFFSET, in the digital typeface, shrunk to fit what is left of the column.
	 */
	private void drawLabAndValue(Canvas canvas, ColorTextItem colorText,
			float x, float y, float everyWVaule) {
		if (colorText == null) {
			return;
		}
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(colorText.getLabelColor());
		String lab = (colorText.getLabel() == null ) ? DEFAULT_VALUE : colorText
				.getLabel();
		String value = (colorText.getValue() == null ) ? DEFAULT_VALUE : colorText
				.getValue();
		mPaint.setTypeface(defaulTypeface);
		canvas.drawText(lab, x, y, mPaint);
		float measureTxtLen = measureText(lab);
		setFitTextSize(value, everyWVaule - measureTxtLen - OFFSET, mPaint);
		mPaint.setColor(colorText.getValueColor());
		mPaint.setTypeface(mDigitalTypeface);
		canvas.drawText(value, x + measureTxtLen + OFFSET, y, mPaint);
		mContentDes += lab + value;
	}

	/** 用于暂存长方形 */
	private RectF mRectF;

	private RectF getRectF(float left, float top, float right, float bottom) {
		if (mRectF == null)
			mRectF = new RectF();
		mRectF.set(left, top, right, bottom);
		return mRectF;
	}

	/**
	 * Shrinks the paint's current size in steps of 0.2 until the text is narrower than maxWidth,
	 * and leaves the paint at that size. Empty text or a non-positive width leaves the size
	 * unchanged.
	 */
	private void setFitTextSize(String value, float maxWidth, Paint paint) {
		if (value == null || "".equals(value) || maxWidth <= 0) {
			return;
		}
		float fitFontSize = paint.getTextSize();
		while (paint.measureText(value) >= maxWidth) {
			fitFontSize -= 0.2f;
			paint.setTextSize(fitFontSize);
		}
	}

	/**
	 * Never returns null. An id missing from the model yields a placeholder item whose label and
	 * value are both DEFAULT_VALUE, in transformed white.
	 */
	private ColorTextItem getColorTextItem(int drawId) {
		ColorTextItem buffer = mHeadTextModel.getItem(drawId);
		if (buffer == null) {
			int wColor = HexinUtils.getTransformedColor(
					Color.WHITE, HexinApplication.getHxApplication());
			buffer = new ColorTextItem(DEFAULT_VALUE, wColor, DEFAULT_VALUE, wColor);
		}
		return buffer;
	}

	private String getDrawValue(ColorTextItem text) {
		if (text == null) {
			return "";
		}
		return text.getValue() == null ? DEFAULT_VALUE : text.getValue();
	}

	private float measureText(String text) {
		// "".endsWith(text) is true only for an empty string, so null and empty text both measure
		// as zero.
		if (text == null || "".endsWith(text)) {
			return 0;
		}
		return mPaint.measureText(text);
	}

	private float getAscToTopDistance() {
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		// Both values are negative and top lies at or above ascent, so the result is the extra
		// room above the ascent. It is zero when the two coincide.
		return fontMetrics.ascent - fontMetrics.top;
	}

	@Override
	public void setTextSize(float setTxtS) {
		mTextSize = setTxtS;
	}

	public void setPriceTextSize(float setTxtS) {
		mPriceTextSize = setTxtS;
	}

	public void setHeadTextModel(CurveHeadTextModel headTextModel) {
		this.mHeadTextModel = headTextModel;
	}

	private boolean isNeedShowRiseAndFall = true;

	public void setNeedShowRiseAndFall(boolean isNeedShowRiseAndFall) {
		this.isNeedShowRiseAndFall = isNeedShowRiseAndFall;
	}

	public CurveHeadTextModel getHeadTextModel() {
		return mHeadTextModel;
	}

	public void setDrawIds(int[] mDrawIds) {
		this.drawIds = mDrawIds;
	}

	private int[] drawIds;

	private boolean isShowTime = false;

	@Override
	public void onCursorVisible(boolean isShow) {
		isShowTime = isShow;

	}

	/**
	 * Rebuilt from empty on every draw from the price, the rise values and each label/value pair.
	 */
	private String mContentDes = "";
	
	@Override
	public String getmContentDes() {
		return mContentDes;
	}
	
	/**
	 * 设置有无弹窗
	 */
	public void setHasPankouPopWin(boolean hasPankouPopWin) {
		this.hasPankouPopWin = hasPankouPopWin;
	}
}
