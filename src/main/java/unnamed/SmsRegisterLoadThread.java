/*
 * Background thread that loads SmsRegister items from a URL and then asks the register's handler
 * to update the UI.
 */
package unnamed;

import com.evtanix.android.component.SmsRegister;
import com.evtanix.util.HexinUtils;

public class SmsRegisterLoadThread extends Thread {
    final SmsRegister register;
    final String url;

    public SmsRegisterLoadThread(SmsRegister smsRegister,String requestUrl){

        register=smsRegister;
        url = requestUrl;
    }

    public void run() {
        String result = HexinUtils.requestJsonString(url);
        // Null or empty responses are not parsed.
        if(!(result == null || "".equals(result))){
            SmsRegister.parseItems(register, result);
        }else{
            // fall back to the built-in entries when nothing was loaded
            SmsRegister.getItems(register).clear();
            // Clearing first means the list holds exactly these three resource strings, whatever
            // it held before.
            SmsRegister.getItems(register).add(register.getContext().getResources().getString(2131167381));
            SmsRegister.getItems(register).add(register.getContext().getResources().getString(2131168692));
            SmsRegister.getItems(register).add(register.getContext().getResources().getString(2131168500));
        }
        // Code 0 refreshes the items, then code 1 enables the button, and both run on the
        // handler's thread. They are sent on either path, so the button comes back after a failed
        // load too.
        SmsRegister.getHandler(register).sendEmptyMessage(0);
        SmsRegister.getHandler(register).sendEmptyMessage(1);
    }
}
