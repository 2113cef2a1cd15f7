/*
 * Draws a three-column variant of the quote header: the background nine-patch, the price with its
 * label bitmap, and the change and change-percent line. Name/value pairs follow, two per row for
 * two rows, then along the bottom in narrower columns. It reuses the parent's data, paint factory,
 * truncation and text-fitting helpers. While drawing it rewrites the shared columnWidth and
 * columnCount fields, so onDraw sets columnCount back to three on each pass. onMeasure reserves
 * one primary row plus two secondary rows.
 */
package com.evtanix.android.component.fenshitab.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.evtanix.android.component.fenshitab.data.FenShiHeadLineData;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

public class FenShiGJSHeadLineView extends FenShiHeadLineView{
    public FenShiGJSHeadLineView(Context context) {
        super(context);
    }

    public FenShiGJSHeadLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Paint textPaint = getPaint();
        textPaint.setTextSize(primaryTextSize);
        final float primaryRowHeight = -textPaint.ascent();
        textPaint.setTextSize(secondaryTextSize);
        final float secondaryRowHeight = -textPaint.ascent();
        float div = 2;
        // Height is one primary ascent, two secondary ascents and two spacings plus padding;
        // ascents of 28 and 18 with spacing 12 give 28+36+24 = 88 before padding, and descents are
        // not added.
        int height = (int)(primaryRowHeight + secondaryRowHeight * div
                + columnSpacing * div + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, height);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        final FenShiHeadLineData headLineData = this.headLineData;
        if(headLineData == null) {
            return;
        }
        // Set on each pass because the grid loop below switches columnCount to four after the
        // sixth item, and truncateText reads it.
        columnCount=TOTAL_COLUMN_3;
        Bitmap bitmap = ThemeManager.getBitmap(
                HexinApplication.getInstance(), 0, 2130837607);
        if(bitmap!=null){
            NinePatch patch=new NinePatch(bitmap,bitmap.getNinePatchChunk(),null);
            patch.draw(canvas,new RectF(0,0,getWidth(),getHeight()));
        }
        int paddingLeft=getPaddingLeft();
        int paddingRight=getPaddingRight();
        int paddingTop=getPaddingTop();
        int paddingBottom=getPaddingBottom();
        int width=getWidth()-paddingLeft-paddingRight;
        int height=getHeight()-paddingTop-paddingBottom;
        // Example: 600 px of inner width gives 1.1*600/3 = 220 px for the price column.
        columnWidth = 1.1f*width/ (float)columnCount;
        float x=paddingLeft;
        float y=paddingTop;
        String[][] data=headLineData.getDataValues();
        int[][] colorData=headLineData.getDataColors();
        String[] columnNames=headLineData.getDatanames();
        int netTitleStart=columnNames.length;
        // Stops when there are more names than value or color rows, since the loops index both
        // arrays by name position.
        if(netTitleStart> data.length||netTitleStart> colorData.length) {
            return;
        }
        Paint paint=getPaint();
        Typeface oldTypeface=paint.getTypeface();
        float lastColumnWidth=columnWidth;
        //画第一列
        for (int i=0;i<TOTAL_COLUMN_3;i++) {
            int[] colors=colorData[i];
            if(colors==null) {
                colors=new int[]{-1};
            }
            String columnText=getColumnValue(data,i);
            paint.setColor(HexinUtils.getTransformedColor(colors[0], getContext()));
            paint.setTypeface(digitalTypeface);
            switch (i)
            {
                case 0://画现价
                    String priceText=truncateText(columnText);//现价
                    paint.setTextSize(primaryTextSize);
                    float priceBaseline=y-paint.ascent();
                    fitTextSize(priceText, columnWidth, paint);
                    canvas.drawText(priceText, x, priceBaseline, paint);
                    //画标签
                    Bitmap labelBitmap = ThemeManager.getTransformedBitmap(HexinApplication.getInstance(), -2, 2130838255);
                    if(labelBitmap!=null){
                        float priceWidth=paint.measureText(priceText);
                        // The first column grows to fit price, a 5 px gap, the label and a
                        // spacing, but never below columnWidth: price 150, label 30 and spacing 12
                        // give 197, which is raised to 220.
                        lastColumnWidth=5+priceWidth+labelBitmap.getWidth()+columnSpacing;
                        if(!(lastColumnWidth>=columnWidth))
                        {
                            lastColumnWidth=columnWidth;
                        }
                        canvas.drawBitmap(labelBitmap, x+priceWidth+5, priceBaseline-labelBitmap.getHeight(), paint);
                    }
                    y=priceBaseline+columnSpacing;
                    break;
                case 1://画涨跌
                    paint.setTextSize(secondaryTextSize);
                    // Moves down by one secondary line height measured at the unshrunk secondary
                    // size, before fitTextSize may reduce it.
                    y=y-paint.ascent()+paint.descent();
                    // The change value gets half the first column less half a spacing; the change
                    // percent in case 2 is drawn at whatever size this leaves, without its own
                    // fitting.
                    fitTextSize(columnText, lastColumnWidth/2-columnSpacing/2, paint);
                    canvas.drawText(columnText, x, y, paint);
                    x+=measureTextWidth(paint, columnText)+columnSpacing;
                    break;
                case 2://画涨跌幅
                    canvas.drawText(columnText, x, y, paint);
                    break;
            }
        }
        paint.setTextSize(secondaryTextSize);
        // Remaining space is split into two columns: with 600 and 220, each is (600-220)/2 = 190.
        columnWidth=(width-lastColumnWidth)/(columnCount-1);
        x=paddingLeft+lastColumnWidth;
        y = paddingTop
                - (paint.ascent() - paint.descent());
        int columnTotal=4;
        //画其余各列
        Integer netPerson=ThemeManager.getColor(getContext(), 2131493832);
        // Items 3 and 4 fill the first row, 5 and 6 the second, and any later items run along the
        // bottom edge from the left padding.
        for (int i=3;i<netTitleStart;i++){
            int[] colors=colorData[i];
            if(colors==null) {
                colors=new int[]{netPerson};
            }
            String columnText=getColumnValue(data,i);
            columnText=truncateText(columnText);
            int colorText=colors[0];
            paint.setColor(netPerson);
            paint.setTypeface(oldTypeface);
            // Names use the resource color and the paint's starting typeface; values use their own
            // transformed color and the digital typeface, placed after the name plus one spacing.
            canvas.drawText(columnNames[i], x, y, paint);
            paint.setColor(HexinUtils.getTransformedColor(
                    colorText, getContext()));
            paint.setTypeface(digitalTypeface);
            canvas.drawText(columnText, x
                    + paint.measureText(columnNames[i])+columnSpacing, y, paint);
            x+=columnWidth;
            // x is advanced before this check, so the reset applies to the next item.
            if(i==columnTotal){
                y+=columnSpacing*2-(paint.ascent() - paint.descent());
                x=paddingLeft+lastColumnWidth;
            }
            // After the sixth item the baseline drops to 3 px above the bottom inner edge and the
            // text size comes from a separate dimension. columnWidth becomes 0.9*width/4.
            // columnCount stays four for the rest of this pass, so later values are cut by the
            // four-column rule.
            if(i==6){
                x=paddingLeft;
                y=paddingTop+height-paint.descent()-3;
                paint.setTextSize(getResources().getDimensionPixelSize(2131231664));
                columnCount = TOTAL_COLUMN_4;
                columnWidth = (0.9f * width) / (float)columnCount;
            }
        }
        paint.setColor(ThemeManager.getColor(this.getContext(), 2131493037));
        // Divider in a theme color along the bottom edge.
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
    }
}
