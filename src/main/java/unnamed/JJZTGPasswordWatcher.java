/*
 * Watches the owner's password field and sends one middleware request each time the entry reaches
 * six characters, using the owner's requestReady flag as a latch that rearms only once the text
 * drops below six. Below or above six, or on a repeated six, it clears the owner's error text
 * instead.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.kfsjj.JJZTG;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 密码输入检测
 */
public class JJZTGPasswordWatcher implements TextWatcher {
    JJZTG owner;

    public JJZTGPasswordWatcher (JJZTG owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        if (JJZTG.getPasswordEdit(owner).getText() != null) {
            String password = JJZTG.getPasswordEdit(owner).getText().toString();
            if (password.length() < 6) {
                JJZTG.setRequestReady(owner, true);
            }
            if ((password.length() == 6) && JJZTG.isRequestReady(owner)) {
                JJZTG.setRequestReady(owner, false);
                // The typed password goes into the request text as ctrlvalue_0.
                String text = "reqtype=262144\nctrlcount=1\nctrlid_0=36676\nctrlvalue_0=" + password;
                JJZTG.getRequestHelper(owner).reset();
                MiddlewareProxy.request(3628, 2024, owner.getInstanceId(), text);
            } else {
                JJZTG.getErrorText(owner).setText("");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

}
