/*
 * Runs in the background and writes the user id to its file in the internal push folder. When an
 * external cache dir exists and storage is mounted, it also writes the same file name in the
 * external push folder. The two writes are independent, so one can succeed while the other fails.
 */
package unnamed;

import android.content.Context;

import com.evtanix.util.HexinUtils;

import java.io.File;

class UserIdWriter implements Runnable
{

    UserIdWriter(PushFileStore pushfilestore, Context context, String s)
    {
        owner = pushfilestore;
        this.context = context;
        userId = s;
    }

    @Override
    public void run()
    {
        if(owner.ensureDir(new File(context.getCacheDir() + File.separator + "push")))
            owner.writeFile(context.getCacheDir() + File.separator + "push", "xiaomiuserid.txt", userId);
        if(HexinUtils.getExternalCacheDir() != null)
            if(owner.ensureExternalDir(new File(owner.getPushDir())))
                owner.writeFile(owner.getPushDir(), "xiaomiuserid.txt", userId);
    }

    final PushFileStore owner;
    final Context context;
    final String userId;
}
