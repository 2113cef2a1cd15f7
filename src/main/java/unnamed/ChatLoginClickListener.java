/*
 * Starts a chat agent session from a MainActivity button. The activity's API object is created on
 * the first click and reused afterwards. If the service is busy, the click only shows a dialog.
 * Otherwise the first camera device becomes the call id, and startAgent runs with fixed arguments
 * and the logMsg layout.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.selmelin.cowork.AxIMAndroidAPI;
import com.selmelin.cowork.MainActivity;

import java.util.List;

/** 负责在 activity 中登陆 */
public class ChatLoginClickListener  implements View.OnClickListener
{
    final MainActivity activity;
    
    public ChatLoginClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        LinearLayout linear = (LinearLayout)this.activity.findViewById(R.id.logMsg);
        // The API is built from the application context, and the activity is added as its listener
        // only in this branch, so later clicks reuse it without adding the listener again.
        if (MainActivity.getApi(this.activity) == null)
        {
            MainActivity.setApi(this.activity, new AxIMAndroidAPI(this.activity.getApplicationContext()));
            MainActivity.getApi(this.activity).addListener(this.activity);
        }
        if (MainActivity.getApi(this.activity).isInService())
        {
            new AlertDialog.Builder(this.activity).setTitle("当前正在服务中...").create().show();
        }
        else
        {
            List<ListItemInfo> cameraDevices = MainActivity.getApi(this.activity).getCameraDevices();
            // With no camera devices, the call id is not set here, and startAgent still runs.
            if (cameraDevices.size() > 0)
            {
                MainActivity.getApi(this.activity).setCallId(cameraDevices.get(0).text);
                Log.d("MainActivity", cameraDevices.get(0).text);
            }
            MainActivity.getApi(this.activity).startAgent("192.168.0.32", 5222, "2012", "中国人", "userid", "<b>中国人信息</b>", "", "", "0", linear);
        }
    }

}
