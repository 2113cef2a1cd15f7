/*
 * Handles the answer to the certificate request made from the single self-video screen. Both
 * outcomes store their result in the activity's 40893 fields and then post a runnable through
 * runOnUiThread, so the view changes run on the UI thread. An answer also stops the progress bar
 * and logs every field.
 */
package unnamed;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;
import android.view.View;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CertRequestCallback implements CallBackInterface {
    final TztSingleSelfVideoActivity activity;

    public CertRequestCallback(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    @Override
    public void OnError(Object context, HS2013 HScpar, String ErrorMessage) {
        // 把请求错误的信息待会再写到页面上,同时弹出窗口提示
        activity.m_sErrorMsg40893 = ErrorMessage;
        // Only the message is recorded here; m_nErrorNo40893 and m_sUrlFalse40893 keep whatever
        // values they already had.
        activity.runOnUiThread(activity.runnable_After40893Error);
    }

    @Override
    public void OnAns(Object context, HS2013 HScpar, HS2013 HSpar) {
        try {
            activity.stopProgressBar();
            Map<String, NameValue> tmpMap = HSpar.mHS2013;
            Set<Entry<String, NameValue>> tmpSet = tmpMap.entrySet();
            Iterator<Entry<String, NameValue>> tmpIt = tmpSet.iterator();
            while (tmpIt.hasNext()) {
                Entry<String, NameValue> tmpEntry = tmpIt.next();
                NameValue tmpMds = tmpEntry.getValue();
                Log.e("DealData", tmpMds.Name + "=" + new String(tmpMds.Value));
            }
            // These three fields are written before the runnable is posted, so the UI-thread code
            // sees this answer's values. The keys here are errorNo and urlfalse, as spelled.
            activity.m_nErrorNo40893 = HSpar.GetInt("errorNo");
            activity.m_sErrorMsg40893 = HSpar.GetString("ErrorMessage");
            activity.m_sUrlFalse40893 = HSpar.GetString("urlfalse");
            // 处理后不管是否成功,都写到页面上去,这里使用发处理页面的线程来处理
            activity.runOnUiThread(activity.runnable_AfterReqCert);

        } catch (Exception e) {
            // If parsing throws, the start button is shown again and no UI runnable is posted for
            // this answer.
            activity.m_vBtnStartVideo.setVisibility(View.VISIBLE);
        }
    }
}
