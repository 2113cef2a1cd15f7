package unnamed;

import com.mobvoi.logging.Logger;

class ResumeTask implements Runnable {

    final ApiClient client;

    ResumeTask(ApiClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // Reschedules itself every minute while the client is not connected.
        if (!client.isConnected()) {
            // The retry is posted before resume() runs, so it stays queued even if this resume
            // connects.
            client.handler.postDelayed(this, 60000L);
        }
        Logger.log("MobvoiApiClientImpl", "Start resuming()");
        client.resume();
    }
}
