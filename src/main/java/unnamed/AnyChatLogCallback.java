/*
 * Request callback for the AnyChat video activity that only logs. Errors are ignored, each field
 * of an answer is written to the log as name=value, and no activity state changes.
 */
package unnamed;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import com.zalravel.zxsckh.android.app.TztAnyChatVideoActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class AnyChatLogCallback implements CallBackInterface {
    final TztAnyChatVideoActivity activity;
    public AnyChatLogCallback(TztAnyChatVideoActivity outer) {
        this.activity = outer;
    }

    @Override
    public void OnError(Object context, HS2013 HScpar, String ErrorMessage) {
    }

    @Override
    public void OnAns(Object context, HS2013 HScpar, HS2013 HSpar) {
        // Walks every entry of the response's name-to-value map and wraps each Value in a new
        // String for the log line.
        Map<String, NameValue> tmpMap = HSpar.mHS2013;
        Set<Entry<String, NameValue>> tmpSet = tmpMap.entrySet();
        Iterator<Entry<String, NameValue>> tmpIt = tmpSet.iterator();
        while (tmpIt.hasNext()) {
            Entry<String, NameValue> tmpEntry = tmpIt.next();
            NameValue tmpMds = tmpEntry.getValue();
            Log.e("DealData", tmpMds.Name + "=" + new String(tmpMds.Value));
        }
    }
}
