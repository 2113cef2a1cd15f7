/*
 * Holder for file-chooser state: a single-Uri callback, a Uri-array callback, a Uri and a text
 * value, each with a getter and setter and no logic linking them.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;

public class FileChooserState {
    /**
     * All fields start null, and the class itself never invokes or clears the callbacks.
     */
    private ValueCallback<Uri> callback;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    private Uri uri;

    public ValueCallback<Uri[]> getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(ValueCallback<Uri[]> callbacks) {
        this.callbacks = callbacks;
    }

    private ValueCallback<Uri[]> callbacks;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private String text;

    public ValueCallback<Uri> getCallback() {
        return callback;
    }

    public void setCallback(ValueCallback<Uri> callback) {
        this.callback = callback;
    }

}
