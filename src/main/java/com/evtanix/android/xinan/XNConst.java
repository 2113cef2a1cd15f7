package com.evtanix.android.xinan;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Addresses and texts of the broker's own HTTP services (user info, service products, branch
 * info, search, init, ads, fund pages). Every address hangs off one base address that the
 * R.string.xinan_server_url setting gives. Encoder/Decoder carry the user info parameters and
 * reply in URL-encoded UTF-8.
 */
public class XNConst {
    public static final String IP = HexinApplication.getHxApplication().getString(R.string.xinan_server_url);

    public static final String USERINFO = IP + "/userinfo";
    public static final String FWCP = IP + "/fwcp";
    public static final String YYB = IP + "/yyb";
    public static final String SEARCH = IP + "/search";
    public static final String INIT = IP + "/init";
    public static final String ADRUL = IP + "/ad";
    public static final String FUNDLINECHART = IP + "/fundlinechart";
    public static final String XIJIJBYID = IP + "/xijijbyid";
    public static final String XIJJGSGL = IP + "/xijjgsgl";
    public static final String XIJJGSTG = IP + "/xijjgstg";
    public static final String XIJJGSGRGK = IP + "/xijjgsgrgk";

    /** Forum ids of the service products; InitTask fills it from the server or the saved copy. */
    public static String[] BASEFORUMID = new String[0];

    public static final String dialogTitle = "提示";
    public static final String dialogNotice = "正在加载，请稍候...";

    private static final String CHARSET = "utf-8";

    public static String Encoder(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String Decoder(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
