/*
 * Runnable that asks the watcher's bdq to hide its soft keyboard when run.
 */
package unnamed;

class BdqHideKeyboardTask implements Runnable {
   final BdqCodeWatcher watcher;

   BdqHideKeyboardTask(BdqCodeWatcher bdqCodeWatcher) {
      this.watcher = bdqCodeWatcher;
   }

   @Override
   public void run() {
      watcher.bdq.hideSoftKeyboard();
   }
}
