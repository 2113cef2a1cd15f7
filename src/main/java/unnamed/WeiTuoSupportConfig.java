/*
 * Holds per-broker feature lists and a refresh lock period read from a JSON text, with the cached
 * file first and the bundled asset as fallback. parseConfig sorts each list so the checks can use
 * binary search, and assigns the fields only after every key has parsed. Most checks pass when the
 * list holds the id or the word "all"; a missing list or a null id gives false.
 */
package unnamed;

import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiTuoSupportConfig {
    /**
     * Never assigned in this class, so getRefreshLockMillis uses its 30-minute fallback; the JSON
     * value goes to refreshLockMillis instead.
     */
    private static long defaultLockMillis = 0L;
    private String[] newCalStockSupport;
    private String[] newCalYybSupport;
    private String[] autoSyncYybSupport;
    private String[] ykfxYybSupport;
    private String[] zhanghuFenxiQsSupport;
    private String[] hkusFengkongSupport;
    private String[] hkusRzSupport;
    private String[] hkusHistorySupport;
    /**
     * Set from refreshlockseconds times 1000; it is 0 when that key is absent.
     */
    private long refreshLockMillis = 0L;

    public WeiTuoSupportConfig() {
    }

    /**
     * Returns true when there is no last update, else when more than refreshLockMillis has passed;
     * with a lock of 0, any positive gap counts. E.g. a lock of 60000 and a gap of 60001 gives
     * true.
     */
    public boolean isLockExpired(long timestamp, long lastUpdate) {
        if (lastUpdate <= 0L) {
            return true;
        } else {
            long diff = timestamp - lastUpdate;
            long threshold = 0L;
            if (this.refreshLockMillis != 0L) {
                threshold = this.refreshLockMillis;
            }

            return diff > threshold;
        }
    }

    public static long getRefreshLockMillis() {
        return defaultLockMillis == 0L ? 1800000L : defaultLockMillis;
    }

    /**
     * Unlike the other checks, this one has no "all" wildcard, so the id itself must be listed.
     */
    public boolean isZhanghuFenxiSupported(String qsId) {
        return this.zhanghuFenxiQsSupport != null && qsId != null && Arrays.binarySearch(this.zhanghuFenxiQsSupport, qsId) >= 0;
    }

    /**
     * The qsid is read only when a default account with broker info exists; otherwise, or without
     * the list, the result is false.
     */
    public boolean isNewCalYybSupportedForUser() {
        boolean result = false;
        BaseAccount acct = AccountManager.getInstance().getDefaultAccount();
        if (acct != null && acct.getWeituoYYBInfo() != null) {
            HangqingConfigManager reader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
            String qsId = reader.getConfig("qsid");
            if (this.newCalYybSupport != null && qsId != null) {
                result = this.isNewCalYybSupported(qsId);
            }
        }

        return result;
    }

    /**
     * Binary search is valid only because parseConfig sorted the list. E.g. a list of [all] passes
     * any id, and a list of [a, b] rejects c.
     */
    public boolean isNewCalYybSupported(String qsId) {
        boolean result = true;
        if (this.newCalYybSupport != null && qsId != null) {
            if (Arrays.binarySearch(this.newCalYybSupport, "all") < 0 && Arrays.binarySearch(this.newCalYybSupport, qsId) < 0) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Same rule as isNewCalYybSupported, on the auto sync list; isLoadIconHidden relies on it.
     */
    public boolean isAutoSyncSupported(String qsId) {
        boolean result = true;
        if (this.autoSyncYybSupport != null && qsId != null) {
            if (Arrays.binarySearch(this.autoSyncYybSupport, "all") < 0 && Arrays.binarySearch(this.autoSyncYybSupport, qsId) < 0) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Same rule as isNewCalYybSupported, applied to the ykfx list.
     */
    public boolean isSupportYkfx(String qsId) {
        boolean result = true;
        if (this.ykfxYybSupport != null && qsId != null) {
            if (Arrays.binarySearch(this.ykfxYybSupport, "all") < 0 && Arrays.binarySearch(this.ykfxYybSupport, qsId) < 0) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Same rule as isNewCalYybSupported, on the fengkong list.
     */
    public boolean isHkusFengkongSupported(String qsId) {
        boolean result = true;
        if (this.hkusFengkongSupport != null && qsId != null) {
            if (Arrays.binarySearch(this.hkusFengkongSupport, "all") < 0 && Arrays.binarySearch(this.hkusFengkongSupport, qsId) < 0) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Same rule as isNewCalYybSupported, on the rz list.
     */
    public boolean isHkusRzSupported(String qsId) {
        boolean result = true;
        if (this.hkusRzSupport != null && qsId != null) {
            if (Arrays.binarySearch(this.hkusRzSupport, "all") < 0 && Arrays.binarySearch(this.hkusRzSupport, qsId) < 0) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Same rule as isNewCalYybSupported, on the history list.
     */
    public boolean isHkusHistorySupported(String qsId) {
        boolean result = true;
        if (this.hkusHistorySupport != null && qsId != null) {
            if (Arrays.binarySearch(this.hkusHistorySupport, "all") < 0 && Arrays.binarySearch(this.hkusHistorySupport, qsId) < 0) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * A non-blank cached file wins over the asset copy. A parse failure leaves all earlier values
     * in place.
     */
    public void loadSupportConfig() {
        String cacheFileName = HexinApplication.getInstance().getCacheDir() + File.separator + "wtflag.txt";
        String jsonStr = HexinUtils.readStringCache(new File(cacheFileName));
        if (jsonStr == null || jsonStr.trim().length() <= 0) {
            jsonStr = this.readAssetConfig();
        }

        if (jsonStr != null) {
            this.parseConfig(jsonStr);
        }

    }

    private String readAssetConfig() {
        return HexinUtils.readStringFromAssets(HexinApplication.getInstance().getAssets(), "weituo" + File.separator + "wtflag.txt");
    }

    /**
     * Every value is built into locals first, so an exception partway, such as from invalid JSON,
     * changes no field; the result is true only once all fields are assigned.
     */
    private boolean parseConfig(String jsonStr) {
        boolean result = false;
        if (jsonStr != null) {
            try {
                JSONObject root = new JSONObject(jsonStr);
                // A key absent from the JSON gives a null list, which turns that feature off.
                String[] autoSync = this.readStringArray(root, "autosyncsupportyyblist");
                if (autoSync != null) {
                    Arrays.sort(autoSync);
                }

                String[] newCalYyb = this.readStringArray(root, "newcalsupportyyblist");
                if (newCalYyb != null) {
                    Arrays.sort(newCalYyb);
                }

                String[] newCalStock = this.readStringArray(root, "newcalsupportstocklist");
                if (newCalStock != null) {
                    Arrays.sort(newCalStock);
                }

                String[] ykfxYyb = this.readStringArray(root, "ykfxsupportyyblist");
                if (ykfxYyb != null) {
                    Arrays.sort(ykfxYyb);
                }

                String[] zhfx = this.readStringArray(root, "zhanghufenxi_support_qs_list");
                if (zhfx != null) {
                    Arrays.sort(zhfx);
                }

                String[] hkusFk = this.readStringArray(root, "hkus_surport_fengkong_list");
                if (hkusFk != null) {
                    Arrays.sort(hkusFk);
                }

                String[] hkusRzArr = this.readStringArray(root, "hkus_surport_rz_list");
                if (hkusRzArr != null) {
                    Arrays.sort(hkusRzArr);
                }

                String[] hkusHisArr = this.readStringArray(root, "hkus_surport_history_list");
                if (hkusHisArr != null) {
                    Arrays.sort(hkusHisArr);
                }

                // A missing key gives 0, which isLockExpired treats as no lock.
                long lockMs = root.optLong("refreshlockseconds") * 1000L;
                this.autoSyncYybSupport = autoSync;
                this.newCalYybSupport = newCalYyb;
                this.newCalStockSupport = newCalStock;
                this.ykfxYybSupport = ykfxYyb;
                this.refreshLockMillis = lockMs;
                this.zhanghuFenxiQsSupport = zhfx;
                this.hkusFengkongSupport = hkusFk;
                this.hkusRzSupport = hkusRzArr;
                this.hkusHistorySupport = hkusHisArr;
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns null when the key is missing or is not an array; otherwise it gives a same-length
     * array of the entries as strings.
     */
    private String[] readStringArray(JSONObject root, String key) throws JSONException {
        String[] result = null;
        if (root != null && key != null) {
            JSONArray array = root.optJSONArray(key);
            if (array != null) {
                int count = array.length();
                result = new String[count];

                for(int idx = 0; idx < count; ++idx) {
                    result[idx] = array.getString(idx);
                }
            }
        }

        return result;
    }

    /**
     * True while the device has no network; pages then keep what they show (the holdings
     * capital marks).
     */
    public boolean isOffline() {
        return !LoginChecker.isNetworkConnected();
    }

    /**
     * The chicang load icon is hidden when the session's broker has no auto sync (same list as
     * isAutoSyncSupported), read the way isNewCalYybSupportedForUser reads the qsid.
     */
    public boolean isLoadIconHidden() {
        HangqingConfigManager reader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
        // A null qsid makes isAutoSyncSupported false, so the icon is hidden.
        return !this.isAutoSyncSupported(reader.getConfig("qsid"));
    }
}
