/*
 * Runnable that makes the callback's login view show its account types.
 */
package unnamed;

class RefreshLoginTask implements Runnable {
   private final WeituoLoginCallback owner;

   RefreshLoginTask(WeituoLoginCallback login) {
      this.owner = login;
   }

   @Override
   public void run() {
      this.owner.login.showAccountTypes();
   }
}
