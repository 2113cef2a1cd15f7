package com.evtanix.android.view;

/**
 * Stand-in for the paid-tech entitlement of the charts (which charge techs a user has bought, per
 * stock). The entitlement service is not part of this code, so this answers unpaid: no VIP tech
 * list for any stock, no tech paid, and no guide cover due. The charge techs therefore stay
 * covered and stopped, as the callers do for a user who has bought nothing.
 */
public class CurveCoverTech {

    private static CurveCoverTech instance;

    private CurveCoverTech() {
    }

    public static synchronized CurveCoverTech getInstance() {
        if (instance == null) {
            instance = new CurveCoverTech();
        }
        return instance;
    }

    /** The charge techs opened for this stock; null when none are. */
    public int[] getVipTechList(String stockCode, int market) {
        return null;
    }

    public boolean isTechPayed(int techId) {
        return false;
    }

    public boolean shouldShowCoverForGuide(int techId) {
        return false;
    }

    public boolean inArray(int[] list, int techId) {
        if (list == null) {
            return false;
        }
        for (int id : list) {
            if (id == techId) {
                return true;
            }
        }
        return false;
    }
}
