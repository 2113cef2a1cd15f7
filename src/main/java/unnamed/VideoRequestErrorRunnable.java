/*
 * Shows the outcome of a failed video request on the UI thread, chosen by error number. -100 and
 * -103 show a queue message with code 4, using the count when there is one. -102 goes straight to
 * success. Any other number shows the message with code 0.
 */
package unnamed;

import TelneTia.HS2013;

class VideoRequestErrorRunnable implements Runnable {
    final VideoRequestCallback outer;
    private final String message;
    private final HS2013 response;
    private final int errorNo;
    private final String waitCount;
    VideoRequestErrorRunnable(VideoRequestCallback outer, String message, HS2013 response, int errorNo, String waitCount) {
        this.outer = outer;
        this.message = message;
        this.response = response;
        this.errorNo = errorNo;
        this.waitCount = waitCount;
    }

    @Override
    public void run() {
        // Nothing is shown when ErrorMessage was null, and waitcount is stored only in the
        // non-null case.
        if (message != null) {
            outer.activity.tmpPersonWait = response.GetString("waitcount");
            if (errorNo == -100 || errorNo == -103) {
                // For example, a waitCount of "3" puts 3 in the queue text, while an empty or null
                // count falls back to the server message.
                if (waitCount != null && waitCount.length() > 0)
                {
                    outer.activity.setDefaultHandler("排队中...\r\n" + waitCount + "位客户正在等待", 4);
                } else {
                    outer.activity.setDefaultHandler(message, 4);
                }
            } else if (errorNo == -102) {
                outer.activity.onIntentResultSuccess();
            } else {
                outer.activity.setDefaultHandler(message, 0);
            }

        }
    }
}
