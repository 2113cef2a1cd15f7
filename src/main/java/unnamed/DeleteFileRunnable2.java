package unnamed;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;

import java.io.File;

public class DeleteFileRunnable2 implements Runnable {
    final YhlcRiskTest host;
    final File file;


    public DeleteFileRunnable2(final YhlcRiskTest riskTest, final File file) {
        this.host = riskTest;
        this.file = file;
    }

    @Override
    public void run() {
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

}
