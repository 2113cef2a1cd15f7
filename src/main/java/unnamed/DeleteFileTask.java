/*
 * Runnable that deletes the given file only if it exists and is a regular file.
 */
package unnamed;

import com.evtanix.android.weituo.kfsjj.KFSJJRiskTest;

import java.io.File;

public class DeleteFileTask implements Runnable {
    
    final KFSJJRiskTest riskTest;
    final File file;
    
    public DeleteFileTask(KFSJJRiskTest test, File file) {
        this.riskTest = test;
        this.file = file;
    }
    
    @Override
    public void run() {
        // Directories and missing paths are left alone. The result of delete is ignored, so a
        // failed delete goes unreported.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }
}
