/*
 * Loads shared OTC text and string arrays once, when the class is first used, through the
 * middleware's application object.
 */
package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * OTC模块共享字符串资源。
 */
public class OtcStrings {

    /**
     * Because these are static finals, the middleware must already supply its application object
     * before any field here is first touched.
     */
    public static final String resultTitle = MiddlewareProxy.getHexin().getString(
            2131167659);
    public static final String resultSubtitle = MiddlewareProxy.getHexin().getString(
            2131167660);
    public static final String[] levelNames = MiddlewareProxy.getHexin().getResources().getStringArray(2131427555);
    public static final String[] levelDescriptions = MiddlewareProxy.getHexin().getResources().getStringArray(2131427556);
    public static final String[] gradeNames = MiddlewareProxy.getHexin().getResources().getStringArray(2131427553);
    public static final String[] gradeLevels = MiddlewareProxy.getHexin().getResources().getStringArray(2131427552);
}
