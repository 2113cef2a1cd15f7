/*
 * Callback that receives a URL together with two keyword strings.
 */
package unnamed;

public interface UrlActionCallback {
    void handleUrl(String url, String k1, String k2);
}
