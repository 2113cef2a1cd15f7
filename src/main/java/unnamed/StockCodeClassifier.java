/*
 * Static predicates that classify market or type codes given as decimal strings. Each compares the
 * string for an exact match against int constants or the CodeGroups arrays, and null or "--" is
 * treated as no code. parseFlags turns a numeric flag string into a two-bit result.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

public class StockCodeClassifier {

    /**
     * Each group entry's decimal form is compared exactly, so with 16 in the group, "16" matches
     * and "016" or " 16" do not. Null, "--" or an empty group gives false.
     */
    public static boolean isCodeInGroupC(String stockCode) {
        int[] codeGroupC;
        int n;
        int i;
        boolean bl2 = false;

        if (stockCode != null && !"--".equals(stockCode) && (codeGroupC = CodeGroups.codeGroupC).length > 0 && (n = codeGroupC.length) > 0) {
            for (i = 0; i < n; ++i) {
                if (String.valueOf(String.valueOf(codeGroupC[i])).equals(stockCode)) {
                    return true;
                }
            }
        }
        return bl2;
    }

    /**
     * Needs a group-C type and a non-empty realCode starting with "204" or "1318".
     */
    public static boolean isHsCodeWithPrefix(String code, String realCode) {
        return isCodeInGroupC(code) && !TextUtils.isEmpty(realCode) && (realCode.startsWith("204") || realCode.startsWith("1318"));
    }

    /**
     * Same as the previous check with the prefix test negated; an empty realCode makes both false.
     */
    public static boolean isNonHsCodeWithPrefix(String code, String realCode) {
        return isCodeInGroupC(code) && !TextUtils.isEmpty(realCode) && !realCode.startsWith("204") && !realCode.startsWith("1318");
    }

    public static boolean isCodeInGroupB(String code) {
        int[] codeGroupB;
        int n;
        int i;
        boolean bl2 = false;
        // isBlankCode also rejects "" here, unlike group C.
        if (!isBlankCode(code) && (codeGroupB = CodeGroups.codeGroupB).length > 0 && (n = codeGroupB.length) > 0) {
            for (i = 0; i < n; ++i) {
                if (!String.valueOf(String.valueOf(codeGroupB[i])).equals(code)) continue;
                return true;
            }
        }
        return bl2;
    }

    public static boolean isCode217(String code) {
        // TextUtils.equals is null-safe, so null returns false.
        return TextUtils.equals((CharSequence)code, (CharSequence)String.valueOf(217));
    }

    public static boolean isCnStock(EQBasicStockInfo stockInfo) {
        // Needs market 217 and a stock code beginning with "CN", for example "CN123".
        return stockInfo != null && StockCodeClassifier.isCode217(stockInfo.mMarket) && !TextUtils.isEmpty((CharSequence)stockInfo.mStockCode) && stockInfo.mStockCode.startsWith("CN");
    }

    public static boolean isCode48(String stockCode) {
        return String.valueOf(48).equals(stockCode);
    }

    public static boolean isCode146(String stockCode) {
        return String.valueOf(146).equals(stockCode);
    }

    public static boolean isCode18(String stockCode) {
        return String.valueOf(18).equals(stockCode);
    }

    public static boolean isCode16Group(String code) {
        // True for exactly "16", "20", "32" or "36".
        return String.valueOf(16).equals(code) || String.valueOf(20).equals(code) || String.valueOf(32).equals(code) || String.valueOf(36).equals(code);
    }

    public static boolean isCodeInGroupA(String stockCode) {
        int[] codeGroupA;
        int n;
        int i;
        boolean bl2 = false;

        if (stockCode != null && !"--".equals(stockCode) && (codeGroupA = CodeGroups.codeGroupA).length > 0 && (n = codeGroupA.length) > 0) {
            for (i = 0; i < n; ++i) {
                if (String.valueOf(String.valueOf(codeGroupA[i])).equals(stockCode)) {
                    return true;
                }
            }
        }
        return bl2;
    }

    public static boolean isCode129(String code) {
        return TextUtils.equals((CharSequence)code, (CharSequence)String.valueOf(129));
    }

    public static boolean isCode73(String code) {
        return TextUtils.equals((CharSequence)code, (CharSequence)String.valueOf(73));
    }

    public static boolean isCode153(String code) {
        return TextUtils.equals((CharSequence)code, (CharSequence)String.valueOf(153));
    }

    // bit 0x80 maps to 1, bit 0x100 maps to 2
    public static int parseFlags(String flagStr) {
        int n = 0;
        if (!TextUtils.isEmpty((CharSequence)flagStr) && HexinUtils.isDigital(flagStr)) {
            // Example: "384" is 256 + 128, so the result is 3; "128" gives 1, "256" gives 2, and
            // non-digit or empty strings give 0.
            int intFlag = Integer.parseInt(flagStr);
            if ((intFlag & 128) == 128) {
                n = 1;
            }
            if ((intFlag & 256) == 256) {
                n |= 2;
            }
        }
        return n;
    }

    public static boolean isCodeInGroupD(String stockCode) {
        int[] codeGroupD;
        int n;
        int i;
        boolean bl2 = false;
        // Only null and "--" are rejected up front; "" reaches the loop and matches nothing.
        if (!(stockCode == null || "--".equals(stockCode) || (codeGroupD = CodeGroups.codeGroupD).length <= 0 || (n = codeGroupD.length) <= 0)) {
            for (i = 0; i < n; ++i) {
                if (!String.valueOf(String.valueOf(codeGroupD[i])).equals(stockCode)) continue;
                return true;
            }
        }
        return bl2;
    }

    public static boolean isCodeInGroupE(String stockCode) {
        int[] codeGroupE;
        int n;
        int i;
        boolean bl2 = false;
        // Groups E, F and G reject null, "" and "--" before the loop.
        if (!(TextUtils.isEmpty((CharSequence)stockCode) || "--".equals(stockCode) || (codeGroupE = CodeGroups.codeGroupE).length <= 0 || (n = codeGroupE.length) <= 0)) {
            for (i = 0; i < n; ++i) {
                if (!String.valueOf(String.valueOf(codeGroupE[i])).equals(stockCode)) continue;
                return true;
            }
        }
        return bl2;
    }

    public static boolean isCodeInGroupF(String stockCode) {
        int[] codeGroupF;
        int n;
        int i;
        boolean bl2 = false;
        if (!(TextUtils.isEmpty((CharSequence)stockCode) || "--".equals(stockCode) || (codeGroupF = CodeGroups.codeGroupF).length <= 0 || (n = codeGroupF.length) <= 0)) {
            for (i = 0; i < n; ++i) {
                if (!String.valueOf(String.valueOf(codeGroupF[i])).equals(stockCode)) continue;
                return true;
            }
        }
        return bl2;
    }

    public static boolean isCodeInGroupG(String stockCode) {
        int[] codeGroupG;
        int n;
        int i;
        boolean bl2 = false;
        if (!(TextUtils.isEmpty((CharSequence)stockCode) || "--".equals(stockCode) || (codeGroupG = CodeGroups.codeGroupG).length <= 0 || (n = codeGroupG.length) <= 0)) {
            for (i = 0; i < n; ++i) {
                if (!String.valueOf(String.valueOf(codeGroupG[i])).equals(stockCode)) continue;
                return true;
            }
        }
        return bl2;
    }

    public static boolean isCode21(String code) {
        return String.valueOf(21).equals(code);
    }

    public static boolean isCode233(String code) {
        return String.valueOf(233).equals(code);
    }

    public static boolean isCode41(String code) {
        return TextUtils.equals((CharSequence)code, (CharSequence)String.valueOf(41));
    }

    public static boolean isCodeOfTypeGroup(String type) {
        boolean bl2;
        boolean bl3 = bl2 = false;
        // Returns true at the first match in this order: 217, group B, group A, 129. The leading
        // bl3 is always false at this point.
        if (!(bl3 || (bl3 = StockCodeClassifier.isCode217(type)) || (bl3 = StockCodeClassifier.isCodeInGroupB(type)) || (bl3 = StockCodeClassifier.isCodeInGroupA(type)) || (bl3 = StockCodeClassifier.isCode129(type)))) {
            bl3 = bl2;
        }
        return bl3;
    }

    public static boolean isCodeInGroupH(String stockCode) {
        int[] codeGroupH;
        int n;
        int i;
        boolean bl2 = false;
        // Matching uses TextUtils.equals on each entry's decimal form.
        if (!(StockCodeClassifier.isBlankCode(stockCode) || (codeGroupH = CodeGroups.codeGroupH).length <= 0 || (n = codeGroupH.length) <= 0)) {
            for (i = 0; i < n; ++i) {
                if (!TextUtils.equals((CharSequence)String.valueOf(codeGroupH[i]), (CharSequence)stockCode)) continue;
                return true;
            }
        }
        return bl2;
    }

    public static boolean isCode88Or216(String code) {
        boolean bl2;
        boolean bl3 = bl2 = false;
        // True when the code is exactly "88" or "216".
        if (!(bl3 || (bl3 = StockCodeClassifier.isCode88(code)) || (bl3 = StockCodeClassifier.isCode216(code)))) {
            bl3 = bl2;
        }
        return bl3;
    }

    public static boolean isCode88(String code) {
        return !StockCodeClassifier.isBlankCode(code) && TextUtils.equals((CharSequence)String.valueOf(88), (CharSequence)code);
    }

    public static boolean isCode216(String code) {
        return !StockCodeClassifier.isBlankCode(code) && TextUtils.equals((CharSequence)String.valueOf(216), (CharSequence)code);
    }

    public static boolean isCode176(String code) {
        return !StockCodeClassifier.isBlankCode(code) && TextUtils.equals((CharSequence)String.valueOf(176), (CharSequence)code);
    }

    /**
     * Null, "" and "--" all count as blank.
     */
    private static boolean isBlankCode(String stockCode) {
        return TextUtils.isEmpty((CharSequence)stockCode) || TextUtils.equals((CharSequence)stockCode, (CharSequence)"--");
    }

    public static boolean isCode97(String stockCode) {
        return !StockCodeClassifier.isBlankCode(stockCode) && TextUtils.equals((CharSequence)stockCode, (CharSequence)String.valueOf(97));
    }

    public static boolean isCodeInGroupI(String code) {
        int[] codeGroupI;
        int n;
        int i;
        boolean bl2 = false;
        // Matching follows isCodeInGroupH, against codeGroupI.
        if (!StockCodeClassifier.isBlankCode(code) && (codeGroupI = CodeGroups.codeGroupI).length > 0 && (n = codeGroupI.length) > 0) {
            for (i = 0; i < n; ++i) {
                if (!TextUtils.equals((CharSequence)String.valueOf(codeGroupI[i]), (CharSequence)code)) continue;
                return true;
            }
        }
        return bl2;
    }
}
