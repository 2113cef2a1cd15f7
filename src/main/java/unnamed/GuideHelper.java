/*
 * Queues a page's guide tips so that at most one shows at a time. A single shared GuideHelper
 * keeps the registered listeners in order. It also keeps, in current, the GuideInfo of the round
 * in progress. notifyGuideReady starts a round on the main thread, and the GuideInfo walks the
 * list by index, passing itself to each listener's showGuide until one reports its guide as shown
 * or the list runs out. The three getters search a page's view tree for a chart, price or toolbar
 * view.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.StockBaseMMPriceView;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.view.KlineVerticalToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股页的引导提示排队：各视图在前台时 addListener 登记自己的引导，notifyGuideReady 后按登记顺序
 * 一次只让一个引导显示。引导没有显示时报 onGuideDone(false)，轮到下一个；显示完成后报
 * onGuideDone(listener)，本轮结束，该引导不再轮到。页面退到后台时 clearListeners。
 */
public class GuideHelper {

    /** 同一种引导最多显示的次数 */
    public static final int maxShowCount = 3;

    private static GuideHelper instance;

    private final List<GuideListener> listeners = new ArrayList<GuideListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null between rounds; while it is set, notifyGuideReady starts no new round.
     */
    private GuideInfo current;

    public interface GuideListener {
        void showGuide(GuideInfo guideInfo);
    }

    /**
     * 一轮引导的进度，交给正在显示引导的监听者。
     */
    public class GuideInfo {
        /**
         * Starts at -1 so that the first showNext asks listener 0.
         */
        private int index = -1;
        private boolean showing;

        public void setShowing(boolean showing) {
            this.showing = showing;
            // Only the current round clears current, so ending an older GuideInfo leaves a newer
            // round running.
            if (!showing && current == this) {
                current = null;
            }
        }

        public boolean isShowing() {
            return showing;
        }

        /** 引导没有显示（false）时轮到下一个，显示过（true）时本轮结束 */
        public void onGuideDone(boolean shown) {
            // Reports from a round that has already ended are ignored.
            if (current != this) {
                return;
            }
            if (shown) {
                setShowing(false);
            } else {
                showNext();
            }
        }

        /** listener 的引导已完成：不再轮到它，本轮结束 */
        public void onGuideDone(GuideListener listener) {
            listeners.remove(listener);
            setShowing(false);
        }

        private void showNext() {
            index++;
            // Example: with listeners A, B and C, if A and B both report false, index reaches 2
            // and C is asked; if C also reports false, index becomes 3 and the round ends with
            // nothing shown.
            if (index >= listeners.size()) {
                setShowing(false);
                return;
            }
            showing = true;
            listeners.get(index).showGuide(this);
        }
    }

    public static synchronized GuideHelper getInstance() {
        if (instance == null) {
            instance = new GuideHelper();
        }
        return instance;
    }

    public void addListener(GuideListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
        if (current != null) {
            current.setShowing(false);
        }
    }

    /**
     * 页面可以显示引导了。放到消息队列之后开始，使同一次前台切换中登记的引导都在队中。
     */
    public void notifyGuideReady() {
        // The current and empty checks are made when the posted task runs on the main looper, not
        // when this method is called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != null || listeners.isEmpty()) {
                    return;
                }
                current = new GuideInfo();
                current.showNext();
            }
        });
    }

    public CurveSurfaceView getCurveView(View page) {
        return findView(page, CurveSurfaceView.class);
    }

    public StockBaseMMPriceView getPriceView(View page) {
        return findView(page, StockBaseMMPriceView.class);
    }

    public KlineVerticalToolBar getToolBar(View page) {
        return findView(page, KlineVerticalToolBar.class);
    }

    /**
     * Searches depth-first in child order, testing the view itself first; returns the first match,
     * or null if there is none.
     */
    private static <T> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
