package unnamed;

import com.bumptech.glide.manager.Lifecycle;

/**
 * Defers callback.accept(target) until the runnable is executed, wherever it gets posted.
 */
class DelegatingRunnable implements Runnable {
    final Lifecycle callback;
    final ImageRequestManager target;

    DelegatingRunnable(ImageRequestManager target, Lifecycle callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.accept(this.target);
    }
}
