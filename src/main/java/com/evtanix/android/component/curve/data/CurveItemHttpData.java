/*
 * Holds the values fetched for one item: a string id and, per data id, an array of doubles.
 * appendHttpItemDataRealData writes a new chunk into an array already stored, at a start index,
 * and grows it when needed. copyInstance makes a copy with its own map but shared arrays, while
 * copy carries only the id.
 */
package com.evtanix.android.component.curve.data;

import com.evtanix.util.Log;

import java.util.Arrays;
import java.util.HashMap;

/** 
 * 使用新接口解析所获取到得数据需要
 * 在这儿存放一下
 * 
 * 当需要进行请求的时候，直接将该保存在内存中的对象
 * 的对应数据拿出来进行请求
 * 
 * @ClassName: CurveItemHttpData 
 * @Description: 将DATA里得一些个数据直接保存在这儿
 */
public class CurveItemHttpData {

    public String id;
    /*key : dataid , 
     * value : 以数据id为key的数字数组*/
    public HashMap<Integer, double[]> value; // 特别注意，取出的数据值都是以double的方法返回，

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the value
     */
    public HashMap<Integer, double[]> getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(HashMap<Integer, double[]> value) {
        this.value = value;
    }

    /**
     * @Title： copy
     * @Description: 获取一份只带id的拷贝，value不会被复制
     * @return CurveItemHttpData
     */
    public CurveItemHttpData copy() {
        // The returned object's value map is null.
        CurveItemHttpData ret = new CurveItemHttpData();
        ret.id = id;
        if (value != null) {
            HashMap<Integer, double[]> duplicatHas = new HashMap<Integer, double[]>();
            duplicatHas.putAll(value);
        }
        return ret;
    }

    /**
     * Returns false for a negative start, a null array, no value map, no array under keyId, or a
     * start past the current length. A start equal to the length appends at the end.
     */
    public boolean appendHttpItemDataRealData(int keyId, double[] array,
            int mKlineStartIndex) {
        if (mKlineStartIndex < 0 || array == null)
            return false;
        Object o = null;
        if (value != null) {
            o = value.get(keyId);
        }
        if (o instanceof double[]) {
            double[] src = (double[]) o;
            int m = src.length;
            int n = array.length;

            if (mKlineStartIndex > m) {
                return false;
            }
            // newLen is start plus n when that reaches the old length, otherwise the old length;
            // e.g. old length 5, start 3 and 4 new values give 7, with indices 3 to 6 taking the
            // new values and 0 to 2 keeping the old ones.
            int newLen = mKlineStartIndex + n >= m ? mKlineStartIndex + n - m
                    + m : m;

            if (newLen < m) {

                return false;
            }
            // A new array replaces the stored one, so arrays handed out earlier keep their old
            // values.
            double[] sobj = new double[newLen];
            System.arraycopy(src, 0, sobj, 0, m);
            System.arraycopy(array, 0, sobj, mKlineStartIndex, n);
            value.put(keyId, sobj);
            Log.d("Curve_Data", "Curve_Data"
                    + "CurveItemHttpData _appendKlineDataInTail:"
                    + "key=" + keyId + "," + "newSize=" + newLen + ","
                    + "sobj=" + Arrays.toString(sobj));
            return true;
        }
        return false;
    }

    public CurveItemHttpData copyInstance() {
        CurveItemHttpData ret = new CurveItemHttpData();
        ret.id = id;
        // HashMap.clone is shallow, so both objects share the same double arrays; an append stores
        // a new array only in the map it was called on.
        HashMap<Integer, double[]> temp = value == null ? null
                : (HashMap<Integer, double[]>) value.clone();
        ret.value = temp;
        return ret;
    }
}
