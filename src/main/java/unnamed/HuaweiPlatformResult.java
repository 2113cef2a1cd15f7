/*
 * Wraps an HMS ConnectionResult as a PlatformResult tagged "hms", using its error code as the
 * result code.
 */
package unnamed;

public class HuaweiPlatformResult implements PlatformResult {
    private final ConnectionResult error;

    public HuaweiPlatformResult(ConnectionResult error) {
        this.error = error;
    }

    @Override
    public String getPlatform() {
        return "hms";
    }

    @Override
    public long getResultCode() {
        return error.getErrorCode();
    }

}
