package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.StockBaseMMPriceView;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.view.KlineVerticalToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pop guides of the stock pages one after another. Each registered listener gets a
 * GuideInfo when its turn comes and reports through it when its guide is done or closed; only
 * then does the next listener get its turn. Turns start once a page says its guides are ready.
 */
public class GuideHelper {

    /** How many times each screen-switch guide is shown at most. */
    public static int maxShowCount = 3;

    private static GuideHelper instance;

    private final List<GuideListener> listeners = new ArrayList<GuideListener>();

    private GuideInfo current;

    private boolean ready;

    public static synchronized GuideHelper getInstance() {
        if (instance == null) {
            instance = new GuideHelper();
        }
        return instance;
    }

    /** A listener already waiting is not added twice. */
    public synchronized void addListener(GuideListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (ready && current == null) {
            showNext();
        }
    }

    /** Drops every waiting listener and the guide in turn; turns wait for the next ready notice. */
    public synchronized void clearListeners() {
        listeners.clear();
        current = null;
        ready = false;
    }

    public synchronized void notifyGuideReady() {
        ready = true;
        if (current == null) {
            showNext();
        }
    }

    private void showNext() {
        if (listeners.isEmpty()) {
            return;
        }
        GuideListener listener = listeners.remove(0);
        current = new GuideInfo();
        current.showing = true;
        listener.showGuide(current);
    }

    private synchronized void finish(GuideInfo info) {
        if (info == current) {
            current = null;
            showNext();
        }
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

    /** The first view of the type in the page's tree, depth first; null when there is none. */
    private static <T> T findView(View view, Class<T> type) {
        if (view == null) {
            return null;
        }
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

    public interface GuideListener {
        /** This listener's turn: show the guide, and report through the info when it is over. */
        void showGuide(GuideInfo info);
    }

    /** One guide's turn. */
    public class GuideInfo {

        private boolean showing;

        /** The guide is shown or not; once it is no longer shown, the next guide gets its turn. */
        public void setShowing(boolean showing) {
            this.showing = showing;
            if (!showing) {
                finish(this);
            }
        }

        /** The guide is over, shown or skipped; the next guide gets its turn. */
        public void onGuideDone(boolean shown) {
            this.showing = false;
            finish(this);
        }
    }
}
