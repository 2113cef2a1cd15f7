/*
 * Holds a chart model and turns its string fields into numeric axis settings and a per-point
 * date/value array, which subclasses expose to ChartView through the abstract getters. setData
 * stores the model and calls invalidate, which does all the parsing. Until a model overrides them,
 * the axis counts default to 6 and 7 and the drawing scales to 0.9 of the view.
 */
package com.evtanix.android.xinan;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ChartBaseAdapter {

    protected Model model;
    protected static final String SEPDATA = ";";
    /**
     * Escaped because String.split takes a regular expression; records are separated by "|", and
     * each record's date and value by ";".
     */
    protected static final String SEPTIMELINE = "\\|";
    protected DataStruct mDataStruct;
    protected float yoffset;
    protected int ycount = 6;
    protected float y;
    protected int xoffset;
    protected String[] x;
    protected int xcount = 7;
    /**
     * Fraction of the view width the chart uses; ChartView splits the rest evenly as left and
     * right margin.
     */
    protected float xscale = SCALE;
    protected float yscale = SCALE;
    protected static final int YPoint = 6;
    protected static final int XPoint = 7;
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyyMMdd");
    public static SimpleDateFormat mDateFormat2 = new SimpleDateFormat(
            "yyyy-MM-dd");
    protected static final float SCALE = (float) 0.9;

    public ChartBaseAdapter() {
        invalidate();
    }

    public ChartBaseAdapter(Model model) {
        setData(model);
    }

    public void setData(Model model) {
        this.model = model;
        invalidate();
    }

    public String getYUnit() {
        return model != null && model.yunit != null ? model.yunit : "";
    }

    public String getType() {
        return model != null && model.type != null ? model.type : "";
    }

    public boolean isEmpty() {
        return model == null ? true : false;
    }

    public abstract String[] getX();

    public abstract float getY();

    public abstract Float getFormatY(int position);

    public abstract float getYoffset();

    public abstract int getXoffset();

    public abstract String getMaxX();

    public abstract int getYcount();

    public abstract int getXcount();

    public int getCount() {
        return 0;
    }

    public float getXscale() {
        return xscale;
    }

    public void setXscale(float xscale) {
        this.xscale = xscale;
    }

    public float getYscale() {
        return yscale;
    }

    public void setYscale(float yscale) {
        this.yscale = yscale;
    }

    /**
     * The data string is parsed first, then each numeric setting in turn. If one fails to parse,
     * the exception skips the rest, so earlier fields hold new values and later ones keep their
     * previous values. The DataStruct is created once and reused across models.
     */
    public void invalidate() {
        if (mDataStruct == null) {
            mDataStruct = new DataStruct();
        }
        if (model == null) {
            return;
        }
        try {
            getDataStruct(model.data);
            yoffset = Float.valueOf(model.yoffset);
            ycount = Integer.valueOf(model.ycount);
            y = Float.valueOf(model.y);
            xoffset = Integer.valueOf(model.xoffset);
            xcount = Integer.valueOf(model.xcount);
            x = model.x.split(",");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one slot per "|"-separated record. Two records where only the first has a ";value"
     * part give data {"1.5", null}. A null or empty string sets both arrays to null, so
     * getDataLength reports 0.
     */
    private void getDataStruct(String str) {
        if (str == null || "".equals(str)) {
            mDataStruct.date = null;
            mDataStruct.data = null;
            return;
        }
        String[] content = str.split(SEPTIMELINE);
        int datalen = content.length;
        mDataStruct.date = new Date[datalen];
        mDataStruct.data = new String[datalen];
        String[] pointStr = null;
        for (int i = 0; i < datalen; i++) {
            // 点位置
            pointStr = content[i].split(SEPDATA);
            if (pointStr == null) {
                continue;
            }
            if (pointStr.length >= 1) {
                // 日期
                mDataStruct.date[i] = getDate(pointStr[0]);
            }
            if (pointStr.length >= 2) {
                // 数值
                mDataStruct.data[i] = (getPoint(pointStr[1]));
            }
        }
    }

    public abstract int getDataLength();

    /**
     * Returns the text unchanged, or "" for null or empty input; ChartAdapter later fails to parse
     * "" and so treats it as a gap.
     */
    public String getPoint(String str) {
        if (str == null || "".equals(str)) {
            return "";
        }
        try {
            return String.valueOf(str);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses yyyyMMdd text with the shared static formatter; empty input or a parse error gives
     * null.
     */
    public static Date getDate(String str) {
        if (str == null || "".equals(str)) {
            return null;
        }
        Date date = null;
        try {
            date = mDateFormat.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    protected static class DataStruct {
        String[] data;
        Date[] date;

    }
}
