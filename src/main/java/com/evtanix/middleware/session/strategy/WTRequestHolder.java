/*
 * Answers whether a request ID, a request string or a frame ID belongs to a fixed group, using one
 * shared instance built lazily. instance() fills both ID sets on a local holder before publishing
 * it through the volatile field, so callers never see a half-filled set. contains looks only at
 * the larger set. isSelfCodeRequest combines the second set with a rule on ID 2299 and the request
 * text. isWTFrame is pure range arithmetic and reads neither set.
 */
package com.evtanix.middleware.session.strategy;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class WTRequestHolder {

    private volatile static WTRequestHolder sWTRequestHolder;
    private Set<Integer> mWTRequestSet = new HashSet<Integer>();
    /**
     * This set is created by its field initializer and never replaced; initSelfCodeRequest adds to
     * this same object.
     */
    private Set<Integer> mSelfCodeRequestSet = new HashSet<Integer>();

    private WTRequestHolder() {
    }

    public static WTRequestHolder instance() {
        if (sWTRequestHolder == null) {
            synchronized (WTRequestHolder.class) {
                if (sWTRequestHolder == null) {
                    WTRequestHolder holder = new WTRequestHolder();
                    holder.initWTRequest();
                    holder.initSelfCodeRequest();
                    sWTRequestHolder = holder;
                }
            }
        }
        return sWTRequestHolder;
    }

    private void initWTRequest() {
        // The set is rebuilt here, so whatever the field initializer created is discarded;
        // duplicates in the adds below would simply be ignored by the set.
        mWTRequestSet = new HashSet<Integer>();
        mWTRequestSet.add(1001);
        mWTRequestSet.add(739);
        mWTRequestSet.add(20495);
        mWTRequestSet.add(22877);
        mWTRequestSet.add(22876);
        mWTRequestSet.add(1803);
        mWTRequestSet.add(22840);
        mWTRequestSet.add(22841);
        mWTRequestSet.add(22842);
        mWTRequestSet.add(22100);
        mWTRequestSet.add(22114);
        mWTRequestSet.add(22116);
        mWTRequestSet.add(22113);
        mWTRequestSet.add(22115);
        mWTRequestSet.add(22117);
        mWTRequestSet.add(22111);
        mWTRequestSet.add(22101);
        mWTRequestSet.add(22035);
        mWTRequestSet.add(22102);
        mWTRequestSet.add(22105);
        mWTRequestSet.add(22104);
        mWTRequestSet.add(22103);
        mWTRequestSet.add(22106);
        mWTRequestSet.add(22107);
        mWTRequestSet.add(22108);
        mWTRequestSet.add(22109);
        mWTRequestSet.add(20307);
        mWTRequestSet.add(1817);
        mWTRequestSet.add(22129);
        mWTRequestSet.add(22112);
        mWTRequestSet.add(26875);
        mWTRequestSet.add(22843);
        mWTRequestSet.add(22844);
        mWTRequestSet.add(22846);
        mWTRequestSet.add(22847);
        mWTRequestSet.add(22849);
        mWTRequestSet.add(22861);
        mWTRequestSet.add(22848);
        mWTRequestSet.add(22860);
        mWTRequestSet.add(1814);
        // 1101 is also the only self-code ID, so for 1101 both contains and isSelfCodeRequest
        // return true.
        mWTRequestSet.add(1101);

    }

    public boolean contains(Integer reqID) {
        return mWTRequestSet.contains(reqID);
    }

    private void initSelfCodeRequest() {
        // This is the only ID in the set, so the first half of isSelfCodeRequest is true only for
        // reqID 1101.
        mSelfCodeRequestSet.add(1101);
    }

    public boolean isSelfCodeRequest(int reqIDType, int reqID, String req) {
        // reqIDType plays no part in the result. For reqID 2299, the text decides:
        // "a=1&reqctrl=1402" gives true, and "reqctrl=1403" gives false. A null or empty req
        // short-circuits at TextUtils.isEmpty, so req.contains is never called on null.
        return mSelfCodeRequestSet.contains(reqID) || (2299 == reqID && !TextUtils.isEmpty(req) && (req.contains("reqctrl=1401") || req.contains("reqctrl=1402")));
    }

    public boolean isWTFrame(int frameId) {
        // Both ranges are inclusive and 2016 is carved out of the second one. So 2601, 2699, 2015
        // and 4601 give true, while 2016, 2020 and 2600 give false.
        return ((frameId >= 2601 && frameId <= 2699) || (frameId >= 2012 && frameId <= 2019) || frameId == 4601)
                && frameId != 2016;
    }
}
