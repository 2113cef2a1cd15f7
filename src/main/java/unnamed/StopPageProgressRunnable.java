/*
 * Posted by StopPageProgress; it stops the title bar's progress bar, then shows the web view's
 * current title.
 */
package unnamed;

class StopPageProgressRunnable implements Runnable {
  final WebProgressListener owner;

  StopPageProgressRunnable(WebProgressListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.m_vTitleBarView.stopProgressBar();
    owner.activity.SetTitle(owner.activity.m_vTztWebView.getTitle());
  }
}
