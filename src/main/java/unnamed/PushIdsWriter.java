/*
 * Runs in the background and writes the push ids string to pushids.txt in the push folder under
 * the given cache directory, creating the folder first; nothing is written if that fails.
 */
package unnamed;

import java.io.File;

class PushIdsWriter implements Runnable
{

    PushIdsWriter(PushFileStore pushfilestore, File file, String s)
    {
        owner = pushfilestore;
        cacheDir = file;
        pushIds = s;
    }

    @Override
    public void run()
    {
        String dir = cacheDir + File.separator + "push";
        if(owner.ensureDir(new File(dir)))
            owner.writeFile(cacheDir + File.separator + "push", "pushids.txt", pushIds);
    }

    final PushFileStore owner;
    final File cacheDir;
    final String pushIds;
}
