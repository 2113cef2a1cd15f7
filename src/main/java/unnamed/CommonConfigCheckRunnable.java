/*
 * Looks for common_config.txt under the config's cache path. When isFileValid rejects that file, a
 * network fetch starts through doNet; otherwise nothing happens.
 */
package unnamed;

import com.evtanix.android.component.ad.HXCommonEntryConfig;

import java.io.File;

/**
 * 检查配置文件是否可用
 * 
 *
 */
public class CommonConfigCheckRunnable implements Runnable {
    
    private final HXCommonEntryConfig config;
    
    public CommonConfigCheckRunnable(final HXCommonEntryConfig pConfig) {
        this.config = pConfig;
    }

    @Override
    public void run() {
        File configFile = new File(config.mCacheFilePath, "common_config.txt");
        if (!config.isFileValid(configFile)) {
            config.doNet();
        }
    }

}
