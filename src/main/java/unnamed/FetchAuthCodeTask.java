/*
 * Runnable that tells the login view held by the given callback to fetch a new authentication
 * code.
 */
package unnamed;

class FetchAuthCodeTask implements Runnable {
   private final WeituoLoginCallback owner;

   FetchAuthCodeTask(WeituoLoginCallback login) {
      this.owner = login;
   }

   @Override
   public void run() {
      this.owner.login.getNewAuthentiCode();
   }
}
