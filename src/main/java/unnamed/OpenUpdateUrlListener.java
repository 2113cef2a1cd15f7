/*
 * Dialog button listener that opens the TztInitActivity's m_sUpDateURL with an ACTION_VIEW intent.
 * It then kills the app's own process if bQZUpdata is set.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zalravel.tzt.android.app.TztInitActivity;

public class OpenUpdateUrlListener implements DialogInterface.OnClickListener {
    final TztInitActivity activity;

    public OpenUpdateUrlListener(TztInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //跳到更新地址去下载包
        try
        {
            Uri uri = Uri.parse(activity.m_sUpDateURL);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            // A parse or launch failure is only printed, so the bQZUpdata check below still runs
            // and can still end the process.
            e.printStackTrace();
        }

        if(activity.bQZUpdata)
        {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
