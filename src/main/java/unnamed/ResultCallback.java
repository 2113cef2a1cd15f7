/*
 * Callback that receives a result code together with a result object of unspecified type.
 */
package unnamed;

public interface ResultCallback {

    void onResult(int code, Object result);
}
