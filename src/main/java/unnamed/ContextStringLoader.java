/*
 * Loads an InputStream for a Uri on top of UriModelLoader, supplying a UriStreamFetcher for local
 * content Uris and an AssetStreamFetcher for asset paths. The nested Factory builds one from a
 * Context and a TypeRegistry. It passes the registry's UrlModel-to-InputStream loader to the base
 * class.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * Loads an {@link java.io.InputStream} for a Uri from local content or from an asset path.
 */
public class ContextStringLoader extends UriModelLoader<InputStream> 
  implements FileModel<Uri> {

  public ContextStringLoader(Context context,
                             ResultFetcher<UrlModel, InputStream> urlLoader) {
    super(context, urlLoader);
  }

  @Override
  protected RawDataFetcher<InputStream> loadLocalUri(Context context, Uri uri) {
    return new UriStreamFetcher(context, uri);
  }

  @Override  protected RawDataFetcher<InputStream> loadLocalPath(Context resources, 
                                                              String dataString) {
    // The AssetManager is taken from the application context of the given context, not from the
    // context itself.
    return new AssetStreamFetcher(resources.getApplicationContext().getAssets(), dataString);
  }

  /**
   * A factory for {@link ContextStringLoader}.
   */
  public static class Factory implements ViewFactory<Uri, InputStream> {
    @Override
    public ResultFetcher<Uri, InputStream> create(Context context,
                                                  TypeRegistry registry) {
      // Each create call builds a new loader around the registry's current UrlModel loader, and
      // release has nothing to free.
      return new ContextStringLoader(context,
              registry.load(UrlModel.class, InputStream.class));
    }

    @Override
    public void release() {
      // Do nothing.
    }
  }
}
