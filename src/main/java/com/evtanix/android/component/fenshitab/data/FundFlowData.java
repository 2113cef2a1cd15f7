/*
 * Turns a capital-flow response into net flows by order size and into main-force inflow and
 * outflow totals. parseData reads sixteen fields by position and turns each order-size pair into a
 * net flow. It then scales each flow by current price over total volume and expresses it in
 * ten-thousand units, or in hundred-million units once any size reaches 10000 of the former. The
 * chosen unit is kept between calls until reset(), and the order getters round by that unit each
 * time they are read.
 */
package com.evtanix.android.component.fenshitab.data;

import android.graphics.Color;
import android.util.Log;

import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.data.HXMath;

import java.math.BigDecimal;

public class FundFlowData {
    /**
     * Matches unsigned digits with at most one decimal point; text with a sign, an exponent or
     * separators does not match and reads as 0.
     */
    private static final String PATTERN_DOUBLE = "\\d+\\.?\\d*";
    private static final String TAG = "FundFlowData";
    /**
     * Positions 0-11 hold the super, big and middle in/out and other-in/out groups, 12 is price
     * (19), 13 is total volume (13), and 14-15 are small in/out; parseData reads them by position,
     * so the order matters.
     */
    private static final int[] dataIds = {201,202,207,208,203,204,209,210,205,206,211,212,19,13,213,214};
    private double mainInFlow;      //主力流入
    private double mainOutFlow;     //主力流出
    private double superOrder;      //超大单
    private double bigOrder;        //大单
    private double middOrder;       //中单
    private double smallOrder;      //小单
    /**
     * Largest absolute order value in the current unit; unlike the order getters, it is kept
     * unrounded.
     */
    private double maxOrder;

    public static final int UNIT_WAN = 10000;
    public static final int UNIT_YI = 100000000;
    /**
     * Changes from UNIT_WAN to UNIT_YI only inside parseData, and only reset() sets it back.
     */
    private int currentUnit = UNIT_WAN;

    /**
     * 解析数据
     *
     * @param struct
     * @return 返回 当前使用 万为单位 还是 亿为单位
     */
    public int parseData(StuffTableStruct struct){
        double superInFlow = 0;          //201
        double superOutFlow = 0;         //202
        double superElseInFlow = 0;      //207
        double superElseOutFlow = 0;     //208
        double bigInFlow = 0;            //203
        double bigOutFlow = 0;           //204
        double bigElseInFlow = 0;        //209
        double bigElseOutFlow = 0;       //210
        double middInFlow = 0;           //205
        double middOutFlow = 0;          //206
        double middElseInFlow = 0;       //211
        double middElseOutFlow = 0;      //212
        double smallInFlow = 0;          //213
        double smallOutFlow = 0;         //214
        double currentPrice = 0;         //现价
        double amount = 0;               //总量

        // A null struct leaves every field as it was.
        if(struct == null){
            return this.currentUnit;
        }

        superInFlow = getDataById(struct, dataIds[0]);
        superOutFlow = getDataById(struct, dataIds[1]);
        superElseInFlow = getDataById(struct, dataIds[2]);
        superElseOutFlow = getDataById(struct, dataIds[3]);
        bigInFlow = getDataById(struct, dataIds[4]);
        bigOutFlow = getDataById(struct, dataIds[5]);
        bigElseInFlow = getDataById(struct, dataIds[6]);
        bigElseOutFlow = getDataById(struct, dataIds[7]);
        middInFlow = getDataById(struct, dataIds[8]);
        middOutFlow = getDataById(struct, dataIds[9]);
        middElseInFlow = getDataById(struct, dataIds[10]);
        middElseOutFlow = getDataById(struct, dataIds[11]);
        smallInFlow = getDataById(struct, dataIds[14]);
        smallOutFlow = getDataById(struct, dataIds[15]);
        currentPrice = getDataById(struct, dataIds[12]);
        amount = getDataById(struct,dataIds[13]);

        // Each raw flow is cut to two decimals through formatDouble before any arithmetic.
        superInFlow = formatDouble(superInFlow, 2);
        superOutFlow = formatDouble(superOutFlow, 2);
        superElseInFlow = formatDouble(superElseInFlow, 2);
        superElseOutFlow = formatDouble(superElseOutFlow, 2);
        bigInFlow = formatDouble(bigInFlow, 2);
        bigOutFlow = formatDouble(bigOutFlow, 2);
        bigElseInFlow = formatDouble(bigElseInFlow, 2);
        bigElseOutFlow = formatDouble(bigElseOutFlow, 2);
        middInFlow = formatDouble(middInFlow, 2);
        middOutFlow = formatDouble(middOutFlow, 2);
        middElseInFlow = formatDouble(middElseInFlow, 2);
        middElseOutFlow = formatDouble(middElseOutFlow, 2);
        smallInFlow = formatDouble(smallInFlow, 2);
        smallOutFlow = formatDouble(smallOutFlow, 2);

        // With useExtraFlow false, a net flow is inflow minus outflow; for example, 300.5 in and
        // 120.25 out gives 180.25.
        double superFlow =  getFlowNum(superInFlow,superElseInFlow,superOutFlow,superElseOutFlow,false);
        double bigFlow =  getFlowNum(bigInFlow,bigElseInFlow,bigOutFlow,bigElseOutFlow,false);
        double middFlow =  getFlowNum(middInFlow,middElseInFlow,middOutFlow,middElseOutFlow,false);
        double smallFlow =  getFlowNum(smallInFlow,0,smallOutFlow,0,false);

        // Each value is flow * price / volume / unit; for example, net flow 1e8 at price 10 and
        // volume 1 in UNIT_WAN gives 100000.
        superOrder =  getJLJEValue(superFlow,currentPrice,amount,this.currentUnit);
        bigOrder =  getJLJEValue(bigFlow,currentPrice,amount,this.currentUnit);
        middOrder =  getJLJEValue(middFlow,currentPrice,amount,this.currentUnit);
        smallOrder =  getJLJEValue(smallFlow, currentPrice, amount, this.currentUnit);
        // Switches to hundred-million units when the largest absolute value reaches 10000
        // ten-thousands, so the 100000 above becomes 10. A later call made while already in
        // UNIT_YI divides by 1e8 directly and never switches back, even for small values.
        if(this.currentUnit == UNIT_WAN){
            double maxOrder = getAbsMax(superOrder, bigOrder, middOrder, smallOrder);
            if(maxOrder >= UNIT_WAN){
                //按照亿为单位
                //吧等级都转化为 亿为单位
                superOrder = superOrder / UNIT_WAN;
                bigOrder = bigOrder / UNIT_WAN;
                middOrder = middOrder / UNIT_WAN;
                smallOrder = smallOrder / UNIT_WAN;
                this.currentUnit = UNIT_YI;
            }
        }
        // Main force is super plus big orders; the sums are scaled with the unit just chosen, so
        // they are in the same unit as the order values.
        mainInFlow = superInFlow + bigInFlow;
        mainOutFlow = superOutFlow + bigOutFlow;
        mainInFlow = formatFlowDoubleByCurrentUnit(getJLJEValue(mainInFlow, currentPrice, amount, this.currentUnit));
        mainOutFlow = formatFlowDoubleByCurrentUnit(getJLJEValue(mainOutFlow, currentPrice, amount, this.currentUnit));


        this.maxOrder = getAbsMax(smallOrder, superOrder, bigOrder, middOrder);

        return this.currentUnit;
    }

    /**
     * Returns the largest absolute value; for example, (-3, 2) gives 3, and no arguments gives 0.
     */
    private double getAbsMax(double ... orders){
        double max = 0;
        if(orders != null && orders.length > 0){
            final int size = orders.length;
            double absMax = 0;
            for(int i = 0; i < size; i++){
                absMax = Math.max(Math.abs(absMax), Math.abs(orders[i]));
            }
            max = absMax;
        }
        return max;
    }

    /**
     * Missing or empty data logs an error and gives 0; a present but null or non-matching string
     * such as "-5" also gives 0, without logging.
     */
    private double getDataById(StuffTableStruct struct, int id){
        double value = 0;
        String[] data = struct.getData(id);
        if(data != null && data.length >= 1){
            String temp = data[0];
            if(temp != null && temp.matches(PATTERN_DOUBLE)){
                value = Double.parseDouble(temp);
            }
        }else{
            Log.e(TAG, "getDataById():data is empty");
        }
        return value;
    }
    public static class ValueColorHolder{
        public String value = "--";
        public int color = Color.GRAY;
    }

    /**
     * HXMath writes the value with digitNumber decimals into a buffer, and the text is parsed
     * back; Double.parseDouble throws if that text is not numeric.
     */
    private double formatDouble(double doubleValue, int digitNumber) {
        StringBuffer temp = new StringBuffer();
        HXMath.formatDouble(doubleValue, digitNumber, false, temp);
        double result = Double.parseDouble(temp.toString());
        temp.setLength(0);
        return result;
    }

    /**
     * Also sets the unit back to UNIT_WAN, so the next parseData can choose its unit again.
     */
    public void reset(){
        this.superOrder = 0;    //201
        this.bigOrder = 0;      //203
        this.mainInFlow = 0;
        this.mainOutFlow = 0;
        this.maxOrder = 0;
        this.middOrder = 0;     //205
        this.smallOrder = 0;    //213
        this.currentUnit = UNIT_WAN;
    }

    /**
     * In ten-thousand units, absolute values of 100 or more get no decimals and smaller ones get
     * one, e.g. 123.45 gets 0 places and 12.34 gets 1; hundred-million units get 2, and any other
     * unit gets 0.
     */
    private double formatOrderDoubleByCurrentUnit(double doubleValue){
        if(this.currentUnit == UNIT_WAN){
            //如果大于 绝对值 大于 100的单位 取0位小数,反正就取 保留 1位小数
            if(Math.abs(doubleValue) >= 100){
                return formatDouble(doubleValue, 0);
            }else{
                return formatDouble(doubleValue, 1);
            }
        }else if(this.currentUnit == UNIT_YI){
            return formatDouble(doubleValue, 2);
        }
        return formatDouble(doubleValue, 0);
    }

    /**
     * One decimal in ten-thousand units, two in hundred-million units, and one for any other unit.
     */
    private double formatFlowDoubleByCurrentUnit(double doubleValue){
        if(this.currentUnit == UNIT_WAN){
            return formatDouble(doubleValue, 1);
        }else if(this.currentUnit == UNIT_YI){
            return formatDouble(doubleValue, 2);
        }
        return formatDouble(doubleValue, 1);
    }

    /**
     * 主力流入
     */
    public double getMainInFlow() {
        return mainInFlow;
    }

    /**
     * 主力流出
     */
    public double getMainOutFlow() {
        return mainOutFlow;
    }

    /**
     * 主力净流入
     */
    public  double getMainNetInFlow(){
        // Going through Double.toString and BigDecimal avoids binary floating-point residue: 0.3
        // minus 0.1 gives 0.2 here, not 0.19999999999999998.
        BigDecimal aa = new BigDecimal(Double.toString(mainInFlow));
        BigDecimal bb = new BigDecimal(Double.toString(mainOutFlow));
        double result = aa.subtract(bb).doubleValue();
        return result;
    }


    /**
     * Order getters round each time they are read, according to the current unit; the stored
     * fields stay unrounded.
     */
    public double getBigOrder() {
        return formatOrderDoubleByCurrentUnit(bigOrder);
    }

    public double getMiddOrder() {
        return formatOrderDoubleByCurrentUnit(middOrder);
    }

    public double getSmallOrder() {
        return formatOrderDoubleByCurrentUnit(smallOrder);
    }

    public double getMaxOrder(){
        return maxOrder;
    }

    public double getSuperOrder() {
        return formatOrderDoubleByCurrentUnit(superOrder);
    }

    public void setSuperOrder(double superOrder) {
        this.superOrder = superOrder;
    }

    /**
     * 求解流量的 方法
     * @param useExtraFlow 是否使用 其他流量
     */
    private double getFlowNum(double inFlow, double inElseFlow, double outFlow, double outElseFlow,boolean useExtraFlow){
        double result = 0;
        //如果 useExtraFlow 是true 那么 inElseFlow outElseFlow 参与计算， 否则不参与
        if(useExtraFlow){
            result = inFlow + inElseFlow - outFlow - outElseFlow;
        }else{
            result = inFlow - outFlow;
        }
        return result;
    }

    /**
     *
     * @param flowNum  超大单 或者 中单 或者大单 小单流量
     * @param currentPrice 现价
     * @param amount 总量
     * @param unit 是万还是亿
     */
    private double getJLJEValue(double flowNum,double currentPrice, double amount,double unit){
        double jlje = 0;
        //防止 出现 被除 0
        if(amount !=0 && unit != 0){
            jlje = flowNum * currentPrice / amount / unit;
        }
        return jlje;
    }
}
