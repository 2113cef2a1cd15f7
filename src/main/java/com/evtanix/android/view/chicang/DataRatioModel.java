package com.evtanix.android.view.chicang;

/**
 * 资产占比：每项的名称和数值，占比按各项数值之和计算
 */
public class DataRatioModel {

    private final String[] names;
    private final double[] values;

    public DataRatioModel(String[] names, double[] values) {
        this.names = names;
        this.values = values;
    }

    public int size() {
        return names == null || values == null ? 0 : Math.min(names.length, values.length);
    }

    public String getName(int index) {
        return names[index];
    }

    /**
     * The item's share of the sum in percent; 0 when the sum is not positive.
     */
    public double getRatio(int index) {
        double total = 0;
        for (int i = 0; i < size(); i++) {
            total += values[i];
        }
        return total > 0 ? values[index] * 100 / total : 0;
    }
}
