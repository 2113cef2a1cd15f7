package unnamed;

/**
 * Holds the download task now running, the one the download progress page shows and cancels.
 */
public class DownloadTaskManager {

    private static DownloadTaskManager instance;

    private DownloadTask currentTask;

    private DownloadTaskManager() {
    }

    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    public DownloadTask getCurrentTask() {
        return currentTask;
    }

    public void setCurrentTask(DownloadTask task) {
        currentTask = task;
    }
}
