/*
 * Runs in the background and stores the session id, address and port as one line in
 * pushServerinfo.txt, first internally and, when external storage is available, also externally.
 */
package unnamed;

import android.content.Context;

import com.evtanix.util.HexinUtils;

import java.io.File;

class ServerInfoWriter implements Runnable
{

    ServerInfoWriter(PushFileStore pushfilestore, String s, String s1, int i, Context context)
    {
        owner = pushfilestore;
        sessId = s;
        addr = s1;
        port = i;
        this.context = context;
    }

    @Override
    public void run()
    {
        // For example, sessid abc, host h and port 80 give SessId=abc;Addr=h;Port=80; and a null
        // string is written as the text null.
        String msg = "SessId=" + sessId + ";" + "Addr=" + addr + ";" + "Port=" + port + ";";
        if(owner.ensureDir(new File(context.getCacheDir() + File.separator + "push")))
            owner.writeFile(context.getCacheDir() + File.separator + "push", "pushServerinfo.txt", msg);
        if(HexinUtils.getExternalCacheDir() != null)
            if(owner.ensureExternalDir(new File(owner.getPushDir())))
                owner.writeFile(owner.getPushDir(), "pushServerinfo.txt", msg);
    }

    final PushFileStore owner;
    final String sessId;
    final String addr;
    final int port;
    final Context context;
}
