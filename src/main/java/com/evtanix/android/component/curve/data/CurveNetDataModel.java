/*
 * Keeps the network indicator data of one stock as one array per data id, oldest first, and grows
 * it as pages arrive. requestNext builds a page's address, addValues and appendValues put an older
 * page in front through prependValues, and appendFirstPageValues swaps in a fresh newest page.
 * onePageSize should be set before requestNext and appendValues, which read it.
 */
package com.evtanix.android.component.curve.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络指标数据模型：保存从网络分页取得的指标数据（每个dataid一条按时间从旧到新排列的数组），
 * 并负责拼接各页数据。分页从最新的数据开始编号，第0页为最新的一页。
 */
public class CurveNetDataModel {

    /** 指标数据，key为dataid */
    public CurveItemHttpData cihd = new CurveItemHttpData();

    /** 网络返回的图元数据模型，没有时为null */
    private CurveDataUnitModel cdum;

    /** 每页数据的个数 */
    private int onePageSize;

    public CurveItemHttpData getDataValues() {
        return cihd;
    }

    public CurveDataUnitModel getCdum() {
        return cdum;
    }

    public void setOnePageSize(int onePageSize) {
        this.onePageSize = onePageSize;
    }

    /**
     * 已加载的数据个数（各条数据中最长的一条）
     */
    public int getTotalCount() {
        // The arrays may differ in length, so the longest one counts; no data gives 0.
        int count = 0;
        if (cihd != null && cihd.value != null) {
            for (double[] values : cihd.value.values()) {
                if (values != null && values.length > count) {
                    count = values.length;
                }
            }
        }
        return count;
    }

    /**
     * 生成第index页的请求地址：替换地址中的股票代码、每页个数、页码和周期
     */
    public String requestNext(String url, int period, String stockCode, int index) {
        if (url == null) {
            return null;
        }
        // Each placeholder is replaced as literal text at every occurrence. A null code becomes
        // empty, and index 0 asks for the newest page.
        return url.replace(CurveNetDataManager.CODE, stockCode == null ? "" : stockCode)
                .replace(CurveNetDataManager.COUNT, String.valueOf(onePageSize))
                .replace(CurveNetDataManager.INDEX, String.valueOf(index))
                .replace(CurveNetDataManager.TYPE, String.valueOf(period));
    }

    /**
     * 加入一整页更早的数据：为空时直接取其数据，否则拼在已有数据之前
     */
    public void addValues(CurveNetDataModel older) {
        prependValues(older, 0);
    }

    /**
     * 加入一页与已有数据部分重叠的更早数据：已加载的个数不足整页时，这一页较新的部分已经在已有数据中，只拼入其余部分
     */
    public void appendValues(CurveNetDataModel older) {
        int pageSize = older != null && older.onePageSize > 0 ? older.onePageSize : onePageSize;
        // With pages of 20 and 25 values loaded, overlap is 5. The 5 newest values of the older
        // page are already here, so only its 15 oldest go in front, making 40. When the count is a
        // whole number of pages, overlap is 0.
        int overlap = pageSize > 0 ? getTotalCount() % pageSize : 0;
        prependValues(older, overlap);
    }

    /**
     * 用最新一页数据替换缓存中最新的部分
     */
    public void appendFirstPageValues(CurveNetDataModel newest) {
        if (newest == null || newest.cihd == null || newest.cihd.value == null) {
            return;
        }
        if (cihd.value == null) {
            cihd.value = new HashMap<Integer, double[]>();
        }
        if (newest.cihd.id != null) {
            cihd.id = newest.cihd.id;
        }
        for (Map.Entry<Integer, double[]> entry : newest.cihd.value.entrySet()) {
            double[] recent = entry.getValue();
            if (recent == null) {
                continue;
            }
            double[] cached = cihd.value.get(entry.getKey());
            // Keeps the older part of the cache and puts the fresh page after it: 40 cached and 20
            // new keeps the oldest 20. A new array as long or longer replaces the entry entirely,
            // and data ids missing from newest stay as they were.
            int keep = cached == null ? 0 : Math.max(0, cached.length - recent.length);
            double[] merged = new double[keep + recent.length];
            if (keep > 0) {
                System.arraycopy(cached, 0, merged, 0, keep);
            }
            System.arraycopy(recent, 0, merged, keep, recent.length);
            cihd.value.put(entry.getKey(), merged);
        }
    }

    /**
     * 拼接更早的数据：older的每条数据去掉最新的overlap个后放在已有数据之前
     */
    private void prependValues(CurveNetDataModel older, int overlap) {
        if (older == null || older.cihd == null || older.cihd.value == null) {
            return;
        }
        if (cihd.value == null) {
            cihd.value = new HashMap<Integer, double[]>();
        }
        // id and cdum are taken from the older page only while still unset, so those of the first
        // page loaded stay.
        if (cihd.id == null) {
            cihd.id = older.cihd.id;
        }
        if (cdum == null) {
            cdum = older.cdum;
        }
        for (Map.Entry<Integer, double[]> entry : older.cihd.value.entrySet()) {
            double[] earlier = entry.getValue();
            if (earlier == null) {
                continue;
            }
            // Never negative, so an overlap larger than the page drops the whole page for that
            // data id. A data id not cached yet gets only this part.
            int take = Math.max(0, earlier.length - overlap);
            double[] current = cihd.value.get(entry.getKey());
            int currentLength = current == null ? 0 : current.length;
            double[] merged = new double[take + currentLength];
            System.arraycopy(earlier, 0, merged, 0, take);
            if (currentLength > 0) {
                System.arraycopy(current, 0, merged, take, currentLength);
            }
            cihd.value.put(entry.getKey(), merged);
        }
    }

    public CurveNetDataModel copyInstance() {
        CurveNetDataModel ret = new CurveNetDataModel();
        ret.cihd = cihd == null ? null : cihd.copyInstance();
        // cdum is shared with the copy, while cihd is copied through its own copyInstance.
        ret.cdum = cdum;
        ret.onePageSize = onePageSize;
        return ret;
    }
}
