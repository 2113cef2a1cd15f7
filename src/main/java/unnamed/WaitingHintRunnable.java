/*
 * Runs on the UI thread to show a fixed waiting hint with code 0. The server message only decides
 * whether it is shown: a null message shows nothing.
 */
package unnamed;

class WaitingHintRunnable implements Runnable {
    final VideoRequestCallback outer;
    private final String message;

    WaitingHintRunnable(VideoRequestCallback outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        if (message != null) {
            outer.activity.setDefaultHandler("正在等待视频见证人见证，请稍候......", 0);
        }
    }
}
