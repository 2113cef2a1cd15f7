package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * Loads an {@link java.io.InputStream} for a String model by way of a Uri loader.
 */
public class StringStreamLoader extends StringUriLoader<InputStream> implements
    FileModel<String> {

  public StringStreamLoader(ResultFetcher<Uri, InputStream> concreteLoader) {
    super(concreteLoader);
  }

  /**
   * A factory for {@link StringStreamLoader}.
   */
  public static class Factory implements
      ViewFactory<String, InputStream> {

    @Override
    public ResultFetcher<String, InputStream> create(
        Context context, TypeRegistry registry) {
        return new StringStreamLoader(registry
            .load(Uri.class, InputStream.class));
    }

    @Override
    public void release() {
      // Do nothing.
    }
  }
}
