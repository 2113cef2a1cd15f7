/*
 * Builds URL tasks for chart data of a stock. createUrlTask turns a numeric market type into a
 * path segment, or into one of the "VI"-prefixed task variants, and returns a task. The task's
 * buildUrl fills a string-resource format with the segment, a code derived from the stock, and a
 * suffix. Special codes such as "@CL0Y" override the market choice and get the Y0UrlTask form.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.content.Context;
import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

public  class ChartUrlFactory
{

    /**
     * Each case that breaks out of the switch sets type, and unknown types fall to "hs", so the
     * method never returns null. For example, stockType 180 with code "600000" gives a
     * DefaultUrlTask with type "jj".
     */
    public UrlTask createUrlTask(Context ctx, int stockType, EQBasicStockInfo stockInfo)
    {
        DefaultUrlTask task = null;
        String type = null;
        switch (stockType)
        {
            case 129:
            {
                type = "gzqh";
                break;
            }
            case 19:
            case 35:
            case 181:
            {
                type = "zq";
                break;
            }
            case 20:
            case 36:
            case 180:
            {
                type = "jj";
                break;
            }
            case 16:
            case 217:
            case 32:
            {
                type = "hs";
                break;
            }
            case 41:
            {
                // Types 41 and 65–67 return at once, so the special-code check below never applies
                // to them.
                return new StrippedUrlTask(ctx, stockInfo, "vl");
            }
            case 65:
            case 66:
            case 67:
            {
                return new UpperCaseUrlTask(ctx, stockInfo, "vl");
            }
            case 73:
            case 153:
            case 177:
            case 178:
            case 179:
            {
                type = "hk";
                break;
            }
            case 168:
            case 169:
            case 170:
            case 171:
            case 184:
            case 185:
            case 186:
            case 188:
            case 189:
            {
                type = "us";
                break;
            }
            case 88:
            case 176:
            {
                type = "qqzs";
                break;
            }
            case 97:
            case 98:
            case 99:
            {
                type = "wh";
                break;
            }
            case 208:
            {
                type = "gn";
                break;
            }
            case 48:
            {
                // This case reads stockInfo.mStockCode directly, so stockInfo must be non-null for
                // type 48.
                if (TabConfig.isSpecialMarket(stockType + "", stockInfo.mStockCode))
                {
                    type = "gn";
                }
                else
                {
                    type = "field";
                }
                break;
            }
            default:
            {
                type = "hs";
                break;
            }
        }
        // The special-code check wins over the market type: stockType 16 with code "@GC0Y" yields
        // a Y0UrlTask with type "vl", not "hs".
        if ((null != stockInfo) && isSpecialCode(stockInfo.mStockCode))
        {
            task = new Y0UrlTask(ctx, stockInfo, "vl");
        }
        else if (null != type)
        {
            task = new DefaultUrlTask(ctx, stockInfo, type);
        }
        return task;
    }

    /**
     * The code is trimmed before the exact, case-sensitive comparison, so " C0Y " matches and
     * "c0y" does not; null or empty returns false.
     */
    public boolean isSpecialCode(String mCode)
    {
        if (!TextUtils.isEmpty(mCode))
        {
            mCode = mCode.trim();
            return mCode.equals("@CL0Y") || mCode.equals("@GC0Y") || mCode.equals("@HG0Y") || mCode.equals("@SI0Y") 
                    || mCode.equals("BO0Y") || mCode.equals("C0Y") || mCode.equals("S0Y") || mCode.equals("SM0Y") 
                    || mCode.equals("TT0Y") || mCode.equals("W0Y") || mCode.equals("YO0Y");
        }
        return false;
    }

    public abstract class UrlTask
    {

        public NewsParser parser;
        public EQBasicStockInfo stock;
        public String suffix;
        public String type;
        public String urlFormat;

        /**
         * Subclasses fill urlFormat with three arguments in order: type, converted code, suffix.
         */
        public abstract String buildUrl(String s);
    }

    public class DefaultUrlTask extends UrlTask
    {

        /**
         * The code passes through HexinUtils.changeStockCodeUrl together with the market; a null
         * stock yields null.
         */
        public String buildUrl(String suffix)
        {
            if (stock != null)
            {
                return String.format(urlFormat, new Object[] {
                    type, HexinUtils.changeStockCodeUrl(stock.mStockCode, stock.mMarket), suffix
                });
            } else
            {
                return null;
            }
        }

        public DefaultUrlTask(Context ctx, EQBasicStockInfo stock, String type)
        {
            super();
            // ctx must be non-null because the format comes from its resources.
            urlFormat = ctx.getResources().getString(0x7f070603);
            this.stock = stock;
            suffix = ".json";
            this.type = type;
            parser = new NewsParser();
        }
    }

    public class StrippedUrlTask extends DefaultUrlTask
    {

        public String buildUrl(String suffix)
        {
            String res = null;
            if (stock != null && stock.mStockCode != null)
            {
                // The code is uppercased, "TJ" is removed, then every digit is removed: "ab12tj"
                // becomes "AB12TJ", then "AB12", then "AB", giving "VIAB".
                res = "VI" + stripDigits(stock.mStockCode.toUpperCase().replace("TJ", ""), "");
                res = String.format(urlFormat, type, res, suffix);
            }
            return res;
        }

        public StrippedUrlTask(Context ctx, EQBasicStockInfo stock, String type)
        {
            super(ctx, stock, type);
        }
    }

    public class UpperCaseUrlTask extends DefaultUrlTask
    {

        public String buildUrl(String suffix)
        {
            String res = null;
            if (stock != null && stock.mStockCode != null)
            {
                // Same as StrippedUrlTask without the "TJ" removal: "cl3" becomes "VICL".
                res = "VI" + stripDigits(stock.mStockCode.toUpperCase(), "");
                res = String.format(urlFormat, type, res, suffix);
            }
            return res;
        }

        public UpperCaseUrlTask(Context ctx, EQBasicStockInfo stock, String type)
        {
            super(ctx, stock, type);
        }
    }

    public class Y0UrlTask extends DefaultUrlTask
    {

        public String buildUrl(String suffix)
        {
            String res = null;
            if (stock != null && stock.mStockCode != null)
            {
                // Every "0Y" is removed, without trimming or case change: "@CL0Y" becomes "VI@CL".
                res = "VI" + stock.mStockCode.replace("0Y", "");
                res = String.format(urlFormat, type, res, suffix);
            }
            return res;
        }

        public Y0UrlTask(Context ctx, EQBasicStockInfo stock, String type)
        {
            super(ctx, stock, type);
        }
    }


    /**
     * Removes ASCII digits only when both arguments are non-null; str2 serves only as that gate,
     * and callers pass "".
     */
    private String stripDigits(String str, String str2)
    {
        return str != null && str2 != null ? str.replaceAll("[0-9]", "") : str;
    }
}
