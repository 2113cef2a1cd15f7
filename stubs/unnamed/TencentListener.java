/*
 * Stand-in for the QQ open SDK (share and sign-in) under the name this project's package unnamed gives it,
 * written from this project's callers: it reaches no network and no QQ app.
 */
package unnamed;

public interface TencentListener {

    void onComplete(Object response);

    void onError(TencentError error);

    void onCancel();
}
