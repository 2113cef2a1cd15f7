/*
 * Holds one stock's subscription request and its outcome, and converts it to and from a JSON
 * object whose keys map one to one onto the fields, plus a pipe-joined code and quantity string.
 * Status codes are -1 (default), 0 (failed), 1 (in progress) and 2 (success). Serializing stores
 * an in-progress status as -1, so an entity rebuilt from that output is not left in progress.
 * Cloning is the shallow field copy of Object.clone.
 */
package com.evtanix.android.weituo.apply.subscribe;

import android.text.TextUtils;

import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyStockEntity implements Cloneable {
    static final int APPLY_DEFAULT = -1;
    static final int APPLY_FIAL = 0;
    static final int APPLY_ING = 1;
    public static final int APPLY_SUCCESS = 2;
    String mApplyFailTips;
    String mApplyLimitsNumber;
    String mApplyMixNumber;
    /**
     * Stays -1 until setCurrentStockEDu derives it from the limit string and the quota.
     */
    int mApplyMaxNumber = -1;
    public String mApplyPrice;
    public int mApplyNumber = -1;
    public int mApplyStatus = -1;
    public int mHasApplyNumber;
    public String mMarket;
    public String mStockCode;
    public String mStockName;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public JSONObject buildApplyStockJsonData() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("stockname", this.mStockName);
            jSONObject.put("stockcode", this.mStockCode);
            jSONObject.put("price", this.mApplyPrice);
            jSONObject.put("number", this.mApplyNumber);
            // An apply still in progress is stored as the default status
            if (this.mApplyStatus == 1) {
                jSONObject.put("status", -1);
            } else {
                jSONObject.put("status", this.mApplyStatus);
            }
            jSONObject.put("failtips", this.mApplyFailTips);
            jSONObject.put("hasapplynumber", this.mHasApplyNumber);
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return jSONObject;
    }

    public void buildApplyStockModel(JSONObject jSONObject) {
        if (jSONObject != null) {
            this.mStockName = jSONObject.optString("stockname");
            this.mStockCode = jSONObject.optString("stockcode");
            this.mApplyPrice = jSONObject.optString("price");
            // optInt yields 0 for a missing or non-numeric key, so a reloaded number or status
            // falls to 0 rather than the -1 default, and a missing status reads as failed.
            this.mApplyNumber = jSONObject.optInt("number");
            this.mApplyStatus = jSONObject.optInt("status");
            this.mApplyFailTips = jSONObject.optString("failtips");
            this.mHasApplyNumber = jSONObject.optInt("hasapplynumber");
        }
    }

    public String buildOneKeyApplyParam() {
        // For example, code 600000 with number 1000 gives "600000|1000"; a number that was never
        // set gives "600000|-1".
        return this.mStockCode + "|" + this.mApplyNumber;
    }

    void setCurrentStockEDu(int eDu) {
        if (HexinUtils.isDigital(this.mApplyLimitsNumber)) {
            // Takes the smaller of the per-stock limit and the quota: limit "5000" with eDu 3000
            // gives 3000. A non-digit limit leaves the previous maximum untouched.
            this.mApplyMaxNumber = Math.min(Integer.valueOf(this.mApplyLimitsNumber).intValue(), eDu);
        }
    }

    boolean isSame(ApplyStockEntity applyStockEntity) {
        // Compares by stock code only; TextUtils.equals treats two null codes as equal.
        return applyStockEntity != null && TextUtils.equals(this.mStockCode, applyStockEntity.mStockCode);
    }

    public boolean isValid(boolean checkMarket) {
        // Code, name and price must all be non-empty; the market is checked only when checkMarket
        // is true.
        boolean valid = (TextUtils.isEmpty(this.mStockCode) || TextUtils.isEmpty(this.mStockName) || TextUtils.isEmpty(this.mApplyPrice)) ? false : true;
        if (checkMarket && valid) {
            return !TextUtils.isEmpty(this.mMarket);
        }
        return valid;
    }
}
