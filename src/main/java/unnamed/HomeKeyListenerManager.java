/*
 * Keeps one shared list of home-key callbacks and fans each click out to them. getInstance creates
 * the manager on first use, callers add or remove listeners, and notifyHomeKeyClick calls
 * homeKeyClick on every registered listener in the order they were added.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Home键监听管理器
 * 用于管理和通知HomeKey监听器
 * 
 */
public class HomeKeyListenerManager {
    
    // 监听器列表
    private ArrayList<HomeKeyListener> listeners = new ArrayList<>();
    
    // 单例实例
    private static HomeKeyListenerManager instance;
    
    /**
     * 添加Home键监听器
     * 
     * @param listener 要添加的监听器
     */
    public void addListener(HomeKeyListener listener) {
        // Null is ignored, and contains compares with equals, so a listener registered twice is
        // kept only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    /**
     * 移除Home键监听器
     * 
     * @param listener 要移除的监听器
     */
    public void removeListener(HomeKeyListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
    
    /**
     * 通知所有监听器Home键被点击
     */
    public void notifyHomeKeyClick() {
        if (!listeners.isEmpty()) {
            // A listener must not add or remove listeners inside homeKeyClick, because the
            // for-each iterator over the ArrayList would then throw
            // ConcurrentModificationException.
            for (HomeKeyListener listener : listeners) {
                listener.homeKeyClick();
            }
        }
    }
    
    /**
     * 获取单例实例
     * 
     * @return HomeKeyListenerManager实例
     */
    public static final HomeKeyListenerManager getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new HomeKeyListenerManager();
        }
        return instance;
    }
    
    /**
     * Home键监听器接口
     */
    public interface HomeKeyListener {
        /**
         * Home键点击回调方法
         */
        void homeKeyClick();
    }
}
