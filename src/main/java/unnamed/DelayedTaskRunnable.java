/*
 * Runnable that passes the owning TrustConfig's pendingData and pendingParams to its static
 * executeDelayed method, reading both when it runs rather than when it is created.
 */
package unnamed;

class DelayedTaskRunnable implements Runnable {
    final TrustConfig owner;

    DelayedTaskRunnable(TrustConfig trustConfig) {
        this.owner = trustConfig;
    }

    @Override
    public void run() {
        TrustConfig.executeDelayed(this.owner, this.owner.pendingData, this.owner.pendingParams);
    }
}
