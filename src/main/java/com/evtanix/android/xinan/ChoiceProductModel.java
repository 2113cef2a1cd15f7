/*
 * Holds one recommended financial product as strings and builds lists of them from a JSON array.
 * parseChoiceProductListInfo lets JSONTools turn the array into one key/value map per element. It
 * copies each field by the key constants declared at the top and derives a FinanceType from the
 * product type code. Fields start as "" but take whatever the map returns.
 */
package com.evtanix.android.xinan;

import android.util.Log;

import com.evtanix.util.JSONTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ChoiceProductModel {
    // 产品ID
    public static final String ID = "id";
    // 产品类型
    public static final String CPLX = "cplx";
    // 产品代码
    public static final String CPDM = "cpdm";
    // 产品状态
    public static final String CPZT = "czzt";
    // 产品名称
    public static final String CPMC = "cpmc";
    // 近一月增幅
    public static final String JYYZF = "jyyzf";
    // 风险评级
    public static final String FXPJ = "fxpj";
    // 预期年化收益
    public static final String YQNHSY = "yqnhsy";
    // 推荐说明
    public static final String RECOMMEMO = "recom_memo";
    // 产品分类
    public static final String CPFL = "cpfl";
    /**
     * These keys have no comment; parseChoiceProductListInfo reads them into jgdm and fxjg.
     */
    public static final String JGDM = "jgdm";
    public static final String FXJG = "fxjg";

    // id
    private String id = "";
    // 产品类型
    private String cplx = "";
    // 产品分类
    private String cpfl = "";
    // 产品代码
    private String cpdm = "";
    // 产品状态
    private String cpzt = "";
    // 产品名称
    private String cpmc = "";
    // 近一月增幅
    private String jyyzf = "";
    // 风险评级
    private String fxpj = "";
    // 预期年化收益
    private String yqnhsy = "";
    // 推荐说明
    private String recommemo = "";
    private String jgdm = "";
    private String fxjg = "";

    /**
     * Derived from the cplx code, not read from JSON; see getFinanceType.
     */
    private FinanceType financeType;

    public String getCplx() {
        return cplx;
    }

    public void setCplx(String cplx) {
        this.cplx = cplx;
    }

    public String getCpdm() {
        return cpdm;
    }

    public void setCpdm(String cpdm) {
        this.cpdm = cpdm;
    }

    public String getCpzt() {
        return cpzt;
    }

    public void setCpzt(String cpzt) {
        this.cpzt = cpzt;
    }

    public String getCpmc() {
        return cpmc;
    }

    public void setCpmc(String cpmc) {
        this.cpmc = cpmc;
    }

    public String getJyyzf() {
        return jyyzf;
    }

    public void setJyyzf(String jyyzf) {
        this.jyyzf = jyyzf;
    }

    public String getFxpj() {
        return fxpj;
    }

    public void setFxpj(String fxpj) {
        this.fxpj = fxpj;
    }

    public String getYqnhsy() {
        return yqnhsy;
    }

    public void setYqnhsy(String yqnhsy) {
        this.yqnhsy = yqnhsy;
    }

    public String getRecommemo() {
        return recommemo;
    }

    public void setRecommemo(String recommemo) {
        this.recommemo = recommemo;
    }

    public FinanceType getFinanceType() {
        return financeType;
    }

    public void setFinanceType(FinanceType financeType) {
        this.financeType = financeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCpfl() {
        return cpfl;
    }

    public void setCpfl(String cpfl) {
        this.cpfl = cpfl;
    }

    public String getJgdm() {
        return jgdm;
    }

    public void setJgdm(String jgdm) {
        this.jgdm = jgdm;
    }

    public String getFxjg() {
        return fxjg;
    }

    public void setFxjg(String fxjg) {
        this.fxjg = fxjg;
    }

    /**
     * Never returns null. On a JSONException it logs the raw input and returns the list as built
     * so far, which is empty when parsing itself fails. Elements are converted in array order.
     */
    public static List<ChoiceProductModel> parseChoiceProductListInfo(String json) {
        List<ChoiceProductModel> list = new ArrayList<ChoiceProductModel>();
        try {
            List<Map<String, String>> maplist = JSONTools.parseJSONArray(json);
            int size = maplist.size();
            if (size < 0) {
                throw new JSONException(json);
            }
            for (int i = 0; i < size; i++) {
                ChoiceProductModel model = new ChoiceProductModel();
                Map<String, String> map = maplist.get(i);
                // Map.get gives null for an absent key, which replaces the "" default.
                model.setId(map.get(ID));
                model.setCplx(map.get(CPLX));
                model.setCpdm(map.get(CPDM));
                model.setCpzt(map.get(CPZT));
                model.setCpmc(map.get(CPMC));
                model.setJyyzf(map.get(JYYZF));
                model.setFxpj(map.get(FXPJ));
                model.setYqnhsy(map.get(YQNHSY));
                model.setRecommemo(map.get(RECOMMEMO));
                // The type code is used twice: stored raw in cplx and mapped to a FinanceType.
                model.setFinanceType(getFinanceType(map.get(CPLX)));
                model.setCpfl(map.get(CPFL));
                model.setFxjg(map.get(FXJG));
                model.setJgdm(map.get(JGDM));
                list.add(model);
            }
        } catch (JSONException e) {
            // Logs under a fixed tag with the full JSON appended, or nothing appended when json is
            // null.
            Log.e("ChoiceProductModel", "示例理财数据读取出错" + (json == null ? "" : json));
        }
        return list;
    }

    /**
     * Maps codes 1, 2, 3 and 6 to JJ, XNLC, XTLC and YHLC. Any other number, a null or a
     * non-numeric code falls back to JJ, so "4" and "abc" both give JJ.
     */
    private static FinanceType getFinanceType(String cplx) {
        try {
            Integer type = Integer.valueOf(cplx);
            if (type.intValue() == 1) {
                return FinanceType.JJ;
            } else if (type.intValue() == 2) {
                return FinanceType.XNLC;
            } else if (type.intValue() == 3) {
                return FinanceType.XTLC;
            } else if (type.intValue() == 6) {
                return FinanceType.YHLC;
            }
            return FinanceType.JJ;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return FinanceType.JJ;
        }
    }

}
