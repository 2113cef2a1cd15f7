/*
 * A queue, used only from the main thread, that shows popups one at a time, highest priority
 * first. enqueue shows an item at once when nothing is queued or showing; otherwise it inserts the
 * item by priority. The showing flag stays set after show until showNext or markIdle runs.
 * showNext clears the flag and shows the head item, if any, so the next popup appears only after
 * one of them is called.
 */
package unnamed;

import android.os.Looper;

import java.util.LinkedList;

public class PopupQueue {

    private LinkedList<PopupItem> queue = new LinkedList<PopupItem>();
    private volatile boolean showing;

    static class InstanceHolder {
        private static final PopupQueue INSTANCE = new PopupQueue();
    }

    public static final PopupQueue getInstance() {
        // getInstance throws a RuntimeException off the main thread; the queue itself has no
        // locking.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("弹窗管理必须在主线程中");
        }
        return InstanceHolder.INSTANCE;
    }

    public void enqueue(PopupItem item) {
        if (queue == null) {
            queue = new LinkedList<PopupItem>();
        }
        if (queue.size() == 0 && !showing) {
            markShowing();
            item.show();
            return;
        } else if (queue.size() == 0) {
            queue.add(0, item);
            if (!showing) {
                showNext();
            }
            return;
        }
        // insert before the first item with a lower priority, otherwise append
        for (int i = 0; i < queue.size(); ++i) {
            // Example: priorities [5, 3] and a new 4 go in at index 1, giving [5, 4, 3]. A new 3
            // finds no lower item and is appended at the last index, giving [5, 3, 3].
            if (item.getPriority() > queue.get(i).getPriority()) {
                queue.add(i, item);
            } else if (i == queue.size() - 1) {
                queue.add(item);
            } else {
                continue;
            }
            break;
        }
        if (!showing) {
            showNext();
        }
    }

    public void showNext() {
        markIdle();
        if (queue == null || queue.size() == 0) {
            return;
        }
        // remove(0) takes the highest-priority item, since enqueue keeps the list in descending
        // order.
        PopupItem item = queue.remove(0);
        markShowing();
        item.show();
    }

    public interface PopupItem {
        void show();
        int getPriority();
    }

    public void markShowing() {
        showing = true;
    }

    public void markIdle() {
        showing = false;
    }
}
