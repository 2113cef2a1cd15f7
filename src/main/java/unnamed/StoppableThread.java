package unnamed;

/**
 * A named thread that its owner stops by flag: run() loops while !isStopped() and marks
 * itself running while it works.
 */
public class StoppableThread extends Thread {

    private volatile boolean stopped = false;
    private volatile boolean running = false;

    public StoppableThread(String name) {
        super(name);
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
