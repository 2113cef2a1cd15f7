/*
 * Abstract type over AbstractUIManager that adds no members; its constructor forwards the activity
 * and handler unchanged.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.evtanix.android.ui.framework.AbstractUIManager;

/**
 * 非默认皮肤使用的UI管理器的基类；列表据此判断当前是否在用自定义UI。
 */
public abstract class CustomUiManager extends AbstractUIManager {

    public CustomUiManager(Activity activity, Handler handler) {
        super(activity, handler);
    }
}
