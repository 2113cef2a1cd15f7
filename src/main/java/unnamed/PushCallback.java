package unnamed;

import android.content.Context;

/**
 * Receives push events. The vendor parameter names the platform that delivered the message.
 */
public interface PushCallback {
    /**
     * 收到一条Push消息
     * @param context Context
     * @param message 消息
     * @param miMessage 小米消息
     * @param vendor 厂商
     */
    void onMessage(Context context, String message, String miMessage, String vendor);

    /**
     * Push注册成功
     * @param context Context
     * @param code 注册code
     */
    void onRegister(Context context, String code);

    /**
     * Push反注册成功
     * @param context Context
     * @param code 反注册
     */
    void onUnregister(Context context, String code);
}
