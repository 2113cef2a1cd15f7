/*
 * Stand-in for the QQ open SDK (share and sign-in) under the name this project's package unnamed gives it,
 * written from this project's callers: it reaches no network and no QQ app.
 */
package unnamed;

public class TencentError {

    public int code;
    public String message;
    public String detail;

    public TencentError(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }
}
