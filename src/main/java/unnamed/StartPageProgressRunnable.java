/*
 * Posted by WebProgressListener.StartPageProgress to start the title bar's progress bar on the UI
 * thread.
 */
package unnamed;

class StartPageProgressRunnable implements Runnable {
  final WebProgressListener owner;

  StartPageProgressRunnable(WebProgressListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.m_vTitleBarView.startProgressBar();
  }
}
