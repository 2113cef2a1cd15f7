/*
 * When run, passes the stored target to the callback's accept method and does nothing else.
 */
package unnamed;

class DelegatingRunnable implements Runnable {
    final ImageRequestCallback callback;
    final ImageRequestManager target;

    DelegatingRunnable(ImageRequestManager target, ImageRequestCallback callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.accept(this.target);
    }
}
