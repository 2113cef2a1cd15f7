/*
 * Handler that routes messages to NewChicangPk display methods by code. Code 1 shows a result
 * string with both args, code 2 shows a prompt string with arg1, and code 3 shows an array of
 * options. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.NewChicangPk;

public class NewChicangPkHandler extends Handler {
    final NewChicangPk pk;

    public NewChicangPkHandler(NewChicangPk pk) {
        super();
        this.pk = pk;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                String result = (String)msg.obj;
                // A result is shown only with non-null text and neither arg equal to -1, which
                // marks a missing value.
                if(result != null && msg.arg1 != -1 && msg.arg2 != -1) {
                    NewChicangPk.showResult(pk,result, msg.arg1, msg.arg2);
                }
                break;
            case 2:
                String data = (String)msg.obj;
                // A null payload drops the message silently, here and for the options below.
                if(data != null) {
                    NewChicangPk.showPrompt(pk,data, msg.arg1);
                }
                break;
            case 3:
                String[] options = (String[])msg.obj;
                if(options != null) {
                    NewChicangPk.showOptions(pk,options);
                }
                break;
        }
    }
}
