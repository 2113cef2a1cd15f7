package unnamed;

import com.evtanix.android.component.TejiBuyDescriptionDialog;

public class TejiBuyDescriptionRunnable implements Runnable {
    final TejiBuyDescriptionDialog.ContentLoader contentLoader;
    final String title;
    final String message;

    public TejiBuyDescriptionRunnable(TejiBuyDescriptionDialog.ContentLoader contentLoader, String title,
            String message) {
        this.contentLoader = contentLoader;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // contentLoader.dialog is the dialog enclosing the loader; title and message are the values
        // captured when this was created.
        TejiBuyDescriptionDialog.showDescription(contentLoader.dialog, title, message);
    }
}
