/*
 * Vendor-neutral error result: a platform tag such as "mi" or "hms" plus a numeric code.
 */
package unnamed;

public interface PlatformResult {
    String getPlatform();
    long getResultCode();
}
