/*
 * TimerTask that releases the given wake lock when it runs, so the holder can time the release
 * with a Timer. The receiver reference is only stored.
 */
package unnamed;

import android.os.PowerManager;

import com.evtanix.android.weituo.yjdx.LocalPushReceiver;

import java.util.TimerTask;

public class WakeLockReleaseTask extends TimerTask {
  final LocalPushReceiver receiver;
  final PowerManager.WakeLock lock;
  
  public WakeLockReleaseTask(LocalPushReceiver receiver,PowerManager.WakeLock lock) {
    super();
    this.receiver = receiver;
    this.lock = lock;
  }
  
  @Override  // java.util.TimerTask
  public void run() {
    this.lock.release();
  }
}
