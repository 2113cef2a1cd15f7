/*
 * Feeds chart parameters from the parsed model to ChartView, returning neutral values (zero, or a
 * single empty x label) while no model is set, and reads point values from the data structure the
 * base class fills.
 */
package com.evtanix.android.xinan;

public class ChartAdapter extends ChartBaseAdapter {

    public ChartAdapter() {
        super();
    }

    public ChartAdapter(FundChartModel model) {
        super(model);
    }

    @Override
    public float getY() {
        return model != null ? y : 0;
    }

    @Override
    public String[] getX() {
        return model != null && x != null ? x : new String[] { "" };
    }

    @Override
    public float getYoffset() {
        return model != null ? yoffset : 0;
    }

    @Override
    public int getXoffset() {
        return model != null ? xoffset : 0;
    }

    @Override
    public int getYcount() {
        return model != null ? ycount : 0;
    }

    @Override
    public int getXcount() {
        return model != null ? xcount : 0;
    }

    @Override
    public Float getFormatY(int position) {
        try {
            if (mDataStruct.data[position] == null) {
                return null;
            }
            return Float.valueOf(mDataStruct.data[position]);
        } catch (Exception e) {
            return null;
        }
    }
    @Override
    public String getMaxX() {
        return  getX()[0] + getYUnit();
    }

    @Override
    public int getDataLength() {
        return mDataStruct != null && mDataStruct.data != null ? mDataStruct.data.length
                : 0;
    }
}
