/*
 * Wraps an HQDataModel of sector fund flow rows and reads cells by column id, using 34391 for net
 * inflow and 4, 55 and 34338 for the name, code and market id of a row. Amount strings carry a 亿
 * or 万 unit, and clearValueUnit turns them into plain numbers in 万 before they are parsed.
 * isDataAviliable gates the stock info lookup, and a model with any null or "null" cell yields no
 * stock info at all.
 */
package com.evtanix.android.component.hangqing;

import android.text.TextUtils;

import java.math.BigDecimal;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.util.HexinUtils;

public class BanKuaiFundFlowModel {
    private final static String WAN = "万";
    private final static String YI = "亿";
    private final static float DEFAULT = 0;

    private HQDataModel mModel;

    public BanKuaiFundFlowModel(HQDataModel model){
        mModel = model;
    }

    /**
     * True only if the model has at least one row of values and no cell anywhere is null or the
     * literal text "null". Rows are checked at their own lengths.
     */
    public boolean isDataAviliable(){
        if(mModel != null && mModel.values != null && mModel.values.length > 0){
            int sLength = mModel.values.length;
            for(int i = 0; i < sLength; i++){
                int ssLength = mModel.values[i].length;
                for(int j = 0; j < ssLength; j++){
                    if(mModel.values[i][j] == null || TextUtils.equals("null", mModel.values[i][j])){
                        return false;
                    }
                }
            }

            return true;
        }

        return false;
    }

    /*
     * 取出返回板块资金流队列中最大的值（Math.abs()处理过）
     */
    public float getMaxAbsFundValue(){
        // Returns the largest absolute net inflow, or -1 for a null model, no rows or an
        // unparsable value. Values are compared in 万, so "1.2亿" counts as 12000 and "500万"
        // as 500.
        try {
            if(mModel != null){
                int rows = mModel.rows;
                if( rows > 0){
                    // 34391 为净流入列
                    float firstData = Math.abs(Float.valueOf(clearValueUnit(mModel.getValueById(0, 34391))));
                    // Row 0 seeds the maximum and each further row is compared by absolute value.
                    // A "--" or empty cell counts as 0 and throws nothing, but any other
                    // non-numeric text throws and makes the result -1.
                    for(int i = 1; i < rows; i++){
                        float nextData = Float.valueOf(clearValueUnit(mModel.getValueById(i, 34391)));

                        firstData = Math.max(Math.abs(firstData), Math.abs(nextData));
                    }
                    return firstData;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Cuts at the first 亿 or 万 and expresses 亿 values in 万, e.g. "3.5亿" becomes "35000.0".
     * Null, empty or "--" becomes "0.0".
     */
    private String clearValueUnit(String value){

        if(value != null){
            if(value.indexOf(YI) != -1){
                value = value.substring(0, value.indexOf(YI));
                // When the part before 亿 is not numeric, it is returned unscaled, so a parse by
                // the caller may fail.
                if(HexinUtils.isNumerical(value)){
                    value = new BigDecimal(value).multiply(BigDecimal.valueOf(10000)).toPlainString();
                }
            }
        }
        // A 亿 value has already been cut before any 万, so this step only changes plain 万 strings;
        // for example "880万" becomes "880".
        if(value != null){
            if(value.indexOf(WAN) != -1){
                value = value.substring(0, value.indexOf(WAN));
            }
        }
        if(TextUtils.isEmpty(value) || "--".equals(value)){
            value = String.valueOf(DEFAULT);
        }
        return value;
    }

    /*
     * 获取index角标的item的净流入值
     */
    public float getJinLiuRuValue(int itemIndex){
        // An index outside 0 to rows-1, or a value that is still non-numeric after the unit is
        // removed, gives 0. For example, "880万" gives 880.0.
        if(mModel != null && mModel.rows > itemIndex && itemIndex >= 0){
            String jingliuru = clearValueUnit(mModel.getValueById(itemIndex, 34391));

            if(HexinUtils.isNumerical(jingliuru)){
                return Float.valueOf(jingliuru);
            }
        }
        return DEFAULT;
    }

    /**
     * Returns null for a null model, any invalid cell or an index of -1. Other indexes go to
     * getValueById unchecked, and each call scans every cell through isDataAviliable.
     */
    public EQBasicStockInfo getStockInfoFromModelByItemIndex(int currentListItemIndex){
        EQBasicStockInfo stockInfo = null;
        if(mModel != null && isDataAviliable()){
            if(currentListItemIndex != -1){//余量判断
                String name = mModel.getValueById(currentListItemIndex, 4);
                String code = mModel.getValueById(currentListItemIndex, 55);
                String marketId = mModel.getValueById(currentListItemIndex, 34338);

                stockInfo = new EQBasicStockInfo(code, name, marketId);
            }
        }
        return stockInfo;
    }

    public HQDataModel getHQDataModel(){
        return mModel;
    }
}
