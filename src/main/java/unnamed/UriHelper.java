package unnamed;

import android.net.Uri;

/**
 * Tells the asset uris (file:///android_asset/...) apart from other local uris and gives their
 * path inside the assets.
 */
final class UriHelper {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private UriHelper() {
    }

    static boolean isPathUri(Uri uri) {
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }

    static String toPath(Uri uri) {
        return uri.toString().substring(ASSET_PREFIX.length());
    }
}
