/*
 * Returns HuaweiPushService when the ROM check reports Huawei, and MiPushService in every other
 * case, MIUI or not.
 */
package unnamed;

public class DefaultPushServiceFactory extends PushServiceFactory {
    @Override
    public PushStackService createService() {
        if (PushAlarmScheduler.isHuaweiRom()) {
            return new HuaweiPushService();
        }else if (PushAlarmScheduler.isMiuiRom()) {
            return new MiPushService();
        }  else {
            return new MiPushService();
        }
    }
}
