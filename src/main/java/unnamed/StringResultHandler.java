package unnamed;

/**
 * Result callback that forwards the received string together with
 * the stored value to its owner.
 */
public class StringResultHandler implements Callbacks.ResultCallback<String> {

    final com.baidu.b.a.g owner;
    final String value;

    public StringResultHandler(com.baidu.b.a.g owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onResult(String json) {
        // The received json is passed before the stored value.
        com.baidu.b.a.g.a(owner, json, value);
    }
}
