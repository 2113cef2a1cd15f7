/*
 * Handles the reply to the check request sent by CheckUserTimerTask. On an error it shows
 * sErrorMsg as a toast. On an answer it logs the names of the sent fields and reads ErrorNo and
 * ErrorMessage. When ErrorNo is zero or more, it also reads the witness state, the queue count,
 * the reason, ProvinceName and EmpId, and takes its message from the activity's getWitnessReason.
 * Every answer ends with the activity's onCheckResult.
 */
package unnamed;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

class WitnessCheckCallback implements CallBackInterface
{
    final CheckUserTimerTask task;
    WitnessCheckCallback(CheckUserTimerTask task) { this.task = task; }
    @Override
    public void OnError(Object obj, HS2013 pSend, String sErrorMsg) {
        task.activity.showToast(sErrorMsg, 0);
    }

    @Override
    public void OnAns(Object obj, HS2013 pSend, HS2013 pReceive) {
        int nErrorno = -1;
        String sErrormessage = "";
        // The state stays -1 when ErrorNo is negative; for example, ErrorNo -3 gives
        // onCheckResult(-1, server ErrorMessage).
        int nWitnessState = -1;

        Iterator<Map.Entry<String, NameValue>> it_SendData = pSend.mHS2013.entrySet().iterator();
        while (it_SendData.hasNext()) {
            Map.Entry<String, NameValue> entry_SendData = it_SendData.next();
            NameValue field_SendData = entry_SendData.getValue();
            // Only field names are logged; values may hold personal data or tokens
            Log.e("DealData", "SendData:" + field_SendData.Name);
        }

        nErrorno = pReceive.GetInt("ErrorNo");
        sErrormessage = pReceive.GetString("ErrorMessage");

        if (nErrorno >= 0) {
            nWitnessState = pReceive.GetInt("WitnessState"); // 协助见证状态

            int videoCount =pReceive.GetInt("witnessNumber");//获取当前视频排队人数
            String WITNESSREASON = pReceive.GetString("WITNESSREASON", "");// 错误描述
            // ProvinceName and EmpId are stored on the activity, defaulting to empty strings.
            this.task.activity.ProvinceName = pReceive.GetString("ProvinceName", "");
            this.task.activity.EmpId = pReceive.GetString("EmpId", "");
            // This replaces the server's ErrorMessage with the text the activity builds from the
            // state, the reason and the queue count.
            sErrormessage = this.task.activity.getWitnessReason(nWitnessState,WITNESSREASON, videoCount);

            Log.e("WitnessState", "Action;nWitnessState=" + nWitnessState);
        }

        // This runs for every answer, successful or not, so the activity always receives a result.
        task.activity.onCheckResult(nWitnessState, sErrormessage);
    }
}
