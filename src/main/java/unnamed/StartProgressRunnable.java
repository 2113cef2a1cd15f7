/*
 * Posted by WebProgressListener.StartProgress to start the title bar's progress bar on the UI
 * thread.
 */
package unnamed;

class StartProgressRunnable implements Runnable {
  final WebProgressListener owner;

  StartProgressRunnable(WebProgressListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.m_vTitleBarView.startProgressBar();
  }
}
