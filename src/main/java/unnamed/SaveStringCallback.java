/*
 * Handles an HTTP response by giving its body, together with the message supplied at construction,
 * to the white-list manager, which stores them locally.
 */
package unnamed;

import com.evtanix.android.whitelist.WhiteListManager;
import com.evtanix.plat.android.AndroidLogoActivity;

public class SaveStringCallback extends AbstractCallback<String> {

    final String message;
    final AndroidLogoActivity activity;

    public SaveStringCallback(AndroidLogoActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onResponse(int i, HttpRequestResult<String> response) {
        // The code i is not checked, so the data of any response is passed on.
        String jsonData = response.getData();
        WhiteListManager.stuffDataAndSaveToLocal(jsonData, this.message);
    }

}
