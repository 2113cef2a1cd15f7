/*
 * Logs a warning under the tag "PullToRefresh" that names a deprecated attribute and its
 * replacement.
 */
package unnamed;

public class DeprecatedAttrLogger
{
    public static void logDeprecatedAttr(String oldAttr, String newAttr)
    {
        LogUtils.logWarn("PullToRefresh", "You're using the deprecated " + oldAttr + " attr, please switch over to " + newAttr);
    }
}
