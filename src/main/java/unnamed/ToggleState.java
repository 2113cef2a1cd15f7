/*
 * A single lazily created instance holds one flag. setFlag can only switch it on, so once it is
 * set it stays set for the life of the instance.
 */
package unnamed;

import android.text.TextUtils;

/**
 *  保存一个由接口下发的开关状态
 */
public class ToggleState {
    private static ToggleState instance;

    public static synchronized ToggleState getInstance() {
        if (instance == null) {
            instance = new ToggleState();
        }
        return instance;
    }

    private long lastUpdateTime = 0l;
    private boolean flag = false;

    /**
     * 参数为"1"时打开开关
     */
    public void setFlag(String ismanual) {
        // A null, empty or any other value leaves the flag unchanged rather than clearing it.
        if (!TextUtils.isEmpty(ismanual) && "1".equals(ismanual)) {
            flag = true;
        }
    }

    /**
     *  开关是否打开
     */
    public boolean isFlagSet() {
        return flag;
    }
}
