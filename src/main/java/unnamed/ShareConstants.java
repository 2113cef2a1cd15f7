/*
 * Constants for the share flow: the app name and default text, read from resources once; integer
 * codes for share type and thumbnail source; and keys for behavior logging.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.HexinApplication;

public class ShareConstants {
    /**
     * Read from resources during class initialization, so the application instance must exist
     * before this class is first used.
     */
    public static final String shareAppName = HexinApplication.getInstance().getResources().getString(R.string.app_show_name);
    public static final String shareDefaultText = HexinApplication.getInstance().getResources().getString(R.string.share_default_text);
    /**
     * Share types returned by ShareData.getType; SharePopWindow picks the dialog layout and the
     * send method by them.
     */
    public static int TYPE_WEBPAGE = 1;
    public static int TYPE_IMAGE_TEXT = 2;
    public static int TYPE_TEXT = 3;
    /**
     * Thumbnail sources read by ShareDataBuilder.getShareBitmapPath: a URL image is downloaded
     * into the cache, a view is captured, and any other value gives no path.
     */
    public static int BITMAP_FROM_URL = 1;
    public static int BITMAP_FROM_VIEW = 2;
    public static int BITMAP_FROM_RES = 3;

    /**
     * Keys ending in %s go through String.format with the share's action key; a null action key is
     * formatted as the text null.
     */
    public static String KEY_SHARE_FRIEND = "share_friend_%s";
    public static String KEY_SHARE_FRIENDS = "share_friends_%s";
    public static String KEY_SHARE_SINA = "share_sina_%s";
    public static String KEY_SHARE_CANCEL = "share_cancel_%s";
    public static String KEY_SHARE_FAIL = "share_fail_%s";

    public static String KEY_SHARE_QQ = "share_qq_%s";
    public static String KEY_SHARE_QQKJ = "share_qqkj_%s";

    /**
     * These keys have no placeholder and are used as they stand.
     */
    public static String KEY_SHARE_SUCC_QQ = "share_succ_qq";
    public static String KEY_SHARE_SUCC_QQKJ = "share_succ_qqkj";
    public static String KEY_SHARE_FAIL_QQ = "share_fail_qq";
    public static String KEY_SHARE_FAIL_QQKJ = "share_fail_qqkj";

    public static String KEY_SHARE_SINA_SUCC = "share_sina_succ_%s";
    public static String KEY_SHARE_SINA_FAIL = "share_sina_fail_%s";
    public static String KEY_SHARE_SINA_CANCEL = "share_sina_cancel_%s";
    public static String KEY_SHARE_SINA_SEND = "share_sina_send_%s";

    public static String KEY_SHARE_REQ_PIC_ERROR = "share.req_pic_error";

    public static String KEY_SHARE_SINA_WB = "share_sina_wb_%s";
}
