/*
 * Draws a grid of label/value pairs from a HangQingTableData directly onto the canvas, in two or
 * three columns. The constructor reads a display type from the styleable attributes and loads
 * dimensions for it: either the plain table, or one of two popup variants that also set a value
 * text size and a shared digital typeface. updateColumnCount picks two columns only for the plain
 * table with data types 2, 3, 12 or 13. Both onMeasure and onDraw call it, so the measured height
 * and the drawn grid use the same column count. Rows are grouped in pairs, with extra spacing
 * after every second row, plus a divider in the plain table.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import unnamed.HangQingTableData;
import com.evtanix.plat.android.R;

/**
 * 实时行情 table 上的View
 */
public class HangQingInfoTableView extends View {
	
	public static final String TAG = "HangQingInfoTableView";
	
	private HangQingTableData tableData;
	/**
	 * Default kept when the display type matches none of the three cases, because then no
	 * dimensions are loaded.
	 */
	private int rowSpacing = 10; // 行间距
	protected Typeface typeface;
	private float columnWidth; // 列宽
	private int firstColumnWidth; // 两列显示时的列间距
	private int labelTextSize;
	/**
	 * -1 means no separate value size, so values are drawn at the label size set just before them.
	 */
	private int valueTextSize = -1;
	private int columnSpacing; // 列间距

	/**
	 * 列数
	 */
	private int columnCount = 3;
	
	public static final int TOTAL_COLUMN_2 = 2;
	public static final int TOTAL_COLUMN_3 = 3;
	/**
	 * HangQingInfoTableView 样式属性中显示类型的索引
	 */
	private static final int TYPE_STYLE_ID = 0;
	
	
	/**
	 * 显示类型 stocktabview中的table
	 */
	private static final int TABLE_VIEW = 0;
	/**
	 * 显示类型 竖屏分时popwindow中
	 */
	private static final int TABLE_VIEW_PANEL_POP = 1;
	/**
	 * 显示类型 横屏分时popwindow中
	 */
	private static final int TABLE_VIEW_PANEL_LAND_POP = 2;
	
	private int displayType = TABLE_VIEW;
	
	public HangQingInfoTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HangQingInfoTableView);
		// Attribute index 0 of the styleable array selects the display type, with TABLE_VIEW as
		// the default.
		displayType = attributes.getInteger(TYPE_STYLE_ID, TABLE_VIEW);
		attributes.recycle();
		switch (displayType) {
		case TABLE_VIEW:
			loadDimensions();
			break;
		case TABLE_VIEW_PANEL_POP:
			initPop();
			break;
		case TABLE_VIEW_PANEL_LAND_POP:
			initLandPop();
			break;
		default:
			break;
		}
	}

	public HangQingInfoTableView(Context context) {
		this(context, null);
	}

	private void loadDimensions() {
		rowSpacing = getResources().getDimensionPixelSize(2131232093);
		firstColumnWidth = getResources().getDimensionPixelSize(
				2131231302);
		labelTextSize = getResources().getDimensionPixelSize(
				2131232082);
		columnSpacing = getResources().getDimensionPixelSize(
				2131232094);
	}

	public void setData(HangQingTableData data) {
		tableData = data;
		// postInvalidate lets this be called from a non-UI thread.
		postInvalidate();
	}

	public void clearData() {
		if (tableData != null) {
			tableData.clear();
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception while drawing is caught and printed, which can leave the frame partly
		// drawn.
		try {
			String contentDescription = "";
			if (tableData != null) {
				updateColumnCount();
				String[][] datas = tableData.getValues();
				int[][] colors = tableData.getColors();
				if (datas != null && colors != null) {
					// 数据个数
					int lengthI = datas.length;
					int lengthJ = datas.length;
					// 内码
					int[] inCodeArray = tableData.getIds();
					// 指标名
					String[] labelArray = tableData.getLabels();
					// 一共有多少指标
					int totalLabel = inCodeArray.length;
					// Draws only when the label, id and value arrays all have the same length.
					if (labelArray != null && lengthI == lengthJ
							&& inCodeArray.length == labelArray.length
							&& lengthI == inCodeArray.length) {
						int totalItem = labelArray.length;
						// 指标名颜色
						int itemColor = displayType != TABLE_VIEW_PANEL_POP && displayType != TABLE_VIEW_PANEL_LAND_POP
								? ThemeManager.getColor(getContext(), 2131493912)
								: ThemeManager.getColor(getContext(), 2131493128);
						int dividerColor = ThemeManager.getColor(getContext(),
								2131493695);
						float paddingLeft = getPaddingLeft();
						float paddingTop = getPaddingTop();
						float fontWidth = getWidth() - paddingLeft
								- getPaddingRight();

						float currentX;
						float currentY = paddingTop;

						// 共多少行
						int lineCount = 0;
						// Ceiling division: 7 labels in 3 columns give 3 lines.
						if (totalLabel % columnCount == 0) {
							lineCount = totalLabel / columnCount;
						} else {
							lineCount = totalLabel / columnCount + 1;
						}
						// 定义列宽
						if (isTwoColumns()) {
							columnWidth = (fontWidth - firstColumnWidth) / columnCount;
						} else {
							columnWidth = (fontWidth - columnSpacing * (columnCount - 1)) / columnCount;
						}

						Paint fontPaint = getPaint();
						// The paint's original typeface is kept so each label switches back to it
						// after a value has switched to the digital typeface.
						Typeface tf = fontPaint.getTypeface();
						float fontHeight = getTextHeight(fontPaint);
						Paint.FontMetrics fm = fontPaint.getFontMetrics();
						for (int i = 0; i < lineCount; i++) {
							// 画每一行

							// 文字基线
							float ybase = currentY + (fontHeight - fm.bottom);
							currentX = paddingLeft;
							for (int j = 0; j < columnCount; j++) {
								// 当前序号索引
								int index = columnCount * i + j;
								// The last line may be only partly filled; reaching the item count
								// ends the whole draw.
								if (index >= totalItem) {
									return;
								} 

								String label = labelArray[index];
								String[] values = datas[index];
								// Missing values or colors fall back to "--" and white; only the
								// first element of each array is used.
								if (values == null) {
									values = new String[] { "--" };
								}
								int[] colorsarray = colors[index];
								if (colorsarray == null) {
									colorsarray = new int[] { Color.WHITE };
								}
								int valColor = colorsarray[0];
								String value = values[0];
								if (value == null) {
									value = "--";
								}
								value = trimValue(value);

								// 指标名左对齐
								fontPaint.setColor(itemColor);
								fontPaint.setTextAlign(Paint.Align.LEFT);
								fontPaint.setTextSize(labelTextSize);
								fontPaint.setTypeface(tf);
								canvas.drawText(label, currentX, ybase, fontPaint);
								contentDescription += label;
								
								// 指标值在列的右边界右对齐
								float valueX = currentX + columnWidth;
								fontPaint.setTextAlign(Paint.Align.RIGHT);
								fontPaint.setColor(HexinUtils.getTransformedColor(valColor, getContext()));
								if (typeface != null) {
									fontPaint.setTypeface(typeface);
								}
								if (valueTextSize != -1) {
									fontPaint.setTextSize(valueTextSize);
								}
								// Shrinks the value in 0.2 steps until it fits the column width
								// minus the label width and 10 px; the size set for the next cell
								// undoes the shrink.
								shrinkTextToFit(value, columnWidth - fontPaint.measureText(label) - 10, fontPaint);
								canvas.drawText(value, valueX, ybase, fontPaint);
								
								contentDescription += value;
								// The description accumulates every label and value drawn so far,
								// for accessibility.
								setContentDescription(contentDescription);
								// The next column starts after this value's right edge plus the
								// gap.
								currentX = isTwoColumns() ? firstColumnWidth + valueX : columnSpacing + valueX;
							}
							currentY = fm.bottom + ybase + rowSpacing;
							// After every second row an extra rowSpacing + 1 is added;
							// getRowsHeight accounts for this when measuring.
							if ((i + 1) % 2 == 0) {
								if (displayType == TABLE_VIEW) {
									/*普通table view的分割线*/
									fontPaint.setColor(dividerColor);
									canvas.drawLine(paddingLeft, currentY + 1,
											paddingLeft + fontWidth, currentY,
											fontPaint);
								}
								currentY = currentY + (rowSpacing + 1);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 指定宽度内 自适应文字大小
	 * @param value
	 * @param maxWidth
	 * @param paint
	 */
	private void shrinkTextToFit(String value,float maxWidth,Paint paint){
		// Does nothing for a null or empty value, or a width of zero or less.
		if(value == null || "".equals(value) || maxWidth<=0){
			return;
		}
		float measuredWidth = paint.getTextSize();
		while(paint.measureText(value)>=maxWidth){
			measuredWidth = measuredWidth - 0.2f;
			paint.setTextSize(measuredWidth);
		}
	}
	
	/**
	 * 格式化值
	 * 
	 * @param value
	 * @return
	 */
	private String trimValue(String value) {
		// Caps values at 10 characters and drops a dot left at the cut. Example: "123456789.12"
		// becomes "123456789." and then "123456789".
		int len = value.length();
		if (len == 10 && value.endsWith(".")) {
			value = value.substring(0, 9);
		} else if (len > 10) {
			value = value.substring(0, 10);
			if (value.endsWith(".")) {
				value = value.substring(0, 9);
			}
		}
		return value;
	}

	/**
	 * 生成paint
	 * 
	 * @return
	 */
	private Paint getPaint() {
		// A new Paint is built on each call, starting at the label size and left alignment.
		Paint paint = new Paint();
		paint.setColor(ThemeManager.getColor(getContext(), 2131493910));
		paint.setTextSize(labelTextSize);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setAntiAlias(true);
		return paint;
	}

	/*** 获取字体高度 */
	private float getTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.bottom - fm.top;
	}

	/**
	 * 根据宽度计算高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps the width from the spec and sets the height to padding plus lineCount text heights
		// plus getRowsHeight. Without data, the measurement from super stays.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (tableData != null) {
			updateColumnCount();
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int totalLabel = tableData.getIds().length;// 一共多少指标(内码)
			int lineCount = 0;
			if (totalLabel % columnCount == 0) {
				lineCount = totalLabel / columnCount;
			} else {
				lineCount = totalLabel / columnCount + 1;
			}
			int fontHeight = (int) getTextHeight(getPaint());
			int itemHeight = lineCount * fontHeight;
			// 加了分割线，所以行间距加1
			int lineHeight = getPaddingTop() + getPaddingBottom() + itemHeight
					+ getRowsHeight(lineCount);
			setMeasuredDimension(width, lineHeight);
		}
	}

	/**
	 * 获取各个行间距之和,默认两列一行有间距 加了分割线，所以行间距加1
	 */
	private int getRowsHeight(int lineCount) {
		// Example with rowSpacing 10: 4 lines give (2 + 4 - 2) * 11 = 44, and 3 lines give (1 + 3)
		// * 10 = 40.
		if (lineCount <= 1) {
			return 0;
		} else {
			if (lineCount % 2 == 0) {
				return (lineCount / 2 + lineCount - 2) * (rowSpacing + 1);
			} else {
				return (lineCount / 2 + lineCount) * rowSpacing;
			}
		}
	}
	
	private void updateColumnCount() {
		// The two-column layout applies only to the plain table; popup types always use three
		// columns.
		if(isSpecialType() && displayType == TABLE_VIEW) {
			columnCount = 2;
		} else {
			columnCount = 3;
		}
	}
	
	private boolean isSpecialType() {
		return tableData != null && (tableData.getType() == 2 || tableData.getType() == 3 || tableData.getType() == 12 || tableData.getType() == 13);
	}

	private boolean isTwoColumns() {
		return columnCount == 2;
	}
	
	/**
	 * Loads the portrait popup dimensions, including a separate value size, and the shared
	 * typeface.
	 */
	public void initPop() {
		rowSpacing = getResources()
				.getDimensionPixelOffset(
						2131232271);
		labelTextSize = getResources().getDimensionPixelSize(
				2131232274);
		valueTextSize = getResources().getDimensionPixelSize(
				2131232275);
		columnSpacing = getResources().getDimensionPixelSize(
				2131232270);
		loadTypeface();
	}
	
	public void initLandPop() {
		rowSpacing = getResources()
				.getDimensionPixelOffset(
						2131232278);
		labelTextSize = getResources()
				.getDimensionPixelSize(
						2131232280);
		valueTextSize = getResources().getDimensionPixelSize(
				2131232275);
		columnSpacing = getResources()
				.getDimensionPixelSize(
						2131232277);
		loadTypeface();
	}
	
	public void setType(int displayType) {
		// Changes only the field; the dimensions loaded by the constructor are not reloaded.
		this.displayType = displayType;
	}
	
	private void loadTypeface() {
		// Cached on the application object, so the font asset is loaded at most once and shared by
		// all instances; the application context must be a HexinApplication.
		typeface = ((HexinApplication) getContext().getApplicationContext())
				.getTypefaceMain();
		if (typeface == null) {
			Typeface tface = Typeface.createFromAsset(getContext()
					.getAssets(), "fonts/digital.ttf");
			((HexinApplication) getContext().getApplicationContext())
					.setTypefaceMain(tface);
			typeface = tface;
		}
	}
}
