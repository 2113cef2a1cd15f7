/*
 * Answers questions about the device network through the platform ConnectivityManager and
 * TelephonyManager, reached through the application context from HexinApplication.
 * getActiveNetworkInfo is the shared entry point: the availability checks, the callback-style
 * check and the APN lookup all start from it. The SIM operator lookup maps the operator code to
 * one of the OPERATOR_ constants. When the application context or a system service is missing,
 * each query falls back to "no network", OPERATOR_UNKNOWN or 0.
 */
package com.evtanix.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;

import java.util.Locale;

/**
 * The device network: whether one is up, the SIM operator and the mobile APN.
 */
public class HXNetworkManager {

    public static final int OPERATOR_UNKNOWN = 0;
    public static final int OPERATOR_CMCC = 1;
    public static final int OPERATOR_UNICOM = 2;
    public static final int OPERATOR_TELECOM = 3;

    /**
     * The order matters: getMobileApnType returns the index plus one of the first name found, so
     * these values run from 1 to 8.
     */
    private static final String[] APN_NAMES = {"3gnet", "3gwap", "uninet", "uniwap", "cmnet", "cmwap", "ctnet", "ctwap"};

    private static HXNetworkManager sInstance;

    /**
     * What runs after a network check: goNextSuccess with the connection type when a network is
     * up, else goNextFail.
     */
    public interface GoNextAfterCheckNet {
        void goNextSuccess(int connectionType);

        void goNextFail();
    }

    private HXNetworkManager() {
    }

    /**
     * Lazily creates the one instance. The method is synchronized, so two threads asking at the
     * same time get the same object.
     */
    public static synchronized HXNetworkManager instance() {
        if (sInstance == null) {
            sInstance = new HXNetworkManager();
        }
        return sInstance;
    }

    /**
     * Returns null when the application context or the ConnectivityManager is not available.
     * Callers treat null as no network.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        Context context = HexinApplication.getHxApplication();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    /**
     * True only for a connected network, not one that is merely present or still connecting.
     */
    public static boolean isAvaliable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Both aliases give the same answer as isAvaliable.
     */
    public static boolean isAvailable() {
        return isAvaliable();
    }

    public static boolean isNetAvailable() {
        return isAvaliable();
    }

    /**
     * The callback runs synchronously on the caller's thread. With a null callback nothing is
     * checked. The type passed on success is the ConnectivityManager TYPE_ value of the active
     * network.
     */
    public void checkNetworkAvailable(GoNextAfterCheckNet goNext) {
        if (goNext == null) {
            return;
        }
        NetworkInfo info = getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            goNext.goNextSuccess(info.getType());
        } else {
            goNext.goNextFail();
        }
    }

    /**
     * The operator of the SIM: OPERATOR_CMCC, OPERATOR_UNICOM, OPERATOR_TELECOM or OPERATOR_UNKNOWN.
     */
    public int getSimOperatorType() {
        Context context = HexinApplication.getHxApplication();
        if (context == null) {
            return OPERATOR_UNKNOWN;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm != null ? tm.getSimOperator() : null;
        // An empty or missing operator code, for example with no SIM, gives OPERATOR_UNKNOWN.
        if (TextUtils.isEmpty(operator)) {
            return OPERATOR_UNKNOWN;
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
            return OPERATOR_CMCC;
        }
        if (operator.equals("46001") || operator.equals("46006")) {
            return OPERATOR_UNICOM;
        }
        if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return OPERATOR_TELECOM;
        }
        return OPERATOR_UNKNOWN;
    }

    /**
     * The APN of the mobile network, 1 to 8 in the order 3gnet, 3gwap, uninet, uniwap, cmnet,
     * cmwap, ctnet, ctwap; 0 for none or another.
     */
    public int getMobileApnType() {
        NetworkInfo info = getActiveNetworkInfo();
        // Only a mobile connection has an APN here. Wi-Fi or no network gives 0.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        String apn = info.getExtraInfo();
        if (apn == null) {
            return 0;
        }
        // Lower-casing with a fixed locale keeps the match independent of the device language. For
        // example "CMNET" becomes "cmnet", which matches index 4, so the method returns 5.
        apn = apn.toLowerCase(Locale.US);
        for (int i = 0; i < APN_NAMES.length; i++) {
            // A substring match, so an APN string with a suffix still matches. The first name in
            // array order wins.
            if (apn.contains(APN_NAMES[i])) {
                return i + 1;
            }
        }
        return 0;
    }
}
