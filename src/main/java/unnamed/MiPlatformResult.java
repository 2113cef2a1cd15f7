/*
 * Wraps a Xiaomi MiPushCommandMessage as a PlatformResult tagged "mi", using the command's result
 * code as the result code.
 */
package unnamed;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

public class MiPlatformResult implements PlatformResult  {
    private MiPushCommandMessage command;

    public MiPlatformResult(MiPushCommandMessage command) {
        this.command = command;
    }

    @Override
    public String getPlatform() {
        return "mi";
    }

    @Override
    public long getResultCode() {
        return command.getResultCode();
    }

}
