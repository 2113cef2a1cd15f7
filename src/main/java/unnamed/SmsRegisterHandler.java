/*
 * Handler for SmsRegister that maps message codes to UI actions on its looper's thread: 0
 * refreshes the item list, 1 enables the button, 2 disables it. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.SmsRegister;

public class SmsRegisterHandler extends Handler {
    final SmsRegister register;

    public SmsRegisterHandler(SmsRegister smsRegister){
        register = smsRegister;
    }

    public void handleMessage(Message message){
        switch(message.what){
            case 0:
                SmsRegister.refreshItems(register);
                break;
            case 1:
                SmsRegister.setButtonEnabled(register, true);
                break;
            case 2:
                SmsRegister.setButtonEnabled(register, false);
                break;
        }
    }

}
