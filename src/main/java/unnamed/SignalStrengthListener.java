/*
 * Takes a single GSM signal strength reading: the first callback copies it onto deviceInfo and
 * then unregisters the listener.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public final class SignalStrengthListener extends PhoneStateListener {
    final com.alipay.security.mobile.module.deviceinfo.e deviceInfo;

    final TelephonyManager telephonyManager;

    public SignalStrengthListener(com.alipay.security.mobile.module.deviceinfo.e deviceInfo, TelephonyManager telephonyManager) {
        this.deviceInfo = deviceInfo;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        if (signalStrength != null) {
            // A null reading leaves the stored value unchanged.
            deviceInfo.a_4 = signalStrength.getGsmSignalStrength();
        }
        // LISTEN_NONE stops further callbacks, even when the reading was null.
        telephonyManager.listen(this, LISTEN_NONE);
    }
}
